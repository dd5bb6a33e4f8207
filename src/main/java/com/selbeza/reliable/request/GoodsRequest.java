/*
 * Builds form-parameter maps for the app's many server actions and posts them, then reports each
 * outcome to the caller's Handler as a Message whose what is usually a fixed number for that call
 * on success and its negation on failure. One lazily created GoodsRequest instance serves all
 * callers. Its request methods read the token, user id and university id from AppUtils at call
 * time, pick a URL and a number pair, and pass the map to one of three private senders.
 * postRequest and newPostRequest queue a Volley POST with time and digest headers and differ in
 * how they judge a reply: by the message text JsonUtils.getMsg returns, or by the numeric result
 * code NewJsonUtils reads. updateImage uploads a bitmap on its own thread and carries its fields
 * in a query string built by getParams, while each request supplies a NetCallBack that may turn
 * the raw reply into parsed data before it reaches the handler.
 */
package com.selbeza.reliable.request;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.wxutils.MD5;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import java.util.HashMap;
import java.util.Map;
import com.google.gson.Gson;
import com.im.tools.IMType;
import com.selbeza.reliable.mine.oderform.bean.CartParams;
import java.util.List;
import java.util.Locale;
import com.selbeza.reliable.bean.ZTBean;
import com.selbeza.reliable.business.meal.bean.MealLeft;
import com.selbeza.reliable.home.bean.GoodsType;
import com.selbeza.reliable.home.bean.Goods;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.im.service.LoopService;
import com.selbeza.reliable.bean.User;
import com.selbeza.reliable.bean.UserJsonUtils;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.VersionUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request methods keep no per-call state on the instance: each one fills a fresh HashMap, chooses
 * a sender, and returns at once without a value. Results reach the caller only through the Handler
 * it passes, as a Message whose what tells the outcome and whose obj carries the data.
 */
public class GoodsRequest {

	/**
	 * The shared instance. Nothing resets it, so once created it lives as long as the process.
	 */
	private static GoodsRequest request;

	/**
	 * Overwritten from AppUtils.getRequestQueue at the start of every post, and used only to add
	 * the request just built.
	 */
	private RequestQueue requestQueue;

	private Activity activity;

	/**
	 * Private, so the only way to obtain an instance is through getIntance.
	 */
	private GoodsRequest() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GoodsRequest getIntance() {
		if (request == null) {
			request = new GoodsRequest();
		}
		return request;
	}

