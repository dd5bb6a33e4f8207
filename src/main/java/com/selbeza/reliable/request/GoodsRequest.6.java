package com.selbeza.reliable.request;
import android.os.Handler;
import android.text.TextUtils;
import com.selbeza.reliable.home.bean.Goods;
import com.selbeza.reliable.home.bean.GoodsType;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds form parameter maps for the goods, second-hand, suggestion, coupon and address endpoints.
 * Each map is handed to newPostRequest or postRequest together with the caller's Handler, a
 * callback and a pair of integer codes, mostly n and -n.
 */
public class GoodsRequest {

    /**
     * Hook run on the raw response data. Methods that need typed results parse the data here; the
     * rest return it unchanged. T is chosen per call, so the casts in the parsing callbacks are
     * unchecked, and a wrong type only fails where the result is finally used.
     */
    public interface NetCallBack {
        <T> T onSuccess(T data);
    }

    /**
     * PoolId and pwd are sent as given, along with the stored token. The response is passed on
     * unparsed with codes 227 and -227.
     */
    public void verifyLoverKouling(Handler handler,String poolId, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetDiscountAtTheScene");
        params.put("PoolId", poolId);
        params.put("pwd", pwd);
        params.put("token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.LOVER_URL, params, 227, -227);
    }

    /**
     * Only the stored token is sent.
     */
    public void shakeLoverPrize(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetAtSceneHiStory");
        params.put("token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.LOVER_URL, params, 228, -228);
    }

    /**
     * Paged query with a fixed page size of 10, starting at dataIndex. goodsname is added only
     * when StringUtils.isEmpty rejects name, so a blank name sends no name filter.
     */
    public void getFreshGoodsList(Handler handler, String id, String name,int dataIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "FreshGoodsByType_getlist");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("classid", id);
        if (!StringUtils.isEmpty(name)) {
            params.put("goodsname", name);
        }
        params.put("dataindex", String.valueOf(dataIndex));
        params.put("datasize", "10");
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                // data.toString() throws NullPointerException if data is null, before parsing
                // starts. The parsed Goods result is cast to T without a check.
                return (T) NewJsonUtils.parseArray(data.toString(), Goods.class);
            }

        }, handler, Constant.NEW_FIRST_PAGE, params, 38, -38);
    }

    /**
     * Uses the same codes, 37 and -37, as getFreezeTypeList, so a handler cannot tell these two
     * replies apart by code alone.
     */
    public void getFamilyTypeList(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "FamilyVolumeType_get");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                // Parsed as GoodsType rather than Goods.
                return (T) NewJsonUtils.parseArray(data.toString(),GoodsType.class);
            }
        }, handler, Constant.NEW_FIRST_PAGE, params, 37, -37);
    }

    /**
     * Same parameters as getFreshGoodsList under a different action. Every goods-list request in
     * this class answers on 38 and -38.
     */
    public void getFamilyGoodsList(Handler handler, String id, String name, int dataIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "FamilyVolumeGoodsList_get");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("classid", id);
        if (!StringUtils.isEmpty(name)) {
            params.put("goodsname", name);
        }
        params.put("dataindex", String.valueOf(dataIndex));
        params.put("datasize", "10");
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return (T) NewJsonUtils.parseArray(data.toString(),Goods.class);
            }

        }, handler, Constant.NEW_FIRST_PAGE, params, 38, -38);
    }


    public void getFreezeTypeList(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "FrozenType_get");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return (T) NewJsonUtils.parseArray(data.toString(),GoodsType.class);
            }
        }, handler, Constant.NEW_FIRST_PAGE, params, 37, -37);
    }

    /**
     * No class or name filter, only paging.
     */
    public void getNewGoodsList(Handler handler, int dataIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "NewProductGoodsList_get");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("dataindex", String.valueOf(dataIndex));
        params.put("datasize", "10");
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return (T) NewJsonUtils.parseArray(data.toString(),Goods.class);
            }

        }, handler, Constant.NEW_FIRST_PAGE, params, 38, -38);
    }

    public void getFreezeGoodsList(Handler handler, String id, String name, int dataIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "FrozenGoodsByType_getlist");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("classid", id);
        if (!StringUtils.isEmpty(name)) {
            params.put("goodsname", name);
        }
        params.put("dataindex", String.valueOf(dataIndex));
        params.put("datasize", "10");
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return (T) NewJsonUtils.parseArray(data.toString(),Goods.class);
            }

        }, handler, Constant.NEW_FIRST_PAGE, params, 38, -38);
    }

    //获取置顶话题
    public void getTopLineList(Handler handler) {
        // Goes through postRequest rather than newPostRequest, with operation "2".
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_CommonProblems");
        params.put("operation", "2");
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, params, 14, -14);
    }

    //我的--二手列表数据
    public void getMineSecondList(Handler handler) {
        // Identifies the user by the stored USERID and Token.
        Map<String, String> params = new HashMap<>();
        params.put("action", "ershouliebiao");
        params.put("userid", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SECOND_HAND_URL, params, 202, -202);
    }

    public void getMainSecondList(Handler handler) {
        // The city comes from the KEY_CITY preference, not from user info.
        Map<String, String> params = new HashMap<>();
        params.put("action", "xiwuchuangqing");
        params.put("RegionName", PreferenceUtil.getPreferenceUtil().getString("KEY_CITY"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SECOND_HAND_URL, params, 203, -203);
    }

    /**
     * Only imgid is sent; no token or user id goes with the delete.
     */
    public void setAddSecondDeleteImage(Handler handler, String imgid) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "DeleteSHGoodsImg");
        params.put("imgid", imgid);
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SECOND_HAND_URL, params, 204, -204);
    }

    /**
     * Same action as getMainSecondList but without RegionName, and it answers on 205 and -205.
     */
    public void setSecondReleasePhoto(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "xiwuchuangqing");
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SECOND_HAND_URL, params, 205, -205);
    }

    /**
     * edit must not be null, because equals is called on it.
     */
    public void setSecondRelease(Handler handler, final String edit, String shGoodsId, String title, String kindId, String price, String content, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Set_SecondHandGoods");
        // Only the exact string "edit" sends operation "1" with shgoodsid. Any other value sends
        // operation "0" and ignores shGoodsId.
        if (edit.equals("edit")) {
            params.put("operation", "1");
            params.put("shgoodsid", shGoodsId);
        } else {
            params.put("operation", "0");
        }
        // User id and token come from getUser_2() here, unlike most methods, which read the stored
        // user info.
        params.put("userid", AppUtils.getApplication().getUser_2().getUserId());
        params.put("Token", AppUtils.getApplication().getUser_2().getToken());
        params.put("goodsname", title);
        params.put("typeid", kindId);
        params.put("goodsprice", price);
        // These values are fixed on every release: rolexid "1" and isbargain "0". voicemessage,
        // browsenumber and remark are sent as empty strings.
        params.put("rolexid", "1");
        params.put("goodsdesc", content);
        params.put("voicemessage", "");
        params.put("releaseuserphone", phone);
        params.put("browsenumber", "");
        params.put("isbargain", "0");
        params.put("remark", "");
        params.put("RegionName", PreferenceUtil.getPreferenceUtil().getString("KEY_CITY"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SECOND_HAND_URL, params, 206, -206);
    }

    public void getSecondDetail(Handler handler, String shGoodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "wupinxiangqiang");
        params.put("SHGoodsID", shGoodsId);
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SECOND_HAND_URL, params, 207, -207);
    }

    /**
     * Differs from setSecondDelete only in operation ("5" here, "4" there) and in its codes.
     */
    public void setSecondSaled(Handler handler, String shGoodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Set_SecondHandGoods");
        params.put("operation", "5");
        params.put("SHGoodsID", shGoodsId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SECOND_HAND_URL, params, 208, -208);
    }

    public void setSecondDelete(Handler handler, String shGoodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Set_SecondHandGoods");
        params.put("operation", "4");
        params.put("SHGoodsID", shGoodsId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SECOND_HAND_URL, params, 209, -209);
    }

    /**
     * operation is fixed at "2"; typeid is sent as given.
     */
    public void getSecondKindList(Handler handler, String typeid) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "ershoujizi");
        params.put("operation", "2");
        params.put("typeid", typeid);
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SECOND_HAND_URL, params, 210, -210);
    }

    public void setPingLunAndDisagreeOrAgree(Handler handler, String id, final String content, final String isAgree) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "CustSuggest_set");
        params.put("operation", "3");
        params.put("ID", id);
        // Content is left out when null or empty; TextUtils.isEmpty accepts null.
        if (!TextUtils.isEmpty(content)) {
            params.put("Content", content);
        }
        // isAgree must not be null. Only "0" and "1" are forwarded; any other value sends no
        // IsAgree, so the request may carry Content alone.
        if (isAgree.equals("0") || isAgree.equals("1")) {
            params.put("IsAgree", isAgree);
        }
        params.put("universityId", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.NEED_URL, params, 197, -197);
    }

    /**
     * operation "5" on the same action used by setPingLunAndDisagreeOrAgree with operation "3".
     */
    public void setFaBu(Handler handler, String content, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "CustSuggest_set");
        params.put("operation", "5");
        params.put("SuggestContent", content);
        params.put("title", title);
        params.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.NEED_URL, params, 200, -200);
    }

    //获取评论列表数据
    public void getPingLunList(Handler handler, String id, int dataIndex) {
        // Raw Map and HashMap, so key and value types are not checked at compile time. dataIndex +
        // "" gives the decimal form, e.g. 3 becomes "3".
        Map params = new HashMap();
        params.put("action", "CustSuggest_get");
        params.put("operation", "3");
        params.put("ID", id);
        // The token comes from getUser_2() rather than from stored user info.
        params.put("Token", AppUtils.getApplication().getUser_2().getToken());
        params.put("dataindex", dataIndex + "");
        params.put("datasize", "10");
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }

        }, handler, Constant.NEED_URL, params, 198, -198);
    }

    /**
     * operation "2" lists without an ID. operation "3" in getPingLunList adds the ID of one entry.
     */
    public void getXuqiuList(Handler handler, int dataIndex) {
        Map params = new HashMap();
        params.put("action", "CustSuggest_get");
        params.put("operation", "2");
        params.put("Token", AppUtils.getApplication().getUser_2().getToken());
        params.put("dataindex", dataIndex + "");
        params.put("datasize", "10");
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.NEED_URL, params, 199, -199);
    }

    //获取轮播图
    public void getLoopImages(Handler handler) {
        // Always asks for DataIndex 1 with DataSize 8; there is no paging argument.
        Map<String, String> params = new HashMap<>();
        params.put("action", "carouselinfo_get");
        params.put("operation", "6");
        params.put("DataSize", "8");
        params.put("DataIndex", "1");
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SCHOOL_MARKET_MANAGER_URL, params, 15, -15);
    }

    //获取首页列表数据
    public void getHomeList(Handler handler, int dataIndex, final String universityId) {
        // userid is added only when logged in, so the request is still sent for anonymous users.
        Map<String, String> params = new HashMap<>();
        params.put("action", "Related_get1");
        params.put("operation", "6");
        params.put("RegionName", PreferenceUtil.getPreferenceUtil().getString("KEY_CITY"));
        if (AppUtils.isLogin()) {
            params.put("userid", AppUtils.getUserInfo("USERID"));
        }
        params.put("dataindex", String.valueOf(dataIndex));
        params.put("datasize", "10");
        // universityId comes from the argument, not from stored user info, and is put in even when
        // null.
        params.put("UniversityId", universityId);
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.COMMON_URL, params, 17, 17);
    }

    //更新app
    public void updateAppVersion(Handler handler) {
        // Every value is fixed, so the request is the same on every call.
        Map<String, String> params = new HashMap<>();
        params.put("action", "Version_get");
        params.put("operation", "2");
        params.put("SystemType", "1");
        params.put("SystemOrDelivery", "3");
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.COMMON_URL, params, 18, -18);
    }

    //配送员配送费
    public void getSendInfo(Handler handler) {
        // Fixed first page of 10 with no paging argument.
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_P_DeliveryPriceTM");
        params.put("operation", "2");
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("dataindex", "1");
        params.put("datasize", "10");
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.COMMON_URL, params, 19, -19);
    }

    //移动到收藏
    public void moveToCollect(Handler handler, String goodsId) {
        // collecttype is fixed at "0". The user and university come from stored user info.
        Map<String, String> params = new HashMap<>();
        params.put("action", "set_SSGoodsCollectInfo");
        params.put("operation", "4");
        params.put("userid", AppUtils.getUserInfo("USERID"));
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("goodsid", goodsId);
        params.put("collecttype", "0");
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, params, 20, -20);
    }

    //获取特卖商品详情
    public void getSpecialDetails(Handler handler, String goodsId, String specId) {
        // userid is added only when logged in. SpecID and goodsid are always put in, and HashMap
        // keeps them even when null.
        Map<String, String> params = new HashMap<>();
        params.put("action", "SpecialSale_get");
        params.put("operation", "3");
        params.put("SpecID", specId);
        if (AppUtils.isLogin()) {
            params.put("userid", AppUtils.getUserInfo("USERID"));
        }
        params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
        params.put("goodsid", goodsId);
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.SPECIAL_SALE_URL, params, 24, -24);
    }


    public void getButtons1(Handler handler) {
        // operation "0" with the stored UniversityId, sent through newPostRequest.
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_universityid");
        params.put("operation", "0");
        params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.COMMON_URL, params, 16, -16);
    }

    //获取优惠券
    public void getCouponList(Handler handler, int dataIndex) {
        // The university id comes from the application object, not from
        // getUserInfo("UNIVERSITYID"). UserID is added only when logged in.
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetReceiveDiscountList");
        params.put("UniversityId", AppUtils.getApplication().getUniversityid());
        params.put("dataindex", String.valueOf(dataIndex));
        params.put("datasize", "10");
        if (AppUtils.isLogin()) {
            params.put("UserID", AppUtils.getUserInfo("USERID"));
        }
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, params, 124, -124);
    }

    /**
     * Only the pool detail id and the token are sent.
     */
    public void getOneCoupon(Handler handler, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "UserReceiveDiscount");
        params.put("M_DiscountPoolDetailId", id);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.DISCOUNT_COUPON_URL, params, 125, -125);
    }

    //获取进度列表
    public void getProgressList(Handler handler, int dataIndex) {
        // Paged, 10 per page, for the stored user.
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetGoodsReturn");
        params.put("operation", "1");
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("dataindex", String.valueOf(dataIndex));
        params.put("datasize", "10");
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.RETURN_MANAGER_URL, params, 25, -25);
    }

    public void cancelReturn(Handler handler, String erpgoodsreturnId, int status) {
        // status is sent as its decimal string, e.g. 2 becomes "2".
        Map<String, String> params = new HashMap<>();
        params.put("action", "SetGoodsReturn");
        params.put("operation", "2");
        params.put("status", String.valueOf(status));
        params.put("ERP_GoodsReturnId", erpgoodsreturnId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.RETURN_MANAGER_URL, params, 26, -26);
    }


    //获取楼号list
    public void getBuilderNumberList(Handler handler, String id, String builder, int dataIndex) {
        // Raw Map again. dataIndex is converted with + "", and builder goes out under the key
        // shown.
        Map params = new HashMap();
        params.put("action", "AddressTakeInfo_get");
        params.put("operation", "4");
        params.put("RegionID",id);
        params.put("Token", AppUtils.getApplication().getUser_2().getToken());
        params.put("dataindex", dataIndex + "");
        params.put("datasize", "10");
        params.put("Biulind", builder);
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.ADDRESS_MANAGER_URL, params, 41, -41);
    }

    /**
     * RegionName is left out when null or empty, so no region filter is sent.
     */
    public void getCarSearchCityList(Handler handler, String regionName) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "shi_getList");
        params.put("operation", "0");
        if (!TextUtils.isEmpty(regionName)) {
            params.put("RegionName", regionName);
        }
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.BIAN_MIN_URL, params, 42, -42);
    }

    /**
     * Same optional RegionName rule as getCarSearchCityList, plus a fixed RegionType "3".
     */
    public void getCityList(Handler handler, String regionName) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "Regioninfo_Getinfo");
        params.put("operation", "0");
        params.put("RegionType", "3");
        if (!TextUtils.isEmpty(regionName)) {
            params.put("RegionName", regionName);
        }
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.ZT_URL, params, 43, -43);
    }

    /**
     * Unlike the city lookups, RegionName is always put in here, even when null.
     */
    public void getSchoolRegion(Handler handler, String universityId, String regionName) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "AddressTakeInfo_get");
        params.put("operation", "3");
        params.put("Token", AppUtils.getApplication().getUser_2().getToken());
        params.put("UniversityId", universityId);
        params.put("RegionName", regionName);
        postRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }

        }, handler, Constant.ADDRESS_MANAGER_URL, params, 44, -44);
    }





    /**
     * Only operation and BusinessTypeID are sent; no user or token.
     */
    public void getShangjiaSortItemList(Handler handler, String businessTypeID) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "bjGoodsInfoList_get");
        params.put("operation", "3");
        params.put("BusinessTypeID", businessTypeID);
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.NEW_SHANG_JIA_URL, params, 104, -104);
    }

    /**
     * The city comes from the KEY_CITY preference.
     */
    public void getBSLoop(Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetBCarouselList");
        params.put("RegionName", PreferenceUtil.getPreferenceUtil().getString("KEY_CITY"));
        newPostRequest(new NetCallBack(){
            @Override
            public <T> T onSuccess(T data) {
                return data;
            }
        }, handler, Constant.LBYX_BUSINESS, params, 65, -65);
    }

}
