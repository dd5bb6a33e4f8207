package com.selbeza.reliable.request;

import android.os.Handler;
import android.text.TextUtils;

import com.selbeza.reliable.bean.ZTBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method builds a String-to-String map of form fields, adds the user's token where needed,
 * and hands it to postRequest or newPostRequest. It passes a code pair of one number and its
 * negation, and each pair is used by only one method.
 */
public class GoodsRequest {

    /**
     * Every implementation in this class returns its argument unchanged, so onSuccess here never
     * transforms a result.
     */
    public interface NetCallBack {
        <T> T onSuccess(T result);
    }

    /**
     * 提交调换货订单
     *
     * @param handler
     * @param url
     * @param orderId
     * @param psOrZt
     * @param stuId
     * @param userName
     * @param address
     * @param phone
     * @param selectAddrBean
     * @param date
     * @param time
     * @param remark
     */

    public void setExchangeOrder(Handler handler, String url, String orderId, String psOrZt, String stuId, String userName, String address, String phone, ZTBean selectAddrBean, String date, String time, String remark) {
        // The "ReceiveStuInfoID" key can be written twice below. When selectAddrBean is non-null,
        // its ID replaces any stuId put earlier, so the order of those two puts decides which
        // value is sent.
        Map<String, String> map = new HashMap<>();

        map.put("action", "SetOrderDetail");
        map.put("OrderId", orderId);
        map.put("PSorZT", psOrZt);
        if (!TextUtils.isEmpty(stuId)) {
            map.put("ReceiveStuInfoID", stuId);
        }
        map.put("UserName", userName);
        map.put("UserAddress", address);
        map.put("UserPhone", phone);
        // This put must stay after the stuId put so the selected address wins. With no selected
        // address, the key holds stuId, or is absent if stuId is empty.
        if (selectAddrBean != null) {
            map.put("ReceiveStuInfoID", selectAddrBean.getID());

        }
        map.put("DeliveryDateTime", date);
        map.put("DeliveryTime", time);
        if (!TextUtils.isEmpty(remark)) {

            map.put("Remark", remark);
        }
        map.put("Token", AppUtils.getUserInfo("TOKEN"));

        // The url chooses the sender. JIDOU_URL goes through postRequest and JIFEN_URL through
        // newPostRequest. Any other url posts nothing, and a null url throws NullPointerException
        // on equals.
        if (url.equals(Constant.JIDOU_URL)) {
            // The pair 161 and -161 is used by no other method in this class. Every request here
            // has its own number and its negation, so reusing a pair would make two requests carry
            // the same codes.
            postRequest(new NetCallBack() {
                @Override
                public <T> T onSuccess(T result) {
                    return result;
                }
            }, handler, url, map, 161, -161);
        } else if (url.equals(Constant.JIFEN_URL)) {
            newPostRequest(new NetCallBack() {
                @Override
                public <T> T onSuccess(T result) {
                    return result;
                }
            }, handler, url, map, 161, -161);
        }
    }

