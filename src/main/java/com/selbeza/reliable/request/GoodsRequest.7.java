package com.selbeza.reliable.request;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.im.service.LoopService;
import com.selbeza.reliable.bean.User;
import com.selbeza.reliable.bean.UserJsonUtils;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.utils.VersionUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求封装
 */
public class GoodsRequest {

    /**
     * 获取首页分类按钮
     *
     * @param handler
     */
    public void getBusinessButton1(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetHomeIndexType");
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.LBYX_BUSINESS, params, 40, -40);
    }

    /**
     * 营销中心商家列表
     *
     * @param handler
     * @param businessTypeId
     * @param sortType
     * @param regionName
     * @param pageIndex
     * @param searchContent
     * @param type
     */
    public void getBuinessList(Handler handler, String businessTypeId, String sortType, String regionName, int pageIndex, String searchContent, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetBusinessStoreList");
        // "%f" always gives six decimals and uses the default locale's decimal separator. For
        // example, 31.2304 becomes "31.230400", or "31,230400" in a locale that writes a comma.
        params.put("Latitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Latitude()));
        params.put("Longitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Longitude()));
        params.put("BusinessTypeID", businessTypeId);
        params.put("SortType", sortType);
        params.put("RegionName", regionName);
        params.put("dataindex", String.valueOf(pageIndex));
        // The page size is fixed at 10, and pageIndex is sent as given.
        params.put("datasize", "10");

        // An empty search term is left out rather than sent blank.
        if (!TextUtils.isEmpty(searchContent)) {
            params.put("SearchContent", searchContent);
        }

        // Any other type value sends no TakeAwayType key at all.
        if (type == 6) {    //只查出自提的商家
            params.put("TakeAwayType", "1");
        }
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                // This is an unchecked cast. The value handed on is the parsed BSBean list rather
                // than the raw reply, so code reading this request's result must expect a list.
                return (T) NewJsonUtils.parseArray(o.toString(), BSBean.class);
            }
        }, handler, Constant.LBYX_BUSINESS, params, 46, -46);
    }

    /**
     * 限时特价
     *
     * @param handler
     */
    public void getBSLimitedList(Handler handler, String dataIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetTimeLimitList");
        params.put("LTimeperiod", dataIndex);

        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.LBYX_BUSINESS, params, 68, -68);
    }

    /**
     * 猜你喜欢
     *
     * @param handler
     * @param pageIndex
     */
    public void getBSGuessLike(Handler handler, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetLikeStoreList");
        params.put("RegionName", PreferenceUtil.getPreferenceUtil().getString("KEY_CITY"));
        params.put("dataindex", String.valueOf(pageIndex));
        params.put("datasize", "10");
        // Same formatting as the business list: six decimals with the device locale's separator.
        params.put("Latitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Latitude()));
        params.put("Longitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Longitude()));
        // UserID is added only for a logged-in user. RegionName comes from the KEY_CITY
        // preference.
        if (AppUtils.isLogin()) {
            params.put("UserID", AppUtils.getUserInfo("USERID"));
        }
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.LBYX_BUSINESS, params, 105, -105);
    }

    /**
     * 商家详情图片
     *
     * @param handler
     * @param businessId
     * @param imgType
     */
    public void getBSImagesList(Handler handler, String businessId, String imgType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetDetailImgs");
        params.put("BusinessID", businessId);
        params.put("ImgType", imgType);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.LBYX_BUSINESS, params, 70, -70);
    }


    /**
     * 登录
     *
     * @param handler
     * @param phone
     * @param pwd
     */
    public void login(Handler handler, String phone, final String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Login_set");
        params.put("operation", "0");
        params.put("UserName", phone);
        params.put("Password", pwd);

        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                // The token stored on the user is the reply's code field. The user is set on the
                // application before showSp runs and before LoopService starts. None of this
                // happens when the reply does not parse into a User.
                User user = UserJsonUtils.getUser(o.toString());
                String code = JsonUtils.getCode(o.toString());
                if (user != null) {
                    user.setToken(code);
                    user.setPassword(pwd); // 设置密码
                    AppUtils.getApplication().setUser(user);
                    JsonUtils.showSp(user);
                    Intent service = new Intent(AppUtils.getApplication(), LoopService.class);
                    AppUtils.getApplication().startService(service);
                }
                // Returns the parsed User, or null when parsing failed, instead of the raw reply.
                return (T) user;
            }
        }, handler, Constant.COMMON_URL, params, 29, -29);
    }

    /**
     * 设置昵称
     *
     * @param handler
     * @param nick
     */
    public void getNickName(Handler handler, String nick) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Register_set");
        params.put("operation", "3");
        params.put("UserName", nick);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.COMMON_URL, params, 28, -28);
    }

    /**
     * 上传退货凭证
     *
     * @param handler
     * @param textImageByte
     * @param id            上传图片的id
     */
    public void updateReturnGoodsImage(Handler handler, Bitmap textImageByte, String id) {
        // These params go into the upload URL's query string through getParams, not into the body.
        // Filedata carries the id, not image bytes.
        Map<String, String> params = new HashMap<>();
        params.put("action", "UploadImg");
        params.put("Filedata", id);
        updateImage(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.UPDATE_URL + getParams(params), textImageByte, 23, -23);
    }

    /**
     * 商家退货订单
     *
     * @param handler
     * @param orderId
     */
    public void getShangjiaReturnOrder(Handler handler, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Order_set");
        params.put("operation", "1");
        params.put("OGID", orderId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.NEW_SHANG_JIA_URL, params, 107, -107);
    }

    /**
     * 判断商品在当前学校是否有货
     *
     * @param handler
     * @param goodsId
     */
    public void isHaveGoods(Handler handler, String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GoodsByuniversity_get");
        params.put("operation", "0");
        params.put("GoodsID", goodsId);
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.SALES_MANAGER_URL, params, 31, -31);
    }

    /**
     * 根据商品id或条形码获取商品详情
     *
     * @param handler
     * @param goodsId
     * @param barCode
     */
    public void getGoodsDetails1(Handler handler, String goodsId, String barCode) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetGoodsInfo");
        // Each identifier is sent only when StringUtils.isEmpty reports it non-empty. Both may be
        // sent together, and when both are empty the request carries neither.
        if (!StringUtils.isEmpty(goodsId)) {
            params.put("goodsid", goodsId);
        }
        if (!StringUtils.isEmpty(barCode)) {
            params.put("BarCode", barCode);
        }
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        // userid is added only for a logged-in user; universityid is always sent.
        if (AppUtils.isLogin()) {
            params.put("userid", AppUtils.getUserInfo("USERID"));
        }
        // Uses the same codes 33/-33 and the same URL as getGoodsDetails and getDetailsByBar.
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.GOODS_INFO_URL, params, 33, -33);
    }

    /**
     * 获取商品属性菜单
     *
     * @param handler
     * @param goodsId
     * @param paramMap    数据参数
     * @param repertoryId
     */
    public void getGoodsDetailsAttr(Handler handler, String goodsId, Map<String, String> paramMap, String repertoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetAttrMenu");
        params.put("goodsid", goodsId);
        params.put("RepertoryID", repertoryId);
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        if (AppUtils.isLogin()) {
            params.put("userid", AppUtils.getUserInfo("USERID"));
        }
        // putAll runs last, so any key in paramMap, even action or goodsid, replaces the value set
        // above. A null paramMap makes HashMap.putAll throw NullPointerException.
        params.putAll(paramMap);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.GOODS_INFO_URL, params, 100, -100);
    }

    /**
     * 判断商品数量是否充足
     *
     * @param handler
     * @param goodsId
     * @param cartId
     */
    public void isGoodsNumEnough(Handler handler, String goodsId, String cartId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GoodsNum_get");
        params.put("GoodsID", goodsId);
        params.put("CartID", cartId);
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, params, 36, -36);
    }

    /**
     * 特卖商品列表
     *
     * @param handler
     * @param specId
     * @param pageIndex
     */
    public void getHotOnSaleList(Handler handler, String specId, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "SpecialSaleList");
        params.put("SpecId", specId);
        params.put("DataSize", "10");
        params.put("DataIndex", String.valueOf(pageIndex));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.HOT_ONSALE_URL, params, 13, -13);
    }

    /**
     * 超市限时特价列表
     *
     * @param handler
     * @param specId
     * @param pageIndex
     */
    public void getSMLimitedList(Handler handler, String specId, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "SpecialSale0_get");
        params.put("SpecId", specId);
        params.put("DataSize", "10");
        params.put("DataIndex", String.valueOf(pageIndex));
        // Same codes 13/-13 and the same URL as getHotOnSaleList; only the action differs.
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.HOT_ONSALE_URL, params, 13, -13);
    }

    /**
     * 购物车全选/取消全选
     *
     * @param handler
     * @param cartId
     * @param checked
     */
    public void setCartAllCheckOper(Handler handler, String cartId, String checked) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "AllChecked");
        params.put("CartID", cartId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("Checked", checked);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.CART_URL, params, 52, -52);
    }

    /**
     * 获取折扣活动列表
     *
     * @param handler
     * @param repertoryId
     */
    public void getPriceActive(Handler handler, String repertoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "DiscountSpecList_get");
        params.put("RepertoryID", repertoryId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.CART_URL, params, 53, -53);
    }

    /**
     * 获取数量活动列表
     *
     * @param handler
     * @param repertoryId
     */
    public void getNumberActive(Handler handler, String repertoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "NumSpecList_get");
        params.put("RepertoryID", repertoryId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.CART_URL, params, 54, -54);
    }

    /**
     * 分类右侧列表
     *
     * @param handler
     * @param parentId
     */
    public void getCategoryRight(Handler handler, String parentId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GoodsTypeInfo_get");
        params.put("operation", "1");
        params.put("parentid", parentId);
        params.put("kind", "0");
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        // UserId is added only for a logged-in user.
        if (AppUtils.isLogin()) {
            params.put("UserId", AppUtils.getUserInfo("USERID"));
        }
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.COMMON_URL, params, 34, -34);
    }

    /**
     * 分类左侧列表
     *
     * @param handler
     */
    public void getCategoryLeft(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Related_get");
        params.put("operation", "0");
        params.put("kind", "0");
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.COMMON_URL, params, 35, -35);
    }

    /**
     * 乐百优享主订单生成
     *
     * @param handler
     * @param cartId
     * @param remark
     * @param remark1
     * @param rsId
     * @param deliveryDateTime
     * @param deliveryTime
     * @param deliveryTime1
     * @param couponsId
     * @param couponsValue
     * @param psOrZt
     * @param isUsedCoupon
     * @param userPhone
     * @param userName
     * @param deliveryDateTime1
     * @param noRepertoryType
     */
    public void setOrder(Handler handler, String cartId, String remark, String remark1, String rsId, String deliveryDateTime,
                         String deliveryTime, String deliveryTime1, String couponsId, String couponsValue,
                         String psOrZt, String isUsedCoupon, String userPhone, String userName, String deliveryDateTime1, int noRepertoryType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "OrderCreate");
        params.put("CartID", cartId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("Remark", remark);
        params.put("Remark1", remark1);
        params.put("PSorZT", psOrZt);
        // psOrZt is compared with equals on the argument itself, so it must not be null. The
        // contact phone and name are sent only when psOrZt is "1".
        if (psOrZt.equals("1")) {
            params.put("UserPhone", userPhone);
            params.put("UserName", userName);
        }
        params.put("RSID", rsId);
        String version2 = VersionUtils.getVersion();
        String version = "Android v" + version2 + "." + "965";
        params.put("VersionInfo", version);
        params.put("DeliveryDateTime", deliveryDateTime);
        params.put("DeliveryDateTime1", deliveryDateTime1);
        params.put("DeliveryTime", deliveryTime);
        params.put("DeliveryTime1", deliveryTime1);
        params.put("NoRepertoryType", String.valueOf(noRepertoryType));
        // isUsedCoupon must not be null either. For any other value none of the three coupon keys
        // is sent, not even IsUsedCoupon, so couponsId and couponsValue are dropped.
        if (isUsedCoupon.equals("1")) { // 1使用卡券
            params.put("IsUsedCoupon", isUsedCoupon);
            params.put("CouponsId", couponsId);
            params.put("CouponsValue", couponsValue);
        }
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.LBYX_MAIN_ORDER, params, 108, -108);
    }

    /**
     * 支付方式
     *
     * @param handler
     * @param payWay
     * @param liushui
     * @param cardId
     */
    public void choosePayWay(Handler handler, String payWay, String liushui, String cardId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "set_PayTypeorder");
        params.put("PayType", payWay);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("OrderCode", liushui);
        // CardInfoId is left out when cardId is empty.
        if (!StringUtils.isEmpty(cardId)) {
            params.put("CardInfoId", cardId);
        }
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.LBYX_MAIN_ORDER, params, 109, -109);
    }

    /**
     * 获取系统时间
     *
     * @param handler
     */
    public void getPayCodeTime(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetSysTime");
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.SYSPARAM_URL, params, 212, -212);
    }

    /**
     * 乐百优享店内扫码自提
     *
     * @param handler
     * @param barCode
     */
    public void bsScannerCodeToTakeaway(Handler handler,String barCode) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "EntryOrderByQRCode");
        params.put("code", barCode);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.BS_SCANNER_ORDER_URL, params, 121, -121);
    }

    /**
     * 第三方登录获取登陆信息
     *
     * @param handler
     * @param userUid
     * @param thirdType
     */
    public void getInfoByWXThird(Handler handler, String userUid, String thirdType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetUserInfoByCode");
        params.put("Code", userUid);
        params.put("Type", thirdType);
        params.put("state", "21");
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.THIRD_URL, params, 110, -110);
    }

    /**
     * Looks up user info by open id on THIRD_URL. Uses the same codes 110/-110 as
     * getInfoByWXThird.
     */
    public void getInfoByQQThird(Handler handler, String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetUserInfoByOpenId");
        params.put("openid", openId);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.THIRD_URL, params, 110, -110);
    }

    /**
     * 直接登录
     *
     * @param handler
     * @param phone
     * @param openId
     * @param userUid
     * @param openType
     */
    public void thirdLogin(Handler handler, String phone, String openId, String userUid, String openType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "LoginByOpenId");
        params.put("mobile", phone);
        params.put("Type", openType);
        params.put("Openid", openId);
        params.put("accesstoken", userUid);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                // The user comes from the "userinfo" object and the token from the "token" field.
                // Unlike login, the raw reply is returned, no password is stored, and LoopService
                // is not started here.
                User user = NewJsonUtils.parseObject(o.toString(), User.class, "userinfo");
                String code = NewJsonUtils.getStringByName(o.toString(), "token");
                if (user != null) {
                    user.setToken(code);
                    AppUtils.getApplication().setUser(user);
                    JsonUtils.showSp(user);
                }
                return (T) o;
            }
        }, handler, Constant.THIRD_URL, params, 111, -111);
    }

    /**
     * 判断手机号是否已注册
     *
     * @param handler
     * @param phone
     */
    public void isRegister(Handler handler, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "CheckMobile");
        params.put("mobile", phone);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.THIRD_URL, params, 112, -112);
    }

    /**
     * 获取验证码
     *
     * @param handler
     * @param phone
     */
    public void getBindCode(Handler handler, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "SendMsg");
        params.put("mobile", phone);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.THIRD_URL, params, 113, -113);
    }

    /**
     * 绑定手机号
     *
     * @param handler
     * @param phone
     * @param openId
     * @param userUid
     * @param openType
     * @param code
     * @param nickName
     */
    public void bindPhone(Handler handler, String phone, String openId, String userUid, String openType, String code, String nickName) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "BindPhone");
        params.put("mobile", phone);
        params.put("openid", openId);
        params.put("Type", openType);
        params.put("checkcode", code);
        // A null or empty nickname is sent as "", so the key is always present.
        params.put("nickname", StringUtils.isEmpty(nickName) ? "" : nickName);
        params.put("accesstoken", userUid);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.THIRD_URL, params, 114, -114);
    }

    /**
     * 商品详情
     *
     * @param handler
     * @param goodsId
     * @param repertoryId
     * @param paramMap    数据参数
     */
    public void getGoodsDetails(Handler handler, String goodsId, String repertoryId, Map<String, String> paramMap) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetGoodsInfo");
        params.put("goodsid", goodsId);
        params.put("RepertoryID", repertoryId);
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        if (AppUtils.isLogin()) {
            params.put("userid", AppUtils.getUserInfo("USERID"));
        }
        // paramMap is applied last and overrides any key set above, action included. A null map
        // throws NullPointerException here.
        params.putAll(paramMap);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.GOODS_INFO_URL, params, 33, -33);
    }

    /**
     * 根据条形码获取商品详情
     *
     * @param handler
     * @param codeData
     */
    public void getDetailsByBar(Handler handler, String codeData) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetGoodsInfoByBarCode");
        params.put("BarCode", codeData);
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.GOODS_INFO_URL, params, 33, -33);
    }

    /**
     * 获取红包池
     *
     * @param handler
     */
    public void getRedPocketPool(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "RedPacketPool_get");
        params.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.RED_POCKET_URL, params, 60, -60);
    }

    /**
     * 获取红包
     *
     * @param handler
     */
    public void getRedPocket(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "RedPacket_get");
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.RED_POCKET_URL, params, 61, -61);
    }

    /**
     * 上传头像
     *
     * @param handler
     * @param photo
     */
    public void uploadTouXiang(final Handler handler, final Bitmap photo) {
        // Declared final so the anonymous Runnable below can read it.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("action", "UploadImg");
        params.put("UserImgName", "a.jpg");
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("userid", AppUtils.getUserInfo("USERID"));
        // The upload runs on its own thread. The handler hears back with what 1 when the reply is
        // read, and with what -1 when the reply JSON cannot be read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultStr = CommonUtils.uploadFile(photo, Constant.COMMON_URL + getParams(params));
                // A null or empty reply only shows a message, and the handler receives nothing in
                // this case.
                if (resultStr == null || resultStr.length() == 0) {
                    ScreenUtils.showMessage("图片上传失败");
                } else {
                    // 返回result, data(url)
                    if (resultStr.length() > 0) {
                        int msg = Json2list.getMsg(resultStr);
                        // Only a reply for which Json2list.getMsg returns 1 is read further. For
                        // any other value nothing is sent to the handler.
                        if (msg == 1) {
                            try {
                                JSONObject jsonObj = new JSONObject(resultStr);
                                // The expected shape is {"result":{"data":...}}. The data value is
                                // stored as the user's ext on the user object and also under the
                                // preference key KEY_EXT.
                                jsonObj = jsonObj.getJSONObject("result");
                                String data = jsonObj.getString("data");
                                AppUtils.getApplication().getUser_2().setExt(data);
                                PreferenceUtil.getPreferenceUtil().putString("KEY_EXT", data);

                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Message message = new Message();
                                message.what = -1;
                                handler.sendMessage(message);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 获取用户是否已参与红包
     *
     * @param handler
     */
    public void getRedPocketStatus(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "RedPacketHasJoined_get");
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.RED_POCKET_URL, params, 64, -64);
    }

    /**
     * Builds a query string from params. For example, {action=UploadImg, Filedata=7} gives
     * "?action=UploadImg&Filedata=7". Keys and values are appended as they are, and a null value
     * becomes the text "null". The pairs follow HashMap iteration order, not the order of the put
     * calls.
     */
    private String getParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        // Drops the trailing "&". With an empty map the only character left is "?", so the result
        // is an empty string.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Each request passes one of these to turn the raw reply into its result. Whatever onSuccess
     * returns is what the request helper gets back, and most implementations here return it
     * unchanged.
     */
    public interface NetCallBack {
        <T> T onSuccess(T o);
    }
}
