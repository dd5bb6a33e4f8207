package com.selbeza.reliable.request;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.selbeza.reliable.home.bean.GoodsType;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form fields for each server action and hands them, with the caller's Handler, to the
 * shared request helpers. HashMap keys are case-sensitive, so "Token" and "token" or "UserID" and
 * "userid" are different fields. The spelling varies by action, so copy a key from a method
 * hitting the same URL. The order of the put calls does not set the order the fields are sent in,
 * because HashMap does not keep insertion order.
 */
public class GoodsRequest {

    /**
     * Hook for a successful reply. The implementations here either return the reply unchanged or
     * replace it with a parsed list. Since T is inferred per call, any replacement passes through
     * an unchecked cast.
     */
    public interface NetCallBack {
        <T> T onSuccess(T result);
    }

    public void getSMRegionList(Handler handler, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "RegionListSuperMarket_get");
        // Only a non-empty name adds a RegionName filter; otherwise the field is left out.
        if (!StringUtils.isEmpty(name)) {
            params.put("RegionName", name);
        }
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, params, 94, 94);
    }

    public void BSTATimeList(Handler handler, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetPerOrder");
        params.put("BusinessID", id);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 49, -49);
    }

    public void BSBKTimeList(Handler handler, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetTimePeriod");
        params.put("BusinessID", id);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS, params, 82, -82);
    }

    public void getHomeActivityList(Handler handler, int index, String universityId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Salesactivity_get");
        params.put("operation", "5");
        // Index plus a fixed page size of 9 here. Most other paged calls use 10, and
        // getEvaluationImages uses 20.
        params.put("dataindex", index + "");
        params.put("datasize", "9");
        params.put("universityid", universityId);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.NEW_FIRST_PAGE, params, 45, -45);
    }

    public void getHotMarket(Handler handler, int index, String universityId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "HotMarketInfoType_get");
        params.put("dataindex", String.valueOf(index));
        params.put("datasize", "10");
        params.put("universityid", universityId);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                // The raw reply is replaced by what NewJsonUtils.parseArray builds from its text
                // for GoodsType, so whoever reads this result gets that parsed value, not the
                // reply string. The cast to T is unchecked, so a mismatch only fails where the
                // value is used. A null result throws a NullPointerException at toString().
                return (T) NewJsonUtils.parseArray(result.toString(), GoodsType.class);
            }
        }, handler, Constant.NEW_FIRST_PAGE, params, 39, -39);
    }

    public void phoneAndFlowOrder(Handler handler, String type, String phone, String productId, String id) {
        Map<String, String> params = new HashMap<>();
        // Only the exact string "1" selects the phone-money action. Any other value, including
        // null, sends the liuliang order action.
        if ("1".equals(type)) {
            params.put("action", "PhoneMoney_GetList1");
        } else {
            params.put("action", "liuliangOrder_set1");
        }
        params.put("operation", "0");
        params.put("phone", phone);
        params.put("ProductID", productId);
        params.put("ID", id);
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.BIAN_MIN_URL, params, 32, 32);
    }

    public void getCashScheduleList(Handler handler, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Withdrawal_get");
        // Withdrawal_get serves both the list and a single record; operation "1" here and "2" in
        // getCashScheduleDetails decide which one comes back.
        params.put("operation", "1");
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("datasize", "10");
        params.put("dataindex", String.valueOf(index));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.REST_MONEY_MANAGE, params, 4, -4);
    }

    public void applyCash(Handler handler, String account, String name, String money) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Withdrawal_set");
        params.put("operation", "1");
        params.put("ReceivingAccount", account);
        params.put("ReceivingRealName", name);
        params.put("ApplicationsAmount", money);
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("UserName", AppUtils.getUserInfo("USERNAME"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.REST_MONEY_MANAGE, params, 5, -5);
    }

    public void getCashScheduleDetails(Handler handler, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Withdrawal_get");
        // Operation "2" with an ID asks Withdrawal_get for one record, where operation "1" returns
        // the paged list.
        params.put("operation", "2");
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("ID", id);
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.REST_MONEY_MANAGE, params, 6, -6);
    }

    /**
     * Uploads one image with its type and name. This is the only call here that goes through
     * updateImage rather than a post helper.
     */
    public void updateGoodsEvaluation(Handler handler, Bitmap bitmap, String imgType, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "UploadImgGoodsMessages");
        params.put("ImgType", imgType);
        params.put("imgname", name);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        updateImage(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                // updateImage takes a URL and a bitmap but no field map, so the form fields are
                // appended to the URL through getParams. Any field added to params above only
                // reaches the server this way.
                return result;
            }
        }, handler, Constant.GOODS_MASSAGERSS_URL + getParams(params), bitmap, 7, -7);
    }

    public void getSMLimited(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetFlashSaleTitle");
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LIMITEDTIME_URL, params, 67, -67);
    }

    public void getEvaluationImages(Handler handler, String goodId, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GoodEvaluateImgs_Get");
        params.put("operation", "0");
        params.put("GoodsID", goodId);
        params.put("dataindex", String.valueOf(index));
        params.put("datasize", "20");
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.GOODS_MASSAGERSS_URL, params, 9, -9);
    }

    public void getAskList(Handler handler, String repertoryId, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GoodsMessagesGet");
        params.put("RepertoryID", repertoryId);
        params.put("dataindex", String.valueOf(index));
        params.put("datasize", "10");
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.GOODS_MASSAGERSS_URL, params, 10, -10);
    }

    public void applyReturnOrChangeGoods(Handler handler, String orderGoodsId, String count, String reason, int returnType, String tel, String name, String address, String time, String images, int refundType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "SetGoodsReturn");
        params.put("operation", "1");
        params.put("OGID", orderGoodsId);
        params.put("Count", count);
        params.put("Reason", reason);
        params.put("ReturnType", returnType + "");
        params.put("RefundType", refundType + "");
        params.put("Tel", tel);
        params.put("UserName", name);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        // Images is optional: an empty value leaves the field out instead of sending an empty
        // string.
        if (!StringUtils.isEmpty(images)) {
            params.put("Images", images);
        }
        params.put("Address", address);
        params.put("Time", time);
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.RETURN_MANAGER_URL, params, 22, -22);
    }

    public void askGoods(Handler handler, String repertoryId, String goodId, int type, String string) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GoodsMessagesAdd");
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("RepertoryID", repertoryId);
        params.put("GoodsID", goodId);
        params.put("GoodsMessagesText", string);
        params.put("ConsultType", String.valueOf(type));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.GOODS_MASSAGERSS_URL, params, 11, -11);
    }

    public void getHomeButton2GoodsList(Handler handler, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "HotList_get");
        params.put("operation", "0");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        // HotType 3 is the only list that also sends the user id. Other values of index go out
        // with just the university and type.
        if (index == 3) {
            params.put("userid", AppUtils.getUserInfo("USERID"));
        }
        params.put("HotType", String.valueOf(index));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SALES_MANAGER_URL, params, 12, -12);
    }

    public void getSpecial(Handler handler, int specialType) {
        Map<String, String> params = new HashMap<>();
        // SpecialSale_get1 with operation "5" is a different action from the SpecialSale_get and
        // operation "7" used by getLoopSpecialGoods on the same URL.
        params.put("action", "SpecialSale_get1");
        params.put("operation", "5");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        // The user id is sent only for a logged-in user, so anonymous requests carry no userid
        // field at all.
        if (AppUtils.isLogin()) {
            params.put("userid", AppUtils.getUserInfo("USERID"));
        }
        // -1 means no type filter: the SpecialType field is omitted rather than sent as "-1".
        if (specialType != -1) {
            params.put("SpecialType", String.valueOf(specialType));
        }
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SPECIAL_SALE_URL, params, 13, -13);
    }

    public void getLoopSpecialGoods(Handler handler, String specialId, int index, int specialType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "SpecialSale_get");
        params.put("operation", "7");
        params.put("SpecID", specialId);
        params.put("dataindex", String.valueOf(index));
        params.put("datasize", "10");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        if (AppUtils.isLogin()) {
            params.put("userid", AppUtils.getUserInfo("USERID"));
        }
        // As in getSpecial, -1 leaves SpecialType out of the request.
        if (specialType != -1) {
            params.put("SpecialType", String.valueOf(specialType));
        }
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SPECIAL_SALE_URL, params, 168, -168);
    }

    public void getCollectionList(Handler handler, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "SSGoodsCollect_get");
        params.put("operation", "7");
        params.put("collecttype", "0");
        params.put("dataindex", index + "");
        params.put("datasize", "10");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("userid", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, params, 169, -169);
    }

    public void submitSuggestion(Handler handler, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "set_FeedBackInfo");
        params.put("operation", "0");
        // Reads the id and token from getUser_2() on the application object rather than through
        // getUserInfo, as getMineStatusNum and getRestList also do.
        params.put("userid", AppUtils.getApplication().getUser_2().getUserId());
        params.put("Token", AppUtils.getApplication().getUser_2().getToken());
        params.put("feedbackcount", content);
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.COMMON_URL, params, 171, -171);
    }

    public void getMineStatusNum(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "LessonAssessment_get");
        params.put("operation", "55");
        params.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
        params.put("Token", AppUtils.getApplication().getUser_2().getToken());
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, params, 172, -172);
    }

    public void getQuestionList(Handler handler, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_CommonProblems");
        params.put("operation", "0");
        params.put("dataindex", index + "");
        params.put("datasize", "10");
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, params, 173, -173);
    }

    public void getFooterList(Handler handler, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "SSMyFootPrint_get");
        params.put("operation", "6");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("userid", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("dataindex", index + "");
        params.put("datasize", "10");
        postRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, params, 170, -170);
    }

    public void getHomeLimitedGoods(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "FirstSpecialSale_get");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.NEW_FIRST_PAGE, params, 13, -13);
    }

    public void getRestMoney(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "BalanceInfo_get");
        params.put("operation", "0");
        params.put("userid", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.COMMON_URL, params, 57, -57);
    }

    public void getAccountInfo(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "SysusrInfo_get");
        params.put("operation", "0");
        params.put("userid", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.COMMON_URL, params, 196, -196);
    }

    public void getRestList(Handler handler, String type, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "BanlaceInfo_Get");
        params.put("operation", "0");
        params.put("userid", AppUtils.getApplication().getUser_2().getUserId());
        params.put("Token", AppUtils.getApplication().getUser_2().getToken());
        params.put("dataindex", index + "");
        params.put("datasize", "10");
        // TextUtils.isEmpty treats both null and "" as empty, so either one sends no SelectType
        // filter.
        if (!TextUtils.isEmpty(type)) {
            params.put("SelectType", type);
        }
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.COMMON_URL, params, 195, -195);
    }

    public void setBSRTicketOrder(Handler handler, String id, String id2, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "CreateCouponOrder");
        params.put("BusinessID", id);
        // OrderType "10" goes with the CreateCouponOrder action. setBSCTicketOrder posts to the
        // same URL with CreateCommonOrder and "20".
        params.put("OrderType", "10");
        params.put("GoodsID", id2);
        params.put("Num", value);
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 58, -58);
    }

    public void setBSCTicketOrder(Handler handler, String id, String id2, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "CreateCommonOrder");
        params.put("BusinessID", id);
        // OrderType "20" pairs with CreateCommonOrder, while setBSRTicketOrder sends "10" with
        // CreateCouponOrder.
        params.put("OrderType", "20");
        params.put("GoodsID", id2);
        params.put("Num", value);
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 97, -97);
    }

    public void setBSLTicketOrder(Handler handler, String id, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "CreateTimeLimitOrder");
        params.put("ID", id);
        params.put("Num", value);
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 96, -96);
    }

    public void BSPay(Handler handler, String type, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "PayOrder");
        params.put("paytype", type);
        params.put("OrderID", orderId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 59, -59);
    }

    public void getSaleModeMain(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetIndexData");
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("universityID", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SALE_MODE, params, 201, -201);
    }

    public void getBSOrderList(Handler handler, int index, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetMyBOrderList");
        params.put("OrderStatus", String.valueOf(type));
        params.put("dataindex", String.valueOf(index));
        params.put("datasize", "10");
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("UserId", AppUtils.getUserInfo("USERID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 62, -62);
    }

    public void getBSOrderDetails(Handler handler, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetMyBOrder");
        params.put("OrderID", orderId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("UserId", AppUtils.getUserInfo("USERID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 66, -66);
    }

    public void cuiDan(Handler handler, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "cuidan_set");
        params.put("OrderID", orderId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, params, 63, -63);
    }

    public void getFreshTypeList(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "FreshType_get");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                // Same parsing as getHotMarket: the raw reply text becomes a GoodsType array
                // result, the cast is unchecked, and a null result throws at toString().
                return (T) NewJsonUtils.parseArray(result.toString(), GoodsType.class);
            }
        }, handler, Constant.NEW_FIRST_PAGE, params, 37, -37);
    }

    public void shakePrize(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetDiscountForRegister");
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        // Lowercase "token" here, unlike the "Token" key most other actions use. Renaming it
        // changes which field the server receives.
        params.put("token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, params, 174, -174);
    }

    public void getLoverPool(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetDiscountAtTheScenePool");
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        // Lowercase "token", as in shakePrize. It is not the same key as "Token".
        params.put("token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LOVER_URL, params, 226, -226);
    }

}
