package com.selbeza.reliable.request;

import android.os.Handler;

import com.selbeza.reliable.business.meal.bean.MealLeft;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.wxutils.MD5;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GoodsRequest {
	public interface NetCallBack {
		<T> T onSuccess(T t);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void registerLBYXUser(Handler mHandler, String mobile, String password,
								 String confirmPassword, String inviteCode, String devicenumber) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "MessageAuthentication_get");
		mParams.put("operation", "8");
		mParams.put("mobile", mobile);
		mParams.put("password", MD5.getMessageDigest(password.getBytes()));
		mParams.put("qupassword", MD5.getMessageDigest(confirmPassword.getBytes()));
		mParams.put("InvitedYards", inviteCode);
		mParams.put("devicenumber", devicenumber);
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.COMMON_URL, mParams, 0x83, -0x83);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void updatepsw(Handler mHandler, String oldpass, String newpass1, String newpass2) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "Register_set");
		mParams.put("operation", "2");
		mParams.put("oldpass", MD5.getMessageDigest(oldpass.getBytes()));
		mParams.put("newpass1", MD5.getMessageDigest(newpass1.getBytes()));
		mParams.put("newpass2", MD5.getMessageDigest(newpass2.getBytes()));
		mParams.put("userid", AppUtils.getUserInfo("USERID"));
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.COMMON_URL, mParams, 0x85, -0x85);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void findpsw(Handler mHandler, String mobile, String password) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "MessageAuthentication_get");
		mParams.put("operation", "9");
		mParams.put("mobile", mobile);
		mParams.put("password", MD5.getMessageDigest(password.getBytes()));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.COMMON_URL, mParams, 0x84, -0x84);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void saleshoplist(Handler mHandler, int index) {
		Map mParams = new HashMap<>();
		mParams.put("action", "bjGoodsInfoList_get");
		mParams.put("operation", "4");
		mParams.put("universityid", AppUtils.getApplication().getUniversityid());
		mParams.put("dataindex", index + "");
		mParams.put("datasize", "10");
		mParams.put("dqLatitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Latitude()));
		mParams.put("dqLongitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Longitude()));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.SHANG_JIA_URL, mParams, 0x86, -0x86);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void saveUserAddr(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "SQUser_set");
		if (AppUtils.isLogin()) {
			mParams.put("UserID", AppUtils.getUserInfo("USERID"));
			mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		}
		mParams.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
		mParams.put("operation", "0");
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.ZT_URL, mParams, 123, -123);
	}

	public void getLastAddr(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetDefaultUniversity");
		if (AppUtils.isLogin()) {
			mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		}
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.SIGNIN_URL, mParams, 0x8, -0x8);
	}

	public void bsCuiDan(Handler mHandler, String orderId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "ReminderTakeawayOrder");
		mParams.put("OrderID", orderId);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x4c, -0x4c);
	}

	public void bsReturnOrder(Handler mHandler, String orderId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "BackTakeawayOrder");
		mParams.put("OrderID", orderId);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x4e, -0x4e);
	}

	public void bssetComment(Handler mHandler, String orderId, String score, String evaluateInfo) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "SetOrderEvaluate");
		mParams.put("OrderID", orderId);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserId", AppUtils.getUserInfo("USERID"));
		mParams.put("Score", score);
		mParams.put("EvaluateInfo", evaluateInfo);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x4f, -0x4f);
	}

	public void bsSureArrived(Handler mHandler, String orderId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "ArrivedTAOrder");
		mParams.put("OrderID", orderId);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserId", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.BUSINESS_ORDER, mParams, 0x4d, -0x4d);
	}

	public void bstaCancelOrder(Handler mHandler, String orderId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "CancelBookOrder");
		mParams.put("OrderID", orderId);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x50, -0x50);
	}

	public void bsunpayCancelOrder(Handler mHandler, String orderId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "CancelOrder");
		mParams.put("OrderID", orderId);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserId", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x56, -0x56);
	}

	public void bstrcRefund(Handler mHandler, String orderId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "CancelCouponOrder");
		mParams.put("OrderID", orderId);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x55, -0x55);
	}

	public void bshCancelOrder(Handler mHandler, String orderId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "CancelHotelOrder");
		mParams.put("OrderID", orderId);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x50, -0x50);
	}

	public void setTakeawayOrder(Handler mHandler, String businessId, String hoursType, String beginTime,
								 int ispeisong, String remark, String jsonString) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "CreateTakeawayOrder");
		mParams.put("OrderType", "1");
		mParams.put("BusinessID", businessId);
		mParams.put("RSID", hoursType);
		mParams.put("HReceiveTime", beginTime);
		mParams.put("IsImmediately", String.valueOf(ispeisong));
		if (!StringUtils.isEmpty(remark)) {
			mParams.put("Remark", remark);
		}
		mParams.put("OrderDetails", jsonString);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x49, -0x49);
	}

	public void setBSRBookOrder(Handler mHandler, String businessId, String tightList_string, String seatNumbers,
								String cantactPerson, String mobile, String remark, String jsonString) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "CreateBookOrder");
		mParams.put("OrderType", "5");
		mParams.put("BusinessID", businessId);
		mParams.put("BookingTime", tightList_string);
		mParams.put("PeopleAmount", seatNumbers);
		mParams.put("LinkMan", cantactPerson);
		mParams.put("Phone", mobile);
		if (!StringUtils.isEmpty(remark)) {
			mParams.put("Remark", remark);
		}
		mParams.put("OrderDetails", jsonString);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x51, -0x51);
	}

	public void setBSROrderOrder(Handler mHandler, String businessId, String tableName, String remark,
								 String jsonString) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "CreatePointOrder");
		mParams.put("OrderType", "-2");
		mParams.put("BusinessID", businessId);
		mParams.put("TableName", tableName);
		if (!StringUtils.isEmpty(remark)) {
			mParams.put("Remark", remark);
		}
		mParams.put("OrderDetails", jsonString);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x53, -0x53);
	}

	public void getUserCartInfo(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "ShoppingCart_get");
		mParams.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.CART_URL, mParams, 0x2, -0x2);
	}

	public void getDefaultAddr(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "AddressTakeInfo_get");
		mParams.put("operation", "2");
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.ADDRESS_MANAGER_URL, mParams, 0x1e, -0x1e);
	}

	public void updateNickname(Handler mHandler, String nickName) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "Register_set");
		mParams.put("operation", "1");
		mParams.put("NickName", nickName);
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.COMMON_URL, mParams, 0x73, -0x73);
	}

	public void setCartDelete(Handler mHandler, String cgid) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "ShoppingCart_get");
		mParams.put("operation", "99");
		mParams.put("cgid", cgid);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.SCHOOL_MARKET_MANAGER_URL, mParams, 0x33, -0x33);
	}


	public void updateCartGoodsInfo(Handler mHandler, String cgid) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "updateInvalid");
		mParams.put("CGID", cgid);
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.CART_URL, mParams, 0x63, -0x63);
	}

	public void getReturnGoodsList(Handler mHandler, int dataIndex) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetUserGoodsList");
		mParams.put("operation", "1");
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("dataindex", String.valueOf(dataIndex));
		mParams.put("datasize", "10");
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.RETURN_MANAGER_URL, mParams, 0x1b, -0x1b);
	}

	public void getBeforeBuying(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "WelfareBeforeIndex");
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.GOOD_LUCK_URL, mParams, 0x6a, -0x6a);
	}

	public void isHaveFudai(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "WelfareGreenDot");
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.GOOD_LUCK_URL, mParams, 0x5f, -0x5f);
	}

	public void addBeforeGoodsIntoCart(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "WelfareBefore_get");
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.GOOD_LUCK_URL, mParams, 0x59, -0x59);
	}

	public void closeGoodLuck(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "OnWelfareBeforeClose");
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.GOOD_LUCK_URL, mParams, 0x5a, -0x5a);
	}

	public void getAfterBuyingList(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "WelfareAfterIndex");
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.GOOD_LUCK_URL, mParams, 0x58, -0x58);
	}

	public void getOneAfterGoods(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "WelfareAfter_get");
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UniversityID", AppUtils.getUserInfo("UNIVERSITYID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.GOOD_LUCK_URL, mParams, 0x5b, -0x5b);
	}

	public void getBSOrderNum(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetMyBOrderAmount");
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		mParams.put("UserId", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x5c, -0x5c);
	}

	public void getOpeningHours(Handler mHandler) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "YingyeTime");
		mParams.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.COMMON_URL, mParams, 0x3, -0x3);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void getShangjiaMoreList(Handler mHandler, int index, String businessName) {
		Map mParams = new HashMap<>();
		mParams.put("action", "bjGoodsInfoList_get");
		mParams.put("operation", "5");
		mParams.put("dataindex", index + "");
		mParams.put("datasize", "10");
		mParams.put("Sort", "0");
		mParams.put("BusinessName", businessName);
		mParams.put("dqLatitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Latitude()));
		mParams.put("dqLongitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Longitude()));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.NEW_SHANG_JIA_URL, mParams, 0x66, -0x66);
	}

	public void getTakeawayLeft(Handler mHandler, String businessId) {

		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetCustomType");
		mParams.put("BusinessID", businessId);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return (T) NewJsonUtils.parseArray(t.toString(), MealLeft.class);
			}
		}, mHandler, Constant.LBYX_BUSINESS, mParams, 0x2f, -0x2f);
	}

	public void getTakeawayGoods(Handler mHandler, String businessId, String takeawayType) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetCustomTypeGoodsList");
		mParams.put("BusinessID", businessId);
		mParams.put("TakeAwayType", takeawayType);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return (T) NewJsonUtils.parseArray(t.toString(), MealLeft.class);
			}
		}, mHandler, Constant.LBYX_BUSINESS, mParams, 0x2f, -0x2f);
	}

	public void getBSCommentList(Handler mHandler, String businessId, int dataindex, String dataSize) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetBusinessEvaluateList");
		mParams.put("BusinessID", businessId);
		mParams.put("dataindex", String.valueOf(dataindex));
		mParams.put("datasize", dataSize);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS, mParams, 0x54, -0x54);
	}

	public void getStoreDetails(Handler mHandler, String customType, String businessId, String typeId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetBusinessStoreInfo");
		mParams.put("BusinessID", businessId);
		mParams.put("CustomType", customType);
		if (!StringUtils.isEmpty(typeId)) {
			mParams.put("TypeID", typeId);
		}
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS, mParams, 0x30, -0x30);
	}

	public void getRestaurantDetails(Handler mHandler, String businessId, String typeId, int takeawayType, int dataIndex) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetTakeAwayStoreInfo");
		mParams.put("BusinessID", businessId);
		// type 3 is sent to the server as type 2
		mParams.put("TakeAwayType", String.valueOf(takeawayType == 3 ? 2 : takeawayType));
		mParams.put("TypeID", typeId);
		mParams.put("dataindex", String.valueOf(dataIndex));
		mParams.put("datasize", "10");
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS, mParams, 0x30, -0x30);
	}

	public void getSelfTimes(Handler mHandler, String pickUpCenterId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "TimePeriodlist_get");
		mParams.put("PickUpCenterID", pickUpCenterId);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return (T) NewJsonUtils.parseArray(t.toString(), String.class);
			}
		}, mHandler, Constant.ZT_URL, mParams, 0x32, -0x32);
	}

	public void getBSRegionList(Handler mHandler, int dataIndex, String regionName) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetRegionList");
		if (!StringUtils.isEmpty(regionName)) {
			mParams.put("RegionName", regionName);
		}
		mParams.put("Latitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Latitude()));
		mParams.put("Longitude", String.format(Locale.getDefault(), "%f", AppUtils.getApplication().getM_Longitude()));
		mParams.put("dataindex", String.valueOf(dataIndex));
		mParams.put("datasize", "10");
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.LBYX_BUSINESS_ORDER, mParams, 0x2c, -0x2c);
	}
}