	/**
	 * Posts params as a form to url and judges the reply by the text JsonUtils.getMsg extracts
	 * from it. A success sends successed to handler with the callback's result as obj, and most
	 * failures send failed. Some replies send nothing at all: a body containing either marker
	 * text, and any body that is not JSON. A waiting screen then gets neither number.
	 */
	private void postRequest(final NetCallBack callBack, final Handler handler,
			String url, final Map<String, String> params,
			final int successed, final int failed) {

		// Taken afresh on each call rather than kept from the constructor.
		requestQueue = AppUtils.getRequestQueue();
		// The anonymous subclass overrides getParams and getHeaders. Volley calls them when it
		// sends the request, not here, so the map passed in is read later and its contents at send
		// time are what go out.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// Both marker checks run on the raw text before the JSON test, so they
						// apply even when the body is not JSON. Each shows a toast and returns
						// without calling the handler.
						if(result.contains("非法身份")){
							ScreenUtils.showMessage("需要下载新版本");
							return;
						}
						// The second marker opens LoginActivity from the application context.
						// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
						// non-activity context, and CLEAR_TOP removes activities stacked above an
						// existing LoginActivity in its task.
						if(result.contains("身份验证有误")){
							ScreenUtils.showMessage("登录过期，请重新登录");
							Intent intent = new Intent(AppUtils.getApplication(), LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							AppUtils.getApplication().startActivity(intent);
							return;
						}
						// A body that is not JSON and has neither marker is dropped with no toast
						// and no handler message.
						if (!JsonUtils.isJson(result)) {
							return;
						}
						// Writes every JSON reply, whole, to the log at error level under a fixed
						// tag.
						Log.e("chj", result);
						// The extracted text decides every branch below. An empty or null value,
						// the exact lowercase "succ", and a set of case-insensitive codes each
						// take their own path.
						String code = JsonUtils.getMsg(result);

						// Here LoginActivity is started with only NEW_TASK, so unlike the marker
						// case no activities are cleared. The handler still gets failed, with the
						// empty or null code itself as obj.
						if (TextUtils.isEmpty(code)) {
							// 未登录
							Intent intent = new Intent(AppUtils.getApplication(), LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AppUtils.getApplication().startActivity(intent);
							callBackErrorMessage(code, handler, failed);
						} else if ("succ".equals(code)) {
							// Only the exact lowercase "succ" counts as success here, while the
							// codes further down match regardless of case. The callback's return
							// value, not the raw reply, becomes obj, so a callback that parses the
							// reply changes what the handler receives.
							if (callBack != null) {
								Object t = callBack.onSuccess(result);
								callBackMessage(t, handler, successed);
							} else {
								// With no callback the handler still gets successed, but obj is a
								// fixed text instead of any reply data.
								callBackMessage("失败", handler, successed);
							}
						}
						else if("NOVerificationCode".equals(code)){
							// Treated like success, so the handler gets successed with the
							// callback's result. callBack is used with no null check in this
							// branch, so a caller that reaches it must have passed a callback.
							callBackMessage(callBack.onSuccess(result),handler, successed);
						}
						else if("repeat".equalsIgnoreCase(code)){
							// The four limit codes below share one pattern: a fixed toast, then
							// the callback runs and its result is sent under failed. The handler
							// therefore receives parsed data under the failure number. Example: a
							// code of "REPEAT" lands here because equalsIgnoreCase ignores case.
							ScreenUtils.showMessage("特卖商品每个账号每天限购一件~");
							// As in the other three limit branches, callBack.onSuccess is called
							// without a null check.
							callBackMessage(callBack.onSuccess(result), handler, failed);
						}
						else if("nonewmen".equalsIgnoreCase(code)){
                            ScreenUtils.showMessage("新人专区限购一件");
							callBackMessage(callBack.onSuccess(result), handler, failed);
						}
						else if("nogoods".equalsIgnoreCase(code)){
                            ScreenUtils.showMessage("该商品已下架或该商圈不存在该商品");
							callBackMessage(callBack.onSuccess(result), handler, failed);
						}
						else if("ActiveEnd".equalsIgnoreCase(code)){
							ScreenUtils.showMessage("活动已结束");
							callBackMessage(callBack.onSuccess(result), handler, failed);
						}
                        else {
							// Any other non-empty code shows no toast and sends failed with the
							// whole reply text as obj, not the code alone.
							callBackErrorMessage(result, handler, failed);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Volley routes network errors, timeouts and HTTP error statuses here. The
						// VolleyError is not inspected, and obj is always the same fixed text.
						callBackErrorMessage("失败", handler, failed);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Returns the caller's map as it is, and Volley form-encodes it into the POST
				// body. Keys go out exactly as spelled, so "Token" and "token" are two different
				// fields.
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// A new map is built each time Volley asks for headers, so the time and the digest
				// are computed at send time, not when the request method ran.
				Map<String, String> headers = new HashMap<>();
				// This sender puts "A" in front of the version name, while newPostRequest sends
				// the name alone. Example: a version name of 3.2 goes out as "A3.2" here and "3.2"
				// there.
				headers.put("version", "A" + AppUtils.getVersionName());
				headers.put("User-Agent", "LBYX 1.0");
				String time = StringUtils.getDateString(); // one instant for both headers
				// The SID value is a fixed prefix followed by MD5.getMessageDigest of the time
				// string's bytes in the default charset. It changes whenever the time text
				// changes, and it must match the time in HTTP_LBYX_TIME, which is why both come
				// from the single time variable.
				headers.put(
						"HTTP_LBYX_SID",
						"YOUR_LBYX_SID_PREFIX"
								+ MD5.getMessageDigest(time.getBytes()));
				headers.put("HTTP_LBYX_TIME", time);
				return headers;
			}
		};
		// Applied before add, because once the request is on the queue a dispatcher may pick it up
		// at any moment.
		CommonUtils.requestTime(stringRequest);
		requestQueue.add(stringRequest);
	}


	/**
	 * 全新的请求接口
	 */
	private void newPostRequest(final NetCallBack callBack, final Handler handler,
			String url, final Map<String, String> params,
			final int successed, final int failed) {
		// Uses the same transport and headers as postRequest, but judges a reply by
		// NewJsonUtils.getResultCode rather than a message text. There is no JSON check first, and
		// only one marker text is tested. Result code 0 is success, 4 opens the login screen, and
		// any other code is reported as failed.
		requestQueue = AppUtils.getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				// The only marker this sender checks. It shows a toast and ends with no handler
				// message, like the same check in postRequest.
				if(result.contains("非法身份")){
					ScreenUtils.showMessage("需要下载新版本");
					return;
				}

				// Each branch test calls getResultCode again on the same text, so one reply can be
				// parsed up to three times. Code 4 opens LoginActivity with NEW_TASK only and
				// sends failed with the server's error message as obj.
				if(4 == NewJsonUtils.getResultCode(result)){
					// 未登录
					Intent intent = new Intent(AppUtils.getApplication(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppUtils.getApplication().startActivity(intent);
					callBackErrorMessage(NewJsonUtils.getErrMsg(result), handler, failed);
				}else if(NewJsonUtils.getResultCode(result) == 0){
					// On code 0 the callback's result becomes obj. Callbacks such as those in
					// getHotMarket and getBuinessList return a parsed list, so the handler must
					// expect that type for their numbers rather than a string.
					if (callBack != null) {
						Object t = callBack.onSuccess(result);
						callBackMessage(t, handler, successed);
					} else {
						// A null callback still reports successed, with a fixed text in place of
						// the reply.
						callBackMessage("失败", handler, successed);
					}
				}else{
					// Code 23 shows the server's own error message as the toast, and stays silent
					// when that message is empty. Any other nonzero code other than 4 shows a
					// generic retry toast. Example: a code of 7 shows the generic toast and then
					// sends failed.
					if(NewJsonUtils.getResultCode(result) == 23){
						if(!StringUtils.isEmpty(NewJsonUtils.getErrMsg(result))){
							ScreenUtils.showMessage(NewJsonUtils.getErrMsg(result));
						}
					}else{
						ScreenUtils.showMessage("系统错误，请重试！");
					}
					// Both failure toasts lead here, so the handler always gets failed with the
					// server's error message as obj, whatever was shown.
					callBackErrorMessage(NewJsonUtils.getErrMsg(result), handler, failed);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// As in postRequest, any transport failure gives failed with a fixed text, so the
				// handler cannot tell a timeout from an HTTP error.
				callBackErrorMessage("失败", handler, failed);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				// No "A" prefix here, unlike the header postRequest sends.
				headers.put("version", AppUtils.getVersionName());
				headers.put("User-Agent", "LBYX 1.0");
				String time = StringUtils.getDateString(); // one instant for both headers
				headers.put(
						"HTTP_LBYX_SID",
						"YOUR_LBYX_SID_PREFIX"
								+ MD5.getMessageDigest(time.getBytes()));
				headers.put("HTTP_LBYX_TIME", time);
				return headers;
			}
		};
		CommonUtils.requestTime(stringRequest);
		requestQueue.add(stringRequest);
	}


	/**
	 * Uploads photo to url on a new thread, so the caller returns at once. The callback runs on
	 * that worker thread, and results reach the UI only through handler messages. This method
	 * takes no field map, so every form field must already be in url, which is how
	 * updateGoodsEvaluation and updateReturnGoodsImage call it through getParams.
	 */
	private void updateImage(final NetCallBack callBack,
							 final Handler handler, final String url, final Bitmap photo,
							 final int successed, final int failed) {


		// Each call starts its own Thread. Nothing here can cancel it once started.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// uploadFile blocks this worker thread until a reply comes back, and a null or
				// empty reply is treated as failure.
				String result = CommonUtils.uploadFile(photo, url);
				if (result == null || result.length() == 0) {
					// The obj for this failure is whatever NewJsonUtils.getErrMsg returns for the
					// empty or null reply itself.
					callBackErrorMessage(NewJsonUtils.getErrMsg(result), handler, failed);
					return;
				}
				// After the check above this is always true. Only result code 0 counts as success,
				// and no toast is shown on either path, unlike newPostRequest.
				if (result.length() > 0) {
					if(NewJsonUtils.getResultCode(result) == 0){
						if (callBack != null) {
							Object t = callBack.onSuccess(result);
							callBackMessage(t, handler, successed);
						} else {
							// With no callback, success carries a null obj, not the fixed text the
							// two post senders use.
							callBackMessage(null, handler, successed);
						}
					}else{
						// Any nonzero result code sends failed with the server's error message.
						callBackErrorMessage(NewJsonUtils.getErrMsg(result), handler, failed);
					}
				}
			}
		}).start();
	}

	/**
	 * Wraps t and what in a new Message and queues it on handler, so it is handled later on that
	 * handler's looper thread. A null handler makes the call do nothing, which lets callers pass
	 * null when they do not need the result.
	 */
	private <T> void callBackErrorMessage(T t, Handler handler, int what) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = t;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Builds the same Message as callBackErrorMessage. Only the what value passed in tells the
	 * handler whether it is a success.
	 */
	private <T> void callBackMessage(T t, Handler handler, int what) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = t;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Short form that passes null for the discount, count-spec and parent ids, so none of those
	 * three keys is sent.
	 */
	public void operCart(final Handler handler, final String num,
			final String repertoryId, String checked, final String sgid){
		operCart(handler, num, repertoryId, checked, sgid, null, null, null);
	}

	/**
	 * Adds or updates a cart line through ShoppingCart_add and reports with what 1 or -1.
	 * RepertoryId, Checked and the stored token are always put, even when null, while each
	 * optional id is added only when StringUtils.isEmpty rejects it.
	 */
	public void operCart(final Handler handler, final String num,
			final String repertoryId, String checked, final String sgid, String DiscountSpecID, String NumSpecID, String ParentRepertoryId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "ShoppingCart_add");
		params.put("RepertoryId", repertoryId);
		// An empty or null num leaves Num out of the request entirely.
		if (!StringUtils.isEmpty(num)) {
			params.put("Num", num);
		}
		params.put("Checked", checked);

		// An SGID of "0" is handled like an empty one and left out.
		if (!StringUtils.isEmpty(sgid) && !sgid.equals("0")) {
			params.put("SGID", sgid);
		}
		params.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
		params.put("Token", AppUtils.getUserInfo("TOKEN"));

		if (!StringUtils.isEmpty(DiscountSpecID)) {
			params.put("DiscountSpecID", DiscountSpecID);
		}

		if (!StringUtils.isEmpty(NumSpecID)) {
			params.put("NumSpecID", NumSpecID);
		}

		if (!StringUtils.isEmpty(ParentRepertoryId)) {
			params.put("ParentRepertoryId", ParentRepertoryId);
		}

		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				// The success toast appears only for a positive whole-number quantity. Example:
				// num "2" shows it, while "0", "-1" or an empty num shows nothing. A num that is
				// not an integer makes parseInt throw NumberFormatException inside the response
				// listener, after the server has already answered.
				if (!StringUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
					ScreenUtils.showMessage("添加成功");
				}
				return (T) result;
			}
		}, handler, Constant.CART_URL, params, 1, -1);
	}

	/**
	 * Same as the eight-argument form with ParentRepertoryId left null.
	 */
	public void operCart(final Handler handler, final String num,
			final String repertoryId, String checked, final String sgid, String DiscountSpecID, String NumSpecID) {
		operCart(handler, num, repertoryId, checked, sgid, DiscountSpecID, NumSpecID, null);
	}

	/**
	 * 领取188大礼包
	 */
	public void newPerson188(final Handler handler){
		// Sends the stored token and university id only. The reply goes through unparsed as what
		// 122 or -122.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action","GetNewPeopleGift");
		params.put("Token", AppUtils.getUserInfo("TOKEN"));
		params.put("UniversityId",AppUtils.getUserInfo("UNIVERSITYID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T) result;
			}
		}, handler, Constant.NEW188_URL, params, 122, -122);
	}

	/**
	 * 商圈类型列表
	 */

	public void getCouponType(final Handler handler){
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetTypesList");
		// The university id comes from the application object rather than getUserInfo, and no
		// token is attached.
		params.put("UniversityId", AppUtils.getApplication().getUniversityid());
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T) result;
			}
		}, handler, Constant.DISCOUNT_COUPON_URL, params, 55, -55);
	}

	/*
	 * 首页商家更多
	 */
	public void getBSMore(final Handler handler){
		// Only the action name is sent, with no token or user id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action","GetMoreTypesList");
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T) result;
			}
		}, handler, Constant.LBYX_BUSINESS, params, 87, -87);
	}


	/*
	* 绑定账户信息
	* */
    public void setAccountInfo(final Handler handler, String zhanghao, String zhanghaoName){
        // User id and token are read from getUser_2(), which must not be null here. The account
        // number and name are passed on as given, with operation fixed at "1".
        Map<String, String> params = new HashMap<String, String>();
        params.put("action","BanlaceInfo_Set");
        params.put("operation","1");
        params.put("Zhanghao",zhanghao);
        params.put("ZhanghaoName",zhanghaoName);
        params.put("userid",AppUtils.getApplication().getUser_2().getUserId());
        params.put("Token",AppUtils.getApplication().getUser_2().getToken());



        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return (T) result;
            }
        }, handler, Constant.COMMON_URL, params, 193, -193);
    }

	/*
	* 验证密码
	* */
    public void yanZhengPassword(final Handler handler, String password){
        // The password is never sent as typed. It goes out as MD5.getMessageDigest of its
        // default-charset bytes, so a null password throws NullPointerException at getBytes before
        // any request is made. getUser_2() must also be non-null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action","SysusrInfo_get");
        params.put("operation","1");
        params.put("userid",AppUtils.getApplication().getUser_2().getUserId());
        params.put("Token",AppUtils.getApplication().getUser_2().getToken());
        params.put("password",MD5.getMessageDigest(password.getBytes()));

        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return (T) result;
            }
        }, handler, Constant.COMMON_URL, params, 194, -194);
    }



	/**
	 * 获取面对面买单信息
	 */
    public void getFacePayInfo(final Handler handler,String businessId){
        // Looks up one business by its id with the stored token, reporting as 69 or -69.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action","GetFacePayInfo");
        params.put("BusinessID",businessId);
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return (T) result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 69, -69);
    }

    /*
    * 创建面对面买单已支付订单*/
    public void setFacePayOrder(final Handler handler,String id, String businessId, String cost_amount,String out_amount,String full_reduce,String actual_pay){

        // Each blank amount becomes "0", so all four amount keys always carry text. Example: cost
        // "25", out "", reduce null and pay "20" send CostAmount 25, OutAmount 0, FullReduce 0 and
        // ActualPay 20.
        if(StringUtils.isEmpty(cost_amount)){cost_amount = "0";}
        if(StringUtils.isEmpty(out_amount)){out_amount = "0";}
        if(StringUtils.isEmpty(full_reduce)){full_reduce = "0";}
        if(StringUtils.isEmpty(actual_pay)){actual_pay = "0";}

        Map<String, String> params = new HashMap<String, String>();
        params.put("action","CreateFacePayOrder");
        params.put("CostAmount",cost_amount);
        params.put("OutAmount",out_amount);
        params.put("FullReduce",full_reduce);
        params.put("ActualPay",actual_pay);
        params.put("ID",id);
        params.put("BusinessID", businessId);
        // OrderType is fixed at "15". ID and BusinessID are put as given, with no empty check.
        params.put("OrderType","15");
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return (T) result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 71, -71);
    }





	/**
	 * Every argument is put as given, nulls included, with OrderType fixed at "7". Dates, counts
	 * and the phone are plain strings, so their format is up to the caller. Nothing is checked
	 * before the post.
	 */
	public void setHotelOrder(final Handler handler,String business_id,String goods_id,String room_amount,String booking_time,String enter_date,String leave_date, String sum_days,String linkman,String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "CreateHotelOrder");
		params.put("BusinessID", business_id);
		params.put("OrderType", "7");
		params.put("GoodsID", goods_id);
		params.put("RoomAmount", room_amount);
		params.put("BookingTime", booking_time);
		params.put("EnterDate", enter_date);
		params.put("LeaveDate", leave_date);
		params.put("SumDays", sum_days);
		params.put("LinkMan", linkman);
		params.put("Phone", phone);
		params.put("Token", AppUtils.getUserInfo("TOKEN"));
		params.put("UserID", AppUtils.getUserInfo("USERID"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T) result;
			}
		}, handler, Constant.LBYX_BUSINESS_ORDER, params, 75, -75);
	}

	/**
	 * 获取开屏广告内容
	 */
	public void getAd(final Handler handler) {
		// Only the action is sent. The reply is passed through unparsed as 56 or -56.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetLoadingImg");
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T) result;
			}
		}, handler, Constant.AD_URL, params, 56, -56);
	}

	/** 查询付款码订单   */

    public void getPayCodeOrders(final Handler handler) {
        // Uses the lowercase key "token". The VIP, red-bag and card calls below also use
        // lowercase, while many others use "Token".
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "GetPendingPaymentPayCodeOrder");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T) result;
			}
		}, handler, Constant.ORDER_URL, params, 221, -221);
    }

	/**
	 * 获取vip信息
	 * @param handler
	 */
	public void getVIPInfo(final Handler handler,String universityid){

		// The university id comes from the caller, not from stored user info.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetUserVIPInfo");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		params.put("universityid", universityid);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T)result;
			}
		}, handler, Constant.VIP2_URL, params, 116, -116);
	}


	/**
	 * vip会员 兑换产品列表
	 */
	public void exchangeVIPGoods(final Handler handler,String universityid){
		// Shares 214 and -214 with VIPGoodsDetails, so a handler serving both cannot tell their
		// replies apart by what alone.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetVIPGoodsList");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		params.put("universityid", universityid);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T)result;
			}
		}, handler, Constant.VIPEXCHANGE_URL, params, 214, -214);
	}

	/**
	 * 确定兑换
	 */
	public void sureExchangeVIPGoods(final Handler handler,String universityid,String sgid,String num, String PSorZT,String ReceiveStuInfoID
			, String UserName, String UserAddress, String UserPhone,String DeliveryDateTime,String DeliveryTime ,String Remark ){

		// All delivery fields are put unconditionally, so null arguments become null values in the
		// map. Remark is sent even when empty, unlike setExchangeOrder, which leaves an empty
		// remark out.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "ExchangeGoods");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		params.put("SGID", sgid);
		params.put("universityid", universityid);
		params.put("Num", num);
		params.put("PSorZT", PSorZT);
		params.put("ReceiveStuInfoID", ReceiveStuInfoID);
		params.put("UserName", UserName);
		params.put("UserAddress", UserAddress);
		params.put("UserPhone", UserPhone);
		params.put("DeliveryDateTime", DeliveryDateTime);
		params.put("DeliveryTime", DeliveryTime);
		params.put("Remark", Remark);

		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T)result;
			}
		}, handler, Constant.VIPEXCHANGE_URL, params, 215, -215);
	}


	/**
	 * vip 商品详情
	 * @param handler
	 */

	public void VIPGoodsDetails(final Handler handler,String sgid){
		// Sends SGID and the token but no university id, unlike the other VIP goods calls.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetVIPGoodsInfo");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		params.put("SGID", sgid);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T)result;
			}
		}, handler, Constant.VIPEXCHANGE_URL, params, 214, -214);
	}

	/**
	 * 用户vip 集淘值列表
	 */

	public void getVIPIList(final Handler handler,int page){
		// The page size is fixed at 10 and page is sent as its decimal text. Example: page 3 sends
		// dataindex "3".
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetUserSupermarketIntegralList");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
		params.put("datasize", "10");
		params.put("dataindex", String.valueOf(page));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T)result;
			}
		}, handler, Constant.VIP_URL, params, 118, -118);
	}

	/**
	 *兑换商品列表
	 */
	public void getVIPExchangeList(final Handler handler,int page ,String universityId,String cardno){
		// Paged like getVIPIList, but the university id and the card number come from the caller.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "ExchangeRecord");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		params.put("UniversityId", universityId);
		params.put("CardNo",cardno);
		params.put("datasize", "10");
		params.put("dataindex", String.valueOf(page));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T)result;
			}
		}, handler, Constant.VIPEXCHANGE_URL, params, 216, -216);
	}

	/**
	 * 可能喜欢的商品
	 */
	public void getPayResultLike(final Handler handler,int page){
		// Shares 101 and -101 with getSMGoodsList, which posts to the same URL.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetMaybeLikeList");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		params.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
		params.put("datasize", "10");
		params.put("dataindex", String.valueOf(page));

		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T) result;
			}
		}, handler, Constant.GOODS_INFO_URL, params, 101, -101);
	}


	/**
	 *是否有剩余红包
	 */
	public void isHaveRestRedBag(final Handler handler){
		// Sends only the token.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetPayCodeBalanceDiscountState");
		params.put("token", AppUtils.getUserInfo("TOKEN"));

		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T) result;
			}
		}, handler, Constant.PAYCODEREDBAG_URL, params, 229, -229);
	}

	/**
	 * 获取剩余红包
	 * @param handler
	 */
	public void getRestRedBag(final Handler handler,String ordercode){
		// The order code is sent as given, with the token.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetPayCodeBalanceDiscount");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		params.put("ordercode", ordercode);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T) result;
			}
		}, handler, Constant.PAYCODEREDBAG_URL, params, 230, -230);
	}

	/*
    * 获取vip积分
    * */
	public void getVIPIntegral(final Handler handler,String universityid,String cardno){

		// Shares 118 and -118 with getVIPIList, though this one posts to VIP2_URL rather than
		// VIP_URL.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetVIPIntegral");
		params.put("token", AppUtils.getUserInfo("TOKEN"));
		params.put("universityid", universityid);
		params.put("cardno", cardno);
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T result) {
				return (T)result;
			}
		}, handler, Constant.VIP2_URL, params, 118, -118);
	}
	/*
	获取vip卡
	* */
    public void getVIPList(final Handler handler){
        // Sends only the token. The reply arrives as 213 or -213.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "GetVIPCardList");
        params.put("token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return (T)result;
            }
        }, handler, Constant.VIP2_URL, params, 213, -213);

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
        // Same action, key and URL as getOneCoupon, but it reports as 140 and -140 instead of 125
        // and -125.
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
        // storeId goes out under the key repertoryId, and the URL comes from IMType rather than
        // Constant.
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
        // Added on both branches, after the branch-specific keys.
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
        // Sends the stored university id and token, reporting as 224 or -224.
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
        // No token is sent, only the stored university id.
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
        // Uses lowercase "token" and "universityid", both read from stored user info.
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
        // Reads the stored token and university id, reporting as 117 or -117.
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
            // gives six decimals with a decimal point: 116.4 becomes "116.400000".
            paramMap.put("Longitude", String.format(Locale.US, "%f", longitude));
        }
        if (latitude != 0.0) {
            paramMap.put("Latitude", String.format(Locale.US, "%f", latitude));
        }
        if (StringUtils.isEmpty(regionid)) {
            paramMap.put("RegionName", regionName);
        }
        // The four fields below are put even when null. Only the region and the coordinates are
        // conditional.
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
        // RSID names the address to change. It is the only key edit sends that add does not.
        paramMap.put("RSID", rsid);
        // Same rule as addAddress: RegionID when regionid is non-empty, otherwise RegionName. Zero
        // coordinates are left out below.
        if (!StringUtils.isEmpty(regionid)) {
            paramMap.put("RegionID", regionid);
        }
        if (longitude != 0.0) {
            paramMap.put("Longitude", String.format(Locale.US, "%f", longitude));
        }
        if (latitude != 0.0) {
            paramMap.put("Latitude", String.format(Locale.US, "%f", latitude));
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
        // use the same six-decimal %f format with a decimal point.
        paramMap.put("Longitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Longitude()));
        paramMap.put("Latitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Latitude()));

        // queryValue is sent only when non-empty, so an empty string lists without a filter.
        if (!StringUtils.isEmpty(queryValue)) {
            paramMap.put("queryValue", queryValue);
        }
        // The page size is fixed at 10, and dataIndex is sent as its decimal text.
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
        // Token and UniversityId come from stored user info, with no login check.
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
        // UserID and Token are read from stored user info with no login check, unlike the coupon
        // list calls that test isLogin first.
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
        // The reply goes through unparsed as 147 or -147.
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
        // Mirrors getExchangeHistory for the bean points, on JIDOU_URL with 148 and -148.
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
        // Shares 155 and -155 with getBeansGoodsList, which uses postRequest on JIDOU_URL.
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
        // Operation "0" is fixed here, as in the other BIAN_MIN_URL calls in this class.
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
        // Remark is left out when null or empty.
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
        // Null or empty time and goodsType are left out of the map entirely, and a null QFType too.
        if (time != null && time.length() > 0) {
            map.put("DeliveryType", time);
        }
        if (goodsType != null && goodsType.length() > 0) {
            map.put("GoodsType", goodsType);
        }
        if (QFType != null) {
            map.put("QFtype", QFType);
        }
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
        // Operation "2" on set_AddressTakeInfo, keyed by the address id rsid.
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
        // Sent through postRequest, so the reply is judged by its message text.
        // getIntegralGoodsList shares the pair 155 and -155 but goes through newPostRequest.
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
        // User id and token come from getUser_2() with no null check, so a user must be present.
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
        // Sends the same fields as getBeansSigninStatus, but with a different action to
        // SIGNIN_URL.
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
        // count is fixed at "10", and QFType is put as given.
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
        // The token is read from getUser_2() rather than from stored user info.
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
        // The token comes from getUser_2(), which must not be null.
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
        // The token comes from getUser_2(). Results arrive as 211 or -211 through newPostRequest.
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
        // Operation "0" of get_OrderCodeISInvalid, keyed by the order code rather than the order
        // id.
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
        // Keyed by OrderID with the stored token, on ZT_URL.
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
        // Keyed by OrderId with the token from getUser_2(). Cancel below uses OrderCode instead.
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
        // Operation "0" adds a collection by goods id. cancelCollection removes one by collect id,
        // and moveToCollect uses operation "4".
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
    public void chooseZTAddrList(Handler handler, String universityId, String cityName, int index) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "ZiTigoodsList_Get");
        map.put("operation", "0");
        map.put("dataindex", index + "");
        map.put("datasize", "10");
        map.put("Token", AppUtils.getUserInfo("TOKEN"));
        // cityName is sent as PickupCAddress and universityId as UniversityID.
        map.put("PickupCAddress", cityName);
        map.put("UniversityID", universityId);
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


	/**
	 * Registers by mobile number. Both password fields are sent as MD5.getMessageDigest of their
	 * default-charset bytes, so a null password or confirmation throws NullPointerException. 0x83
	 * is 131, so the handler sees what 131 or -131.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void registerLBYXUser(Handler mHandler, String mobile, String password,
								 String confirmPassword, String inviteCode, String devicenumber) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "MessageAuthentication_get");
		mParams.put("operation", "8");
		mParams.put("mobile", mobile);
		// Each field is hashed on its own, so equal passwords always give equal values for
		// password and qupassword.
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

	/**
	 * All three passwords are hashed before sending, so none may be null. 0x85 is 133.
	 */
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

	/**
	 * Operation "9" of MessageAuthentication_get with the mobile number and the hashed new
	 * password. No token or user id is sent. 0x84 is 132.
	 */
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

	/**
	 * Uses a raw Map, so the compiler checks no key or value types. The coordinates use "%f" with
	 * Locale.US, which gives six decimals and a point. Example: 39.9 becomes "39.900000". 0x86 is
	 * 134.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void saleshoplist(Handler mHandler, int index) {
		Map mParams = new HashMap<>();
		mParams.put("action", "bjGoodsInfoList_get");
		mParams.put("operation", "4");
		mParams.put("universityid", AppUtils.getApplication().getUniversityid());
		mParams.put("dataindex", index + "");
		mParams.put("datasize", "10");
		mParams.put("dqLatitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Latitude()));
		mParams.put("dqLongitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Longitude()));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.SHANG_JIA_URL, mParams, 0x86, -0x86);
	}

	/**
	 * UserID and Token are sent together only when logged in, while UniversityID is always sent.
	 */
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

	/**
	 * Token is added only when logged in. 0x8 is 8.
	 */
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

	/**
	 * Posts ReminderTakeawayOrder for one order id. 0x4c is 76, so replies come as what 76 or -76.
	 */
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

	/**
	 * 0x4e is 78.
	 */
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

	/**
	 * Score and EvaluateInfo are sent as given. 0x4f is 79.
	 */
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

	/**
	 * Posts to BUSINESS_ORDER rather than LBYX_BUSINESS_ORDER like the calls around it. 0x4d is
	 * 77.
	 */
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

	/**
	 * 0x50 is 80, the same pair bshCancelOrder uses, so a shared handler sees both cancellations
	 * alike.
	 */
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

	/**
	 * Uses the key "UserId", while the coupon and hotel cancellations use "UserID". 0x56 is 86.
	 */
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

	/**
	 * 0x55 is 85.
	 */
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

	/**
	 * Shares 0x50, or 80, with bstaCancelOrder.
	 */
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

	/**
	 * hoursType goes out as RSID and beginTime as HReceiveTime. The int ispeisong becomes text, so
	 * 1 gives "1". jsonString is passed through as OrderDetails without being checked. 0x49 is 73.
	 */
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

	/**
	 * tightList_string is sent as BookingTime and seatNumbers as PeopleAmount, with OrderType "5".
	 * Remark is dropped when empty. 0x51 is 81.
	 */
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

	/**
	 * OrderType is the text "-2". 0x53 is 83.
	 */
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

	/**
	 * 0x2 is 2. getCartList uses the same pair, though it posts through postRequest to a different
	 * URL.
	 */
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

	/**
	 * The older cart's list (ShoppingCart_get op 3, as MarketCartFragment asks it): the cart with
	 * its goods (data), the discount goods (data1) and the delivery days (TMDateTime, CurentTime).
	 */
	public void getCartList(Activity activity, Handler mHandler) {
		// Compared with getUserCartInfo, this adds operation "3" and UserID and goes through
		// postRequest to SCHOOL_MARKET_MANAGER_URL.
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "ShoppingCart_get");
		mParams.put("operation", "3");
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		mParams.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.SCHOOL_MARKET_MANAGER_URL, mParams, 0x2, -0x2);
	}

	/**
	 * Whether the user ordered flash-sale goods today (ISOrderSpecialSaleGoods) and is still new
	 * (IsNewMen), for the older cart's purchase limits.
	 */
	public void isSpecialOrderToday(Handler mHandler) {
		// Reads UserID, UniversityId and Token from stored user info. Replies come as 21 or -21.
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "SpecialSaleOrderToday_get");
		mParams.put("UserID", AppUtils.getUserInfo("USERID"));
		mParams.put("UniversityId", AppUtils.getUserInfo("UNIVERSITYID"));
		mParams.put("Token", AppUtils.getUserInfo("TOKEN"));
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.SCHOOL_MARKET_MANAGER_URL, mParams, 21, -21);
	}

	/**
	 * Operation "2" of AddressTakeInfo_get. 0x1e is 30.
	 */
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

	/**
	 * Operation "1" of Register_set sets NickName. getNickName uses operation "3" with UserName.
	 * 0x73 is 115.
	 */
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

	/**
	 * The delete goes out as operation "99" of the ShoppingCart_get action, keyed by lowercase
	 * cgid. 0x33 is 51.
	 */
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


	/**
	 * This action takes uppercase "CGID", while setCartDelete uses "cgid". 0x63 is 99.
	 */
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

	/**
	 * The page size is fixed at 10. 0x1b is 27.
	 */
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

	/**
	 * 0x6a is 106, the same pair getShangjiaComentList uses.
	 */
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

	/**
	 * 0x5f is 95.
	 */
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

	/**
	 * 0x59 is 89.
	 */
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

	/**
	 * 0x5a is 90.
	 */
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

	/**
	 * 0x58 is 88.
	 */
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

	/**
	 * 0x5b is 91.
	 */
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

	/**
	 * 0x5c is 92.
	 */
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

	/**
	 * Only the stored university id is sent, through postRequest. 0x3 is 3.
	 */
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

	/**
	 * Raw Map, with Sort fixed at "0". BusinessName is put even when null. 0x66 is 102.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void getShangjiaMoreList(Handler mHandler, int index, String businessName) {
		Map mParams = new HashMap<>();
		mParams.put("action", "bjGoodsInfoList_get");
		mParams.put("operation", "5");
		mParams.put("dataindex", index + "");
		mParams.put("datasize", "10");
		mParams.put("Sort", "0");
		mParams.put("BusinessName", businessName);
		mParams.put("dqLatitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Latitude()));
		mParams.put("dqLongitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Longitude()));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.NEW_SHANG_JIA_URL, mParams, 0x66, -0x66);
	}

	/**
	 * 商家首页：轮播的商家（headline）和附近的猜你喜欢（favorite），每页10条（ShangjiaMainActivity）
	 */
	public void getShangjiaPagerAndLikeList(Handler mHandler, int index) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "bjGoodsInfoList_get");
		mParams.put("operation", "1");
		// The city is read from the KEY_CITY preference. This call shares 105 and -105 with
		// getBSGuessLike.
		mParams.put("RegionName", PreferenceUtil.getPreferenceUtil().getString("KEY_CITY"));
		mParams.put("dataindex", index + "");
		mParams.put("datasize", "10");
		mParams.put("dqLatitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Latitude()));
		mParams.put("dqLongitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Longitude()));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.NEW_SHANG_JIA_URL, mParams, 105, -105);
	}

	/**
	 * 一类商家（BusinessTypeID）按名称和排序（Sort: 0 智能, 1 距离, 2 好评）的列表，每页10条（SJSortChooseActivity）
	 */
	public void getShangjiaSortList(Handler mHandler, int index, String businessTypeId, String businessName, String sort) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "bjGoodsInfoList_get");
		mParams.put("operation", "4");
		mParams.put("BusinessTypeID", businessTypeId);
		// BusinessName and Sort are put as given, even when null.
		mParams.put("BusinessName", businessName);
		mParams.put("Sort", sort);
		mParams.put("dataindex", index + "");
		mParams.put("datasize", "10");
		mParams.put("dqLatitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Latitude()));
		mParams.put("dqLongitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Longitude()));
		newPostRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.NEW_SHANG_JIA_URL, mParams, 103, -103);
	}

	/**
	 * 商家的评论，每页10条（ShangjiaComentActivity）
	 */
	public void getShangjiaComentList(Handler mHandler, int index, String businessId) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "B_BusinessEvaluate_get");
		mParams.put("BusinessID", businessId);
		mParams.put("dataindex", index + "");
		mParams.put("datasize", "10");
		// Goes through postRequest to SHANG_JIA_URL. The pair 106 is the same number as
		// getBeforeBuying's 0x6a.
		postRequest(new NetCallBack() {
			@Override
			public <T> T onSuccess(T t) {
				return t;
			}
		}, mHandler, Constant.SHANG_JIA_URL, mParams, 106, -106);
	}

	/**
	 * The callback turns the reply into a MealLeft array with NewJsonUtils.parseArray before it is
	 * sent, so obj is that parsed value rather than text. 0x2f is 47, a pair shared with
	 * getTakeawayGoods, which parses the same way.
	 */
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

	/**
	 * Unlike most list calls, the page size comes from the caller as text.
	 */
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

	/**
	 * TypeID is added only when non-empty. 0x30 is 48, the same pair getRestaurantDetails uses.
	 */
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

	/**
	 * Paged by dataIndex with 10 per page, and TypeID is always put. Example: takeawayType 1 sends
	 * "1" and 3 sends "2".
	 */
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

	/**
	 * The reply is parsed into an array of String before it reaches the handler. 0x32 is 50.
	 */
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

	/**
	 * RegionName is added only when non-empty, and the coordinates use six-decimal US format. 0x2c
	 * is 44, the same pair getSchoolRegion uses.
	 */
	public void getBSRegionList(Handler mHandler, int dataIndex, String regionName) {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("action", "GetRegionList");
		if (!StringUtils.isEmpty(regionName)) {
			mParams.put("RegionName", regionName);
		}
		mParams.put("Latitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Latitude()));
		mParams.put("Longitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Longitude()));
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
        }, handler, Constant.ADDRESS_MANAGER_URL, params, 94, -94);
    }

    /**
     * Same fields as BSBKTimeList, but action GetPerOrder on LBYX_BUSINESS_ORDER.
     */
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

    /**
     * GetTimePeriod on LBYX_BUSINESS, reporting as 82 or -82.
     */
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
        }, handler, Constant.BIAN_MIN_URL, params, 32, -32);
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

    /**
     * Account, name and amount are sent as given text with no local check, together with the
     * stored user id, user name and token.
     */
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

    /**
     * Only the stored university id is sent. Replies come as 67 or -67.
     */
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

    /**
     * The page size is 20 here, and nothing else is sent besides the goods id and the index.
     */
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

    /**
     * The page size is fixed at 10. No token is sent.
     */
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
        // The two int arguments become text. Example: returnType 1 gives "1" and refundType 2
        // gives "2".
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
        // The int type becomes its decimal text through String.valueOf.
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

    /**
     * collecttype is fixed at "0", with the user, university and token from stored user info.
     */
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

    /**
     * User id and token come from getUser_2(), which must not be null.
     */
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

    /**
     * No token or user id, only paging with 10 per page.
     */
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

    /**
     * Paged, 10 per page, with the stored user, university and token.
     */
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

    /**
     * Shares 13 and -13 with getSpecial, getHotOnSaleList and getSMLimitedList.
     */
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

    /**
     * Operation "0" of BalanceInfo_get with the stored user id and token.
     */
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

    /**
     * Operation "0" of SysusrInfo_get. yanZhengPassword uses operation "1" of the same action and
     * adds a hashed password.
     */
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

    public void setBSRTicketOrder(Handler handler, String businessId, String goodsId, String num) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "CreateCouponOrder");
        params.put("BusinessID", businessId);
        // OrderType "10" goes with the CreateCouponOrder action. setBSCTicketOrder posts to the
        // same URL with CreateCommonOrder and "20".
        params.put("OrderType", "10");
        params.put("GoodsID", goodsId);
        params.put("Num", num);
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 58, -58);
    }

    public void setBSCTicketOrder(Handler handler, String businessId, String goodsId, String num) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "CreateCommonOrder");
        params.put("BusinessID", businessId);
        // OrderType "20" pairs with CreateCommonOrder, while setBSRTicketOrder sends "10" with
        // CreateCouponOrder.
        params.put("OrderType", "20");
        params.put("GoodsID", goodsId);
        params.put("Num", num);
        params.put("UserID", AppUtils.getUserInfo("USERID"));
        params.put("Token", AppUtils.getUserInfo("TOKEN"));
        newPostRequest(new NetCallBack() {
            @Override
            public <T> T onSuccess(T result) {
                return result;
            }
        }, handler, Constant.LBYX_BUSINESS_ORDER, params, 97, -97);
    }

    /**
     * value goes out as Num. No OrderType is sent with this action.
     */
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

    /**
     * The type argument goes out under the lowercase key "paytype".
     */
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

    /**
     * Reads the user id, token and university id from stored user info. The last goes out under
     * the key "universityID".
     */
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
        // The int type becomes OrderStatus text. Example: 2 gives "2".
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

    /**
     * Keyed by OrderID, with the token and user id.
     */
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

    /**
     * Goes through newPostRequest to SCHOOL_MARKET_MANAGER_URL, while several other calls to that
     * URL use postRequest.
     */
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


    /**
     * Parses into GoodsType and shares 37 with getFreshTypeList and getFamilyTypeList.
     */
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

    /**
     * Same fields as getFreshGoodsList under the action FrozenGoodsByType_getlist.
     */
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
        }, handler, Constant.COMMON_URL, params, 17, -17);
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
        // Same action as setGetCoupon, with different result numbers.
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
        // Operation "1" of GetGoodsReturn with the stored user.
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
        // RegionID comes from id. The token is read from getUser_2().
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
        // Goes through newPostRequest to NEW_SHANG_JIA_URL, reporting as 104 or -104.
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
        // Reports as 65 or -65 through newPostRequest.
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


    /**
     * 获取首页分类按钮
     *
     * @param handler
     */
    public void getBusinessButton1(Handler handler) {
        // Only the action is sent. Replies come as 40 or -40.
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
        params.put("Latitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Latitude()));
        params.put("Longitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Longitude()));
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
        // dataIndex goes out as LTimeperiod, not as dataindex, and no page size is sent.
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
        params.put("Latitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Latitude()));
        params.put("Longitude", String.format(Locale.US, "%f", AppUtils.getApplication().getM_Longitude()));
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
        // BusinessID and ImgType are sent as given.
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
        // The password goes out exactly as passed, and the callback below keeps that same text on
        // the stored user.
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
        // Sets the user name through Register_set operation "3" with the stored token. Replies
        // come as 28 or -28.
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
        // orderId is sent under the key OGID.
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
        // Sends the goods id with the stored university id and token.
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
        // GoodsID and CartID are sent as given with the stored university and token.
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
        // The keys here are capitalized, SpecId, DataSize and DataIndex, where most list calls use
        // lowercase dataindex and datasize.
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
        // Checked is sent as given, so the caller decides between selecting all and clearing all.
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
        // Only the repertory id and token. Replies come as 53 or -53.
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
        // Same fields as getPriceActive with the action NumSpecList_get.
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
        // Same action as chooseShangquan, Related_get, with operation "0" and kind "0".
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
        // VersionInfo is "Android v", then the version, then ".965". Example: a version of "3.1"
        // gives "Android v3.1.965".
        String version2 = VersionUtils.getVersion();
        String version = "Android v" + version2 + "." + "965";
        params.put("VersionInfo", version);
        params.put("DeliveryDateTime", deliveryDateTime);
        params.put("DeliveryDateTime1", deliveryDateTime1);
        params.put("DeliveryTime", deliveryTime);
        params.put("DeliveryTime1", deliveryTime1);
        // The int becomes text, so 0 gives "0".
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
        // Only the token is sent, to SYSPARAM_URL.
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
        // The scanned text goes out under the key "code", with no token.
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
        // state is fixed at "21". The uid is sent as Code.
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
        // Only the mobile number is sent.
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
        // Only the mobile number is sent. Replies come as 113 or -113.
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
        // Shares 33 and -33 with getGoodsDetails and getGoodsDetails1.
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
        // Only the stored university id, with no token.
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
        // Sends the token and university id. Replies come as 61 or -61.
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
                // A null or empty reply shows a message and sends what -1 to the handler.
                if (resultStr == null || resultStr.length() == 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() { // a toast needs the main thread
                        public void run() { ScreenUtils.showMessage("图片上传失败"); }
                    });
                    callBackErrorMessage(null, handler, -1);
                } else {
                    // 返回result, data(url)
                    if (resultStr.length() > 0) {
                        int msg = Json2list.getMsg(resultStr);
                        // Only a reply for which Json2list.getMsg returns 1 is read further. For
                        // any other value what -1 is sent to the handler.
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
                                // handler is used here without the null check that
                                // callBackErrorMessage makes, so this path needs a non-null
                                // handler.
                                handler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Message message = new Message();
                                message.what = -1;
                                handler.sendMessage(message);
                            }
                        } else {
                            callBackErrorMessage(null, handler, -1);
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
        // Same fields as getRedPocket under RedPacketHasJoined_get, reporting as 64 or -64.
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
     * "?action=UploadImg&Filedata=7". Keys and values are percent-encoded, and a null value
     * becomes the text "null". The pairs follow HashMap iteration order, not the order of the put
     * calls.
     */
    private String getParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Uri.encode escapes every character outside letters, digits and a few marks. Example:
            // a space becomes "%20".
            sb.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue())).append("&");
        }

        // Drops the trailing "&". With an empty map the only character left is "?", so the result
        // is an empty string.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

	/**
	 * The hook each request passes to its sender. On success the sender calls onSuccess with the
	 * raw reply string and sends the return value as obj, so an implementation can swap the reply
	 * for parsed data. The generic method type lets that happen through unchecked casts, so a
	 * mismatch only fails where the handler uses obj.
	 */
	public interface NetCallBack {
		<T> T onSuccess(T result);
	}
}