    /**
     * 选择商圈
     *
     * @param handler
     * @param index
     */
    public void chooseShangquan(Handler handler, int index) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "Related_get");
        // dataindex is the caller's index as text, and the page size is fixed at "10".
        map.put("operation", "5");
        map.put("dataindex", index + "");
        map.put("datasize", "10");
        map.put("type","1");
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.COMMON_URL, map, 126, -126);

    }

    /**
     * 标识消息为已读
     *
     * @param handler
     * @param messageId
     */
    public void setWordRead(Handler handler, String messageId) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "Messager_set");
        map.put("operation", "0");
        // The user id and token are read from AppUtils.getUserInfo at call time, so the current
        // stored values are sent.
        map.put("userid", AppUtils.getUserInfo("USERID"));
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        map.put("messageID", messageId);
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.COMMON_URL, map, 175, -175);
    }

    /**
     * 私信列表
     *
     * @param handler
     * @param index
     */
    public void getWordsList(Handler handler, int index) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "Messager_get");
        map.put("operation", "0");
        map.put("userid", AppUtils.getUserInfo("USERID"));
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        map.put("UserName", AppUtils.getUserInfo("USERNAME"));
        // Paging follows the same pattern as the other list calls: index as text, size "10".
        map.put("dataindex", index + "");
        map.put("datasize", "10");
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.COMMON_URL, map, 176, -176);

    }

    /**
     * 根据时间获取未来第天时间
     *
     * @param handler
     * @param time
     */
    public void getTimeList(Handler handler, String time, String goodsType, String QFType) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "UniversityInfo_get");
        map.put("operation", "1");
        map.put("universityid", AppUtils.getApplication().getUniversityid());
        // Here the token comes from getUser_2().getToken(), while other methods read
        // getUserInfo("TOKEN"). Both sources are used side by side in this class.
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        // Null or empty time and goodsType are left out of the map entirely. QFType is always put,
        // even when null, since HashMap accepts null values.
        if (time != null && time.length() > 0) {
            map.put("DeliveryType", time);
        }
        if (goodsType != null && goodsType.length() > 0) {
            map.put("GoodsType", goodsType);
        }
        // Unlike the two optional fields above, QFtype is never checked before it is put.
        map.put("QFtype", QFType);
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.COMMON_URL, map, 178, -178);

    }

    /**
     * 删除提货地址
     *
     * @param handler
     * @param rsid
     */

    public void deleteMineAddr(Handler handler, String rsid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "set_AddressTakeInfo");
        map.put("operation", "2");
        map.put("rsid", rsid);
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, map, 177, -177);
    }

    /**
     * 获取所有的豆商品
     */
    public void getBeansGoodsList(Handler handler) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetBeanGoodsList");
        map.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.JIDOU_URL, map, 155, -155);

    }

    /**
     * 获取积分、京豆统计
     */


    public void getIntegralorBeansCount(Handler handler, String url, String action) {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("UserID", AppUtils.getUserInfo("USERID"));
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        // This method always uses postRequest, whatever url is passed, even JIFEN_URL.
        // setExchangeOrder instead switches to newPostRequest for that url.
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, url, map, 153, -153);
    }

    /**
     * 获取单个积分\京豆商品
     */
    public void getOneIntegralorBeansGoods(Handler handler, String action) {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        map.put("UserId", AppUtils.getUserInfo("USERID"));
        // true+"" yields the text "true", so IsRepeat is always sent as "true".
        map.put("IsRepeat", true+"");
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, map, 154, -154);
    }

    /**
     * 获取通用积分签到状态
     */
    public void getBeansSigninStatus(Handler handler) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "get_XWY_SignIn");
        map.put("operation", "0");
        map.put("userid", AppUtils.getApplication().getUser_2().getUserId());
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 157, -157);
    }

    /**
     * 通用积分签到
     */
    public void beansSignin(Handler handler) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "setXWY_SignIn");
        map.put("operation", "0");
        map.put("userid", AppUtils.getApplication().getUser_2().getUserId());
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SIGNIN_URL, map, 158, -158);
    }

    /**
     * 获取最近积分京豆中奖
     */
    public void gainedPrizeList(Handler handler, String QFType) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetLatelyIntegralDicountList");
        map.put("count", "10");
        map.put("QFType", QFType);
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, map, 151, -151);

    }

    /**
     * 取消积分京豆订单
     */
    public void canceljifenjidouOrder(Handler handler, String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "Orderlist_set");
        // Same action as the other order changes; operation "4" selects this one, and it is keyed
        // by OrderId.
        map.put("operation", "4");
        map.put("OrderId", orderid);
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 150, -150);

    }
    /** 获取拼购待评价订单详情 */
    public void getPJOrderDetails(Handler handler, String OrderId) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "Orderlist_set");
        // Although the action is "Orderlist_set", operation "5" is used here to fetch details, and
        // UserID is added.
        map.put("operation", "5");
        map.put("OrderId", OrderId);
        map.put("UserID", AppUtils.getUserInfo("USERID"));
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 179, -179);
    }

    /** 判断当前时间点和下单时间是否在同一天内 */
    public void isToday(Handler handler, String OrderId) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "goodsreturntime");
        map.put("OrderID", OrderId);
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.RETURN_MANAGER_URL, map, 191, -191);
    }

    /** 拼购订单评价 */
    public void setPj(Handler handler,String OrderId,String pinfen,String huowu,String maijia,String tiyan) {
        // Map keys decide meaning, not argument order. huowu is sent as LogisticsDeliveryAttitude
        // and maijia as SellerServiceAttitude, so callers must pass the four ratings in parameter
        // order, not in put order.
        Map<String, String> map = new HashMap<>();
        map.put("action", "Orderlist_set");
        // Operation "12" on "Orderlist_set" submits the four ratings below.
        map.put("operation", "12");
        map.put("OrderId", OrderId);
        map.put("ProductConfDegree", pinfen);
        map.put("SellerServiceAttitude", maijia);
        map.put("LogisticsDeliveryAttitude", huowu);
        map.put("BuyingExperience", tiyan);
        map.put("Token", AppUtils.getUserInfo("TOKEN"));

        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 180, -180);
    }

    /** 拼购商品评价 */
    public void setGoodsPj(Handler handler,String OrderId,String GoodsID, String businessid,String imgs,String xq,String content) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GoodsEvalu_set");
        map.put("operation", "0");
        map.put("UserID", AppUtils.getUserInfo("USERID"));
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        map.put("GoodsID", GoodsID);
        // BusinessID and the image list are sent only when StringUtils.isEmpty reports them
        // non-empty. Content and Level are always put.
        if (!StringUtils.isEmpty(businessid)){
            map.put("BusinessID", businessid);
        }
        map.put("Content", content);
        map.put("Orderid", OrderId);
        if (!StringUtils.isEmpty(imgs)){
            map.put("GoodEvaluateImgsinfo", imgs);
        }
        // xq is sent under the key "Level".
        map.put("Level", xq);
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 181, -181);
    }
    /** 获取物流跟踪上的信息列表 */
    public void getWuLiuInfoList(Handler handler,String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("operation", "0");
        map.put("action", "Logistics_Getinfo");
        map.put("OrderID", orderid);
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ZT_URL, map, 182, -182);
    }

    /**
     * 拼购商品评价列表
     */
    public void getGoodsPjList(Handler handler, boolean is, String GoodsID, int index) {
        Map<String, String> map = new HashMap<>();
        // BusinessType "1" is sent only when is is true. Otherwise the key is absent rather than
        // "0".
        if(is){
            // String.valueOf(1) gives "1".
            map.put("BusinessType", String.valueOf(1));
        }
        map.put("action", "GoodsEvalu_get1");
        map.put("operation", "0");
        map.put("GoodsID", GoodsID);
        map.put("dataindex", index + "");
        map.put("datasize", "10");
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 183, -183);
    }

    /**
     * 获取订单列表
     */
    public void getSMOrderList(Handler handler, String orderStatus, String payType, int index) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetOrderList");
        // Empty or null filters are left out rather than sent as empty strings. With both empty,
        // only user, token and paging fields go out.
        if (!TextUtils.isEmpty(orderStatus)) {
            map.put("OrderStatus", orderStatus);
        }
        if (!TextUtils.isEmpty(payType)) {
            map.put("PaymentTuneUpType", payType);
        }
        map.put("UserId", AppUtils.getUserInfo("USERID"));
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        // The int index becomes text; for example, index 2 is sent as "2". The page size is always
        // "10".
        map.put("dataindex", index + "");
        map.put("datasize", "10");
        // Order list, order detail and confirm-receipt use newPostRequest against ORDER_URL. The
        // other order operations use postRequest against SCHOOL_MARKET_MANAGER_URL.
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ORDER_URL, map, 184, -184);
    }

    /**
     * 获取订单详情
     */
    public void getSMOrderDetail(Handler handler, String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetOrderInfo");
        map.put("OrderId", orderid);
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ORDER_URL, map, 211, -211);
    }

    /**
     * 获取待处理订单列表
     */
    public void getSMWaitingOrderList(Handler handler, String orderStatus, int index) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "Orderlist_set");
        map.put("operation", "121");
        // orderStatus is put unconditionally, even when null or empty. This differs from
        // getSMOrderList, which omits an empty status.
        map.put("OrderStatus", orderStatus);
        map.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        map.put("dataindex", index + "");
        map.put("datasize", "10");
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 190, -190);
    }

    /**
     * 判断订单编号是否失效
     */
    public void getSMOrderUnavailable(Handler handler, String orderCode) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "get_OrderCodeISInvalid");
        map.put("operation", "0");
        map.put("OrderCode", orderCode);
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 189, -189);
    }

    /**
     * 获取订单对应的仓库联系人
     */
    public void getPersonToTalk(Handler handler, String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "CangKuMenInfo_Get");
        map.put("operation", "0");
        map.put("OrderID", orderid);
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ZT_URL, map, 185, -185);
    }

    /**
     * 确认收货
     */
    public void setSMOrderReceived(Handler handler, String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "SetOrderComplete");
        map.put("orderid", orderid);
        // The keys "orderid" and "token" are lowercase here, while other methods use "OrderId" and
        // "Token". HashMap keys are case-sensitive, so the spelling is sent exactly as written.
        map.put("token", AppUtils.getApplication().getUser_2().getToken());
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ORDER_URL, map, 186, -186);
    }

    /**
     * 删除订单
     */
    public void setSMOrderDelete(Handler handler, String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "Orderlist_set");
        map.put("operation", "3");
        map.put("OrderId", orderid);
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 187, -187);
    }

    /**
     * 取消订单
     */
    public void setSMOrderCancel(Handler handler, String orderCode) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "Orderlist_set");
        // Cancel is keyed by OrderCode, while delete uses OrderId. Both use the action
        // "Orderlist_set" and differ by operation, "466" here and "3" for delete.
        map.put("operation", "466");
        map.put("OrderCode", orderCode);
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, map, 188, -188);
    }

    /**
     * 获取预订购
     *
     * @param handler
     * @param type
     * @param value
     */
    public void getYuDingList(Handler handler, String type, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GoodsTypeInfo_get");
        map.put("operation", "12");
        map.put("universityid", AppUtils.getApplication().getUniversityid());
        // A null type throws NullPointerException here. "Value" is sent only when type equals
        // "category"; any other type sends the request without it.
        if (type.equals("category")) {
            //表示需要分类列表
            map.put("Value", value);
        }
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.COMMON_URL, map, 142, -142);
    }

    /**
     * 获取所有网上预定商品
     *
     * @param handler
     */
    public void getYuDingAllList(Handler handler) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GoodsTypeInfo_get");
        map.put("operation", "0");
        // kind "3" with operation "0" selects the full list, while getYuDingList uses operation
        // "12".
        map.put("kind", "3");
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.COMMON_URL, map, 143, -143);

    }

    /**
     * 查看商品详情
     *
     * @param handler
     * @param goodsid
     */
    public void getYuDingDetail(Handler handler, String goodsid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "RepertoryController_get1");
        map.put("operation", "77");
        map.put("goodsid", goodsid);
        // goodskind is fixed at "2" for this detail request.
        map.put("goodskind", "2");
        map.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        // userid is added only for a logged-in user. universityid is always read and sent.
        if (AppUtils.isLogin()) {
            map.put("userid", AppUtils.getUserInfo("USERID"));
        }
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.SALES_MANAGER_URL, map, 144, -144);

    }

    /**
     * 收藏商品
     *
     * @param handler
     * @param goodsid
     */
    public void setCollection(Handler handler, String goodsid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "set_SSGoodsCollectInfo");
        map.put("operation", "0");
        map.put("goodsid", goodsid);
        map.put("userid", AppUtils.getUserInfo("USERID"));
        map.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, map, 145, -145);

    }

    /**
     * 取消对商品的收藏
     *
     * @param handler
     * @param collectid
     */
    public void cancelCollection(Handler handler, String collectid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "set_SSGoodsCollectInfo");
        // Same action as setCollection. Operation "11" removes the collection, and it is keyed by
        // the collect id rather than the goods id.
        map.put("operation", "11");
        map.put("SS_GoodsCollectId", collectid);
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, map, 146, -146);
    }

    /**
     * 获取城市列表,并选择城市
     *
     * @param handler
     */
    public void chooseUserAddrList(Handler handler, String regionname, String univerName) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "SQCity_Getinfo");
        // RegionName and UniversityName are optional and omitted when null or empty. The current
        // coordinates are always sent.
        if (!TextUtils.isEmpty(regionname)) {
            map.put("RegionName", regionname);
        }
        map.put("operation", "0");
        // Latitude and longitude are turned into text with + "", so they are sent in Java's
        // default string form of the value.
        map.put("dqLatitude", AppUtils.getApplication().getM_Latitude() + "");
        map.put("dqLongitude", AppUtils.getApplication().getM_Longitude() + "");

        if (!TextUtils.isEmpty(univerName)) {
            map.put("UniversityName", univerName);
        }
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.ZT_URL, map, 127, -127);
    }

    /**
     * 摇摇有奖，获取摇摇有奖PoolId
     *
     * @param handler
     */
    public void getShakeDiscountid(Handler handler) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetDiscountPool");
        // The pool is looked up by name: type "name" with a fixed typevalue.
        map.put("type", "name");
        map.put("typevalue", "内测有奖");
        map.put("UserId", AppUtils.getApplication().getUser_2().getUserId());
        map.put("Token", AppUtils.getApplication().getUser_2().getToken());
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, map, 136, -136);

    }

    /**
     * 获取摇摇有奖的结果
     *
     * @param handler
     */
    public void getShakeResult(Handler handler, String discountid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetDiscountForUserByPoolId");
        // The value returned by getShakeDiscountid is expected here as poolId, so that call runs
        // first.
        map.put("poolId", discountid);
        map.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, map, 137, -137);

    }

    /**
     * 获取商圈列表
     *
     * @param handler
     */
    public void getShangQuanList(Handler handler, String regioname) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "jwSQUser_Get");
        map.put("operation", "0");
        map.put("dqLatitude", AppUtils.getApplication().getM_Latitude() + "");
        map.put("dqLongitude", AppUtils.getApplication().getM_Longitude() + "");
        // RegionName is put even when regioname is null or empty, unlike chooseUserAddrList, which
        // omits it.
        map.put("RegionName", regioname);
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.ZT_URL, map, 138, -138);

    }

    /**
     * 选择提货地址
     *
     * @param handler
     */
    public void chooseZTAddrList(Handler handler, String univername, String cityName, int index) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "ZiTigoodsList_Get");
        map.put("operation", "0");
        map.put("dataindex", index + "");
        map.put("datasize", "10");
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        // cityName is sent as PickupCAddress and univername as UniversityID.
        map.put("PickupCAddress", cityName);
        map.put("UniversityID", univername);
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.ZT_URL, map, 128, -128);

    }

    /**
     * 获取验证码
     *
     * @param handler
     * @param phone
     * @param type
     */
    public void getPhoneVcode(Handler handler, String phone, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "MessageAuthentication_get");
        map.put("operation", "3");
        // The int type is sent as its decimal text, for example 1 becomes "1". XWYorKP is always
        // "1".
        map.put("type", type + "");
        map.put("XWYorKP", "1");
        map.put("mobile", phone);
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.COMMON_URL, map, 129, -129);

    }

    /**
     * 校验验证码是否正确
     *
     * @param handler
     * @param phone
     * @param etCode
     */

    public void isRightVcode(Handler handler, String phone, String etCode) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "MessageAuthentication_get");
        // Same action as getPhoneVcode; operation "7" instead of "3" selects checking rather than
        // sending. No token is included.
        map.put("operation", "7");
        map.put("vcode", etCode);
        map.put("mobile", phone);
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T o) {
                return o;
            }
        }, handler, Constant.COMMON_URL, map, 130, -130);
    }

}
