package com.selbeza.reliable.request;

import android.os.Handler;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.im.tools.IMType;
import com.selbeza.reliable.mine.oderform.bean.CartParams;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * Request builders that fill a parameter map for goods, coupon, address, VIP, express
 * and service queries and hand each one to the shared posting helper newPostRequest.
 */
public class GoodsRequest {
    /**
     * Every implementation in this class returns result unchanged, so the callback adds no
     * processing of its own.
     */
    public interface NetCallBack {
        <T> T onSuccess(T result);
    }

    // 解绑VIP卡
    public void unbindVIP(Handler handler, String cardNo) {
        // The map is a HashMap, so the order of the put calls has no effect on iteration order. A
        // repeated key overwrites the earlier value.
        Map<String, String> paramMap = new HashMap<>();
        // Key spelling and case vary by endpoint, and HashMap keys are case-sensitive. "token" and
        // "Token" are different parameters, so keep each method's spelling as written.
        paramMap.put("action", "UnbindSupermarketIntegralQuestion");
        paramMap.put("cardno", cardNo);

        paramMap.put("token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));

        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.VIP_URL, paramMap,
                119, -119);
    }

    // 通过typesid获取普通优惠券列表
    public void getTypeCouponList(final Handler handler, String typeId, int dataIndex) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetReceiveDiscountList");
        // The university id here comes from the application object, not from stored user info as
        // in most other methods. UserID is added only when logged in.
        paramMap.put("UniversityId", AppUtils.getApplication().getUniversityid());
        paramMap.put("typesid", typeId);
        paramMap.put("dataindex", String.valueOf(dataIndex));
        // The page size is fixed at 10. dataIndex is sent as given, with no range check.
        paramMap.put("datasize", "10");
        if (AppUtils.isLogin()) {
            // This is skipped for guests, so anonymous requests carry no UserID.
            paramMap.put("UserID", AppUtils.getUserInfo("USERID"));
        }
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, paramMap,
                139, -139);
    }

    // 优惠券 领取优惠券
    public void setGetCoupon(Handler handler, String id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "UserReceiveDiscount");
        paramMap.put("M_DiscountPoolDetailId", id);
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, paramMap,
                140, -140);
    }

    // 我的聊天
    // 获取dialogId
    public void getDialogId(Handler handler, String storeId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetCustomService");
        paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("repertoryId", storeId);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, IMType.IM_URL, paramMap,
                222, -222);
    }

    // 我的聊天
    // dialogid > 0 时获取聊天记录, 否则获取会话列表
    public void getConversationList(Handler handler, int dialogid) {
        Map<String, String> paramMap = new HashMap<>();
        // Only a positive dialogid loads one dialog's message record. Zero or a negative value
        // loads the dialog list instead, which also carries UniversityId.
        if (dialogid > 0) {
            paramMap.put("action", "GetMsgRecord");
            paramMap.put("dialogid", String.valueOf(dialogid));
        } else {
            paramMap.put("action", "GetDialogList");
            paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        }
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, IMType.IM_URL, paramMap,
                223, -223);
    }

    // 客服人员列表
    public void getServicePeopleList(final Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetCustomServiceList");
        paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, IMType.IM_URL, paramMap,
                224, -224);
    }

    // 是否是新人
    public void isNewPerson(final Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetNewPersonGiftStatus");
        paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.NEW188_URL, paramMap,
                225, -225);
    }

    // 获取快递公司列表
    public void getExpressList(final Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "CourierCompany_GetList");
        // The operation is fixed at "0" for the calls to BIAN_MIN_URL in this class.
        paramMap.put("operation", "0");
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BIAN_MIN_URL, paramMap,
                141, -141);
    }

    // 获取车牌列表
    public void getJianList(final Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "chepai_getList");
        paramMap.put("operation", "0");
        // This call passes the same 141/-141 pair as getExpressList. Anything keyed on those two
        // numbers sees both responses alike.
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BIAN_MIN_URL, paramMap,
                141, -141);
    }

    /**
     * 购物卡
     */

    // 获取购物卡商圈列表
    public void getBuyCardShangquanlist(final Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetShoppingCardList");
        paramMap.put("token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BUYCARD_URL, paramMap,
                217, -217);
    }


    // 获取购物卡详情
    public void getBuyCardInfo(final Handler handler, String cardno, String universityId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetShoppingCardInfo");
        // The university id here is the caller's argument, not the stored one.
        paramMap.put("CardNo", cardno);
        paramMap.put("universityId", universityId);
        paramMap.put("token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BUYCARD_URL, paramMap,
                220, -220);
    }

    // 解绑购物卡
    public void unBindBuyCardInfo(final Handler handler, String cardno, String universityId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "unbindShoppingCard");
        // This takes the same inputs as getBuyCardInfo, with a different action and result pair.
        paramMap.put("CardNo", cardno);
        paramMap.put("universityId", universityId);
        paramMap.put("token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BUYCARD_URL, paramMap,
                219, -219);
    }

    // VIP问题
    public void getVIPQ(final Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetVIPQuestion");
        paramMap.put("token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.VIP2_URL, paramMap,
                117, -117);
    }

    // 绑定VIP
    public void bindVIP(final Handler handler, String vipno, String questionId, String answer, String universityId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "BindVIPCard");
        // The card number, question id and answer are sent as given, and universityid comes from
        // the caller.
        paramMap.put("cardno", vipno);
        paramMap.put("questionId", questionId);
        paramMap.put("answer", answer);
        paramMap.put("token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("universityid", universityId);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.VIP2_URL, paramMap,
                120, -120);
    }

    // 绑定购物卡
    public void bindBuyCard(final Handler handler, String vipno, String password, String universityId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "bindShoppingCard");
        // The vipno argument is sent as the card number and password as pwd.
        paramMap.put("CardNo", vipno);
        paramMap.put("pwd", password);
        paramMap.put("token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("universityid", universityId);

        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BUYCARD_URL, paramMap,
                218, -218);
    }

    // 商超添加收货地址
    /**
     * RegionID 若不为空,则忽略RegionName
     */
    public void addAddress(Handler handler, double longitude, double latitude, String regionid, String regionName, String detailAddress,
                           String telephone, String receiveuserName, String isdefault) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "ReceiveStuInfo_add");
        // Exactly one of RegionID and RegionName is sent. A non-empty regionid wins and regionName
        // is dropped, while an empty or null regionid sends RegionName even if regionName is null.
        if (!StringUtils.isEmpty(regionid)) {
            paramMap.put("RegionID", regionid);
        }
        if (longitude != 0.0) {
            // Zero means no coordinate here, so a real longitude of exactly 0.0 is never sent. %f
            // gives six decimals in the device locale: 116.4 becomes "116.400000", or "116,400000"
            // where the locale uses a decimal comma.
            paramMap.put("Longitude", String.format(Locale.getDefault(), "%f", longitude));
        }
        if (latitude != 0.0) {
            paramMap.put("Latitude", String.format(Locale.getDefault(), "%f", latitude));
        }
        if (StringUtils.isEmpty(regionid)) {
            paramMap.put("RegionName", regionName);
        }
        paramMap.put("detailaddress", detailAddress);
        paramMap.put("telephone", telephone);
        paramMap.put("receiveusername", receiveuserName);
        paramMap.put("isdefault", isdefault);
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, paramMap,
                72, -72);
    }

    // 商超编辑收货地址
    public void editAddress(Handler handler, double longitude, double latitude, String regionid, String regionName, String detailAddress,
                            String telephone, String receiveuserName, String isdefault, String rsid) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "ReceiveStuInfo_edit");
        paramMap.put("RSID", rsid);
        // Same rule as addAddress: RegionID when regionid is non-empty, otherwise RegionName. Zero
        // coordinates are left out below.
        if (!StringUtils.isEmpty(regionid)) {
            paramMap.put("RegionID", regionid);
        }
        if (longitude != 0.0) {
            paramMap.put("Longitude", String.format(Locale.getDefault(), "%f", longitude));
        }
        if (latitude != 0.0) {
            paramMap.put("Latitude", String.format(Locale.getDefault(), "%f", latitude));
        }
        if (StringUtils.isEmpty(regionid)) {
            paramMap.put("RegionName", regionName);
        }
        paramMap.put("detailaddress", detailAddress);
        paramMap.put("telephone", telephone);
        paramMap.put("receiveusername", receiveuserName);
        paramMap.put("isdefault", isdefault);
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, paramMap,
                72, -72);
    }

    // 获取商超/食堂收货地址信息
    public void getBSAddressList(Handler handler, int dataIndex, String queryValue) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "ReceiveStuInfoList_get");
        // Unlike add and edit, both coordinates are always sent here, even when they are 0.0. They
        // use the same locale-dependent six-decimal %f format.
        paramMap.put("Longitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Longitude()));
        paramMap.put("Latitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Latitude()));

        // queryValue is sent only when non-empty, so an empty string lists without a filter.
        if (!StringUtils.isEmpty(queryValue)) {
            paramMap.put("queryValue", queryValue);
        }
        paramMap.put("datasize", "10");
        paramMap.put("dataindex", String.valueOf(dataIndex));
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));

        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, paramMap,
                74, -74);
    }

    // 获取商超收货地址信息
    public void getSMAddressList(Handler handler, String queryValue) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "ReceiveStuInfoListSuperMarket_get");
        // queryValue is omitted when null or empty.
        if (!StringUtils.isEmpty(queryValue)) {
            paramMap.put("queryValue", queryValue);
        }
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {

            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, paramMap,
                93, -93);
    }

    // 获取商超商品列表
    // isAll 为 false 时按类型 tid 筛选
    public void getSMGoodsList(Handler handler, String tid, String jinKouPaiXu, String goodsname, int dataindex, boolean isAll, String isImported) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetGoodsList");
        // Optional filters are added only when non-empty, and the user id only when logged in. The
        // page size is fixed at 10 with a caller-supplied index.
        if (!StringUtils.isEmpty(goodsname)) {
            paramMap.put("goodsname", goodsname);
        }
        paramMap.put("datasize", "10");
        paramMap.put("dataindex", String.valueOf(dataindex));
        if (!StringUtils.isEmpty(jinKouPaiXu)) {
            paramMap.put("JinKouPaiXu", jinKouPaiXu);
        }
        if (!StringUtils.isEmpty(isImported)) {
            paramMap.put("IsImported", isImported);
        }
        if (AppUtils.isLogin()) {
            paramMap.put("userid", AppUtils.getUserInfo("USERID"));
        }
        // When isAll is false, the list is filtered by the type tid with goodskind fixed at "0".
        // When it is true, neither key is sent.
        if (!isAll) {
            paramMap.put("goodskind", "0");
            paramMap.put("type", tid);
        }
        paramMap.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));

        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.GOODS_INFO_URL, paramMap,
                101, -101);
    }

    // 超级优惠券 我的优惠券列表
    public void getMineCouponList(Handler handler, String isUseGQ, int dataIndex) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetAvailableDiscount1");
        paramMap.put("UserID", AppUtils.getUserInfo("USERID"));
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("datasize", "10");
        paramMap.put("dataindex", String.valueOf(dataIndex));
        // ISUseGQ is sent only when non-empty.
        if (!TextUtils.isEmpty(isUseGQ)) {
            paramMap.put("ISUseGQ", isUseGQ);
        }
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, paramMap,
                135, -135);
    }

    // 订单优惠券
    public void getOrderCouponList(Handler handler, List<CartParams> goodsList, String rsid, String pkid) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetAvailableDiscount");
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        // Gson turns the cart list into a JSON array string: an empty list gives "[]" and a null
        // list gives "null". RSID and PKID are added only when non-empty.
        paramMap.put("OrderGoods", new Gson().toJson(goodsList));
        if (!StringUtils.isEmpty(rsid)) {
            paramMap.put("RSID", rsid);
        }
        if (!StringUtils.isEmpty(pkid)) {
            paramMap.put("PKID", pkid);
        }
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, paramMap,
                192, -192);
    }

    // 商超购物车总数量
    public void getSMCartNum(Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "Totalnumber_get");
        // A logged-out user gets a request without Token. UniversityId is always sent.
        if (AppUtils.isLogin()) {
            paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        }
        paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.CART_URL, paramMap,
                98, -98);
    }

    // 超级优惠券 积分兑换历史记录
    public void getExchangeHistory(Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetMineIntegralExchange");
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.JIFEN_URL, paramMap,
                147, -147);
    }

    // 超级优惠券 积豆兑换历史记录
    public void getExchangeHistoryJiDou(Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetMineBeansExchange");
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.JIDOU_URL, paramMap,
                148, -148);
    }

    // 超级优惠券 我的兑换商品列表
    public void getMyGoodsList(Handler handler, String type) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetMineDiscountList");
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        // type is sent as given, even if null.
        paramMap.put("type", type);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, paramMap,
                149, -149);
    }

    // 超级优惠券 奖品列表, action 由调用方指定
    public void prizeList(Handler handler, String action) {
        Map<String, String> paramMap = new HashMap<>();
        // The action name is supplied by the caller and sent unchecked.
        paramMap.put("action", action);
        paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, paramMap,
                152, -152);
    }

    // 超级优惠券 积分兑换商品列表 GetIntegralsGoodsList
    public void getIntegralGoodsList(Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetIntegralsGoodsList");
        paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.JIFEN_URL, paramMap,
                155, -155);
    }

    // 超级优惠券 积分兑换
    public void setExchangeGoods(Handler handler, String URL, String sgid, String action) {
        Map<String, String> paramMap = new HashMap<>();
        // Both the target URL and the action come from the caller, so this one method serves
        // several exchange endpoints. Nothing here checks them.
        paramMap.put("action", action);
        paramMap.put("SGID", sgid);
        paramMap.put("UserId", AppUtils.getUserInfo("USERID"));
        paramMap.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, URL, paramMap,
                156, -156);
    }

    // 自营邦购 商品列表
    public void getSaleModeGoodsList(Handler handler, String universityId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "GetMarketingRatioList");
        // The university id comes from the caller here.
        paramMap.put("UniversityID", universityId);
        paramMap.put("token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SALE_MODE, paramMap,
                159, -159);
    }

    // 自营邦购 收藏列表/浏览记录
    public void getTakeOrNotakeList(Handler handler, String action) {
        Map<String, String> paramMap = new HashMap<>();
        // The caller's action selects between the favourites list and browsing history.
        paramMap.put("action", action);
        paramMap.put("UserID", AppUtils.getUserInfo("USERID"));
        paramMap.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SALE_MODE, paramMap,
                160, -160);
    }

    // 超级服务 违章查询
    public void getDisobeyCarList(Handler handler, String cityCode, String hphm, String engineno, String classno, String carId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "Illegal_GetList");
        paramMap.put("operation", "0");
        paramMap.put("city_code", cityCode);
        paramMap.put("hphm", hphm);
        paramMap.put("engineno", engineno);
        // classno is optional and left out when null or empty. The other car fields are always
        // put, even when null.
        if (!TextUtils.isEmpty(classno)) {
            paramMap.put("classno", classno);
        }
        paramMap.put("ID", carId);
        // UserID is added only when getUser_2() is non-null, but its value is read from stored
        // user info rather than from that object.
        if (AppUtils.getApplication().getUser_2() != null)
            paramMap.put("UserID", AppUtils.getUserInfo("USERID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BIAN_MIN_URL, paramMap,
                162, -162);
    }

    // 超级服务 天气查询
    public void getWeather(Handler handler, String city, String cityId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "WeatherCity_GetList");
        paramMap.put("operation", "0");
        paramMap.put("RegionName1", city);
        paramMap.put("ID", cityId);
        // Same gate as getDisobeyCarList: UserID only when getUser_2() is non-null, with the value
        // from stored user info.
        if (AppUtils.getApplication().getUser_2() != null)
            paramMap.put("UserID", AppUtils.getUserInfo("USERID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BIAN_MIN_URL, paramMap,
                163, -163);
    }

    // 超级服务 便民服务城市列表
    public void getBianMinList(Handler handler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "BMCity_GetList");
        paramMap.put("operation", "0");
        // The city name is read from the application object at call time.
        paramMap.put("RegionName", AppUtils.getApplication().getCity());
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BIAN_MIN_URL, paramMap,
                164, -164);
    }

    // 超级服务 订单记录
    public void getRecoderList(Handler handler, String type, int dataIndex) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "OrderStatus_getList");
        paramMap.put("operation", "0");
        paramMap.put("type", type);
        // getUser_2() is called without a null check, unlike the other service methods in this
        // class. Callers must make sure a user is present before calling.
        paramMap.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
        paramMap.put("Token", AppUtils.getApplication().getUser_2().getToken());
        paramMap.put("dataindex", String.valueOf(dataIndex));
        paramMap.put("datasize", "10");
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BIAN_MIN_URL, paramMap,
                165, -165);
    }

    // 超级服务 物流查询
    public void searchExpress(Handler handler, String code, String no, String id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "Commonlyusedexpress_Getinfo");
        paramMap.put("operation", "0");
        paramMap.put("com", code);
        paramMap.put("no", no);
        paramMap.put("ID", id);
        // Here the UserID value is taken from getUser_2() itself, only when it is non-null.
        if (AppUtils.getApplication().getUser_2() != null)
            paramMap.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BIAN_MIN_URL, paramMap,
                166, -166);
    }

    // 超级服务 话费/流量
    public void getCostOrFlowList(Handler handler, String type, String phoneno) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "Actualamount_GetList");
        paramMap.put("operation", "0");
        paramMap.put("type", type);
        paramMap.put("phone", phoneno);
        // Token and UserID are sent together or not at all, depending on whether getUser_2() is
        // non-null.
        if (AppUtils.getApplication().getUser_2() != null) {
            paramMap.put("Token", AppUtils.getApplication().getUser_2().getToken());
            paramMap.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
        }
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BIAN_MIN_URL, paramMap,
                167, -167);
    }
}
