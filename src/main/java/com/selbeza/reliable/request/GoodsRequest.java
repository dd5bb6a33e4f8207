package com.selbeza.reliable.request;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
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

public class GoodsRequest {

	private static GoodsRequest request;

	private RequestQueue requestQueue;

	private Activity activity;

	private GoodsRequest() {
	}

	public static GoodsRequest getIntance() {
		if (request == null) {
			request = new GoodsRequest();
		}
		return request;
	}

	private void postRequest(final NetCallBack callBack, final Handler handler,
			String url, final Map<String, String> params,
			final int successed, final int failed) {

		requestQueue = AppUtils.getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						if(result.contains("非法身份")){
							ScreenUtils.showMessage("需要下载新版本");
							return;
						}
						if(result.contains("身份验证有误")){
							ScreenUtils.showMessage("登录过期，请重新登录");
							Intent intent = new Intent(AppUtils.getApplication(), LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							AppUtils.getApplication().startActivity(intent);
							return;
						}
						if (!JsonUtils.isJson(result)) {
							return;
						}
						Log.e("chj", result);
						String code = JsonUtils.getMsg(result);

						if (TextUtils.isEmpty(code)) {
							// 未登录
							if (activity != null) {
								Intent intent = new Intent(activity,
										LoginActivity.class);
								activity.startActivity(intent);
							}
							callBackErrorMessage(code, handler, failed);
						} else if ("succ".equals(code)) {
							if (callBack != null) {
								String t = callBack.onSuccess(result);
								callBackMessage(t, handler, successed);
							} else {
								callBackMessage("失败", handler, successed);
							}
						}
						else if("NOVerificationCode".equals(code)){
							callBackMessage(callBack.onSuccess(result),handler, successed);
						}
						else if("repeat".equalsIgnoreCase(code)){
							ScreenUtils.showMessage("特卖商品每个账号每天限购一件~");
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
							callBackErrorMessage(result, handler, failed);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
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
				headers.put("version", "A" + AppUtils.getVersionName());
				headers.put("User-Agent", "LBYX 1.0");
				headers.put(
						"HTTP_LBYX_SID",
						"YOUR_LBYX_SID_PREFIX"
								+ MD5.getMessageDigest(StringUtils
								.getDateString().getBytes()));
				headers.put("HTTP_LBYX_TIME", StringUtils.getDateString());
				return headers;
			}
		};
		CommonUtils.requestTime(stringRequest);
		requestQueue.add(stringRequest);
	}


	/**
	 * 全新的请求接口
	 */
	private void newPostRequest(final NetCallBack callBack, final Handler handler,
			String url, final Map<String, String> params,
			final int successed, final int failed) {
		requestQueue = AppUtils.getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				if(result.contains("非法身份")){
					ScreenUtils.showMessage("需要下载新版本");
					return;
				}

				if(4 == NewJsonUtils.getResultCode(result)){
					// 未登录
					if (activity != null) {
						Intent intent = new Intent(activity,
								LoginActivity.class);
						activity.startActivity(intent);
					}
				}else if(NewJsonUtils.getResultCode(result) == 0){
					if (callBack != null) {
						String t = callBack.onSuccess(result);
						callBackMessage(t, handler, successed);
					} else {
						callBackMessage("失败", handler, successed);
					}
				}else{
					if(NewJsonUtils.getResultCode(result) == 23){
						if(!StringUtils.isEmpty(NewJsonUtils.getErrMsg(result))){
							ScreenUtils.showMessage(NewJsonUtils.getErrMsg(result));
						}
					}else{
						ScreenUtils.showMessage("系统错误，请重试！");
					}
					callBackErrorMessage(NewJsonUtils.getErrMsg(result), handler, failed);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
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
				headers.put("version", AppUtils.getVersionName());
				headers.put("User-Agent", "LBYX 1.0");
				headers.put(
						"HTTP_LBYX_SID",
						"YOUR_LBYX_SID_PREFIX"
								+ MD5.getMessageDigest(StringUtils
								.getDateString().getBytes()));
				headers.put("HTTP_LBYX_TIME", StringUtils.getDateString());
				return headers;
			}
		};
		CommonUtils.requestTime(stringRequest);
		requestQueue.add(stringRequest);
	}


	private void updateImage(final NetCallBack callBack,
							 final Handler handler, final String url, final Bitmap photo,
							 final int successed, final int failed) {


		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = CommonUtils.uploadFile(photo, url);
				if (result == null || result.length() == 0) {
					callBackErrorMessage(NewJsonUtils.getErrMsg(result), handler, failed);
					return;
				}
				if (result.length() > 0) {
					if(NewJsonUtils.getResultCode(result) == 0){
						if (callBack != null) {
							String t = callBack.onSuccess(result);
							callBackMessage(t, handler, successed);
						} else {
							callBackMessage(null, handler, successed);
						}
					}else{
						callBackErrorMessage(NewJsonUtils.getErrMsg(result), handler, failed);
					}
				}
			}
		}).start();
	}

	private <T> void callBackErrorMessage(T t, Handler handler, int what) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = t;
			handler.sendMessage(msg);
		}
	}

	private <T> void callBackMessage(T t, Handler handler, int what) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = t;
			handler.sendMessage(msg);
		}
	}

	public void operCart(final Handler handler, final String num,
			final String repertoryId, String checked, final String sgid){
		operCart(handler, num, repertoryId, checked, sgid, null, null, null);
	}

	public void operCart(final Handler handler, final String num,
			final String repertoryId, String checked, final String sgid, String DiscountSpecID, String NumSpecID, String ParentRepertoryId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "ShoppingCart_add");
		params.put("RepertoryId", repertoryId);
		if (!StringUtils.isEmpty(num)) {
			params.put("Num", num);
		}
		params.put("Checked", checked);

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
				if (!StringUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
					ScreenUtils.showMessage("添加成功");
				}
				return (T) result;
			}
		}, handler, Constant.CART_URL, params, 1, -1);
	}

	public void operCart(final Handler handler, final String num,
			final String repertoryId, String checked, final String sgid, String DiscountSpecID, String NumSpecID) {
		operCart(handler, num, repertoryId, checked, sgid, DiscountSpecID, NumSpecID, null);
	}

	/**
	 * 领取188大礼包
	 */
	public void newPerson188(final Handler handler){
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



	public interface NetCallBack {
		<T> T onSuccess(T result);
	}
}
