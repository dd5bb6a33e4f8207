/*
 * Places the meal order on the server once the user taps a payment row, then starts payment for
 * the order the server returns. A tap passes a pay type, "0" for the AliPayAgent row or "1" for
 * the WXPayAgent row, to setRequestPlaceOrder, which rebuilds a cart JSON list from the strCan
 * extra and posts it with the other extras forwarded by MealOrderFormActivity. On a "succ" reply
 * it stores the server total in totalPrice, reads the order from the reply and calls pay.
 * AliPayAgent reports back through mHandler, which opens PayResultActivity on success or finishes
 * every registered activity on failure.
 */
package com.selbeza.reliable.meal.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.bean.AddCart;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.meal.bean.MealBean;
import com.selbeza.reliable.mine.oderform.utils.OrderJsonUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.AliPayAgent;
import com.selbeza.reliable.pay.WXPayAgent;
import com.selbeza.reliable.pay.activity.PayResultActivity;
import com.selbeza.reliable.pay.alipay.PayResult;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity {

	private RequestQueue requestQueue;
	private RelativeLayout rl_mine_order_form_alipay;
	private RelativeLayout rl_mine_order_form_weixin_pay;
	private EditText text;
	/**
	 * Set from the order reply before pay runs; both payment paths read it, so it must not be used
	 * before that reply.
	 */
	private String totalPrice = "";
	/**
	 * Runs on the main thread for messages from AliPayAgent, which receives this handler in
	 * aliPay.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// msg.obj is the raw result string from the payment call; PayResult parses the
				// status out of it.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					gotoPayResultActivity();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(PayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						// A failed payment closes the whole registered screen stack, this screen
						// and the confirm-order screen included.
						clearActivity();
					}
				}
				break;
			}
			// Shows msg.obj as text; this handler has no other use for it.
			case 2: {
				Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	private String orderId = "";

	private void gotoPayResultActivity() {
		Intent intent = new Intent(this, PayResultActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.getApplication().RegisterActivitise.add(this);
		initView();
		getListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are looked up and listeners attached again on each resume, on top of the same
		// calls made in onCreate.
		initView();
		getListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().RegisterActivitise.remove(this);
	}

	private void initView() {
		requestQueue = AppUtils.getRequestQueue();
		ll_title_left.setVisibility(View.VISIBLE);
		tv_title_center_text.setText("选择支付方式");
		rl_mine_order_form_alipay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_alipay);
		rl_mine_order_form_weixin_pay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_weixin_pay);
	}

	private void getListener() {
		rl_mine_order_form_alipay.setOnClickListener(this);
		rl_mine_order_form_weixin_pay.setOnClickListener(this);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_pay;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_mine_order_form_weixin_pay:
			// The same string is sent to the server as PayType and then picks the payment path in
			// pay.
			payWay("1");
			break;
		case R.id.rl_mine_order_form_alipay:
			payWay("0");
			break;
		}
	}

	// 支付方式
	private void payWay(String payType) {
		setRequestPlaceOrder(payType);
	}

	/**
	 * 根据支付方式支付
	 * 
	 */
	private void pay(MealBean mealBean, String payType) {
		// Any pay type other than "0" or "1" starts no payment.
		switch (payType) {
		case "0":
			aliPay(mealBean);
			break;
		case "1":
			wxPay(mealBean.getOrderCode());
			break;
		}
	}

	/**
	 * 微信支付
	 */
	private void wxPay(String ordercode) {
		// The amount is passed in the smallest unit: totalPrice "12.5" × 100 gives 1250; the int
		// cast drops any fraction left over.
		int money = (int) PriceUtils.multiply("100", totalPrice);
		new WXPayAgent(PayActivity.this, money + "", ordercode, "校无忧");
	}

	/** 支付宝支付 */
	private void aliPay(MealBean mealBean) {
		// Uses the order's remark and code from the server reply, and mHandler to get the result
		// back.
		AliPayAgent aliPayAgent = new AliPayAgent(PayActivity.this, "校无忧商品",
				mealBean.getRemark(), totalPrice, mealBean.getOrderCode(),
				mHandler);
		aliPayAgent.pay();
	}

	/**
	 * 提交下单请求
	 */
	private void setRequestPlaceOrder(final String payType) {
		final String name = getIntent().getStringExtra("name");
		final String phone = getIntent().getStringExtra("phone");
		final String address = getIntent().getStringExtra("address");
		final String RemarkSupper = getIntent().getStringExtra("RemarkSupper");
		final String RemarkBreaker=getIntent().getStringExtra("RemarkBreaker");
		final String TimeBreaker = getIntent().getStringExtra("TimeBreaker");
		final String TimeSupper=getIntent().getStringExtra("TimeSupper");
		final String CouponValue=getIntent().getStringExtra("CouponValue");
		final String CouponId=getIntent().getStringExtra("CouponId");
		showProgressDialog();
		// The cart string is built before the request is queued, so getParams only reads a
		// finished value.
		final String cartgoodinfo = setPlaceOrder();
		final String url = Constant.IP + "/ShoppingCart/ShoppingCart.aspx";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onResponse(String response) {
						disMissDialog();
						// Both listeners dismiss the progress dialog first, so it never stays open
						// after a reply or an error.
						if ("succ".equals(JsonUtils.getMsg(response))) {
							totalPrice = OrderJsonUtils.getTotalPrice(response);
							setOrder(response, payType);
						} else {
							Toast.makeText(PayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						disMissDialog();
						Toast.makeText(PayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Breakfast values go in the "1"-suffixed keys (Remark1, DeliveryTime1) and supper
				// values in the plain ones.
				params.put("action", "set_orderlist3");
				params.put("operation", "0");
				params.put("IsReturnOrder", "0");
				params.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
				params.put("cartgoodinfo", cartgoodinfo);
				params.put("PayType", payType);
				params.put("Remark", RemarkSupper);
				params.put("Remark1", RemarkBreaker);
				params.put("DeliveryTime", TimeSupper);
				params.put("DeliveryTime1", TimeBreaker);
				params.put("CouponsId", CouponId);
				params.put("CouponsValue",CouponValue);
				params.put("ReceiveStuInfoID", getIntent().getStringExtra("RSID"));
				// RSID and IsCoupon are read from the Intent when the request is sent rather than
				// captured above; the result is the same.
				params.put("IsUsedCoupon", getIntent().getStringExtra("IsCoupon"));
				params.put("IsOpenInvoice", "0");
				params.put("UserPhone", phone);
				params.put("UserName", name);
				params.put("UserAddress", address);
				params.put("UniversityID", AppUtils.getApplication().getUniversityid());
				params.put("UniversityName", AppUtils.getApplication().getUniversityname());
				params.put("ip", "127.0.0.1");
				params.put("Token", AppUtils.getApplication().getUser_2().getToken());
				return params;
			}

		};
		requestQueue.add(request);

	}

	/**
	 * 下单处理
	 */
	private void setOrder(String response, String payType) {
		Toast.makeText(PayActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
		aliAndWXOrder(response, payType);
	}

	// 支付宝和微信支付
	private void aliAndWXOrder(String response, String payType) {
		 MealBean mealBean=(MealBean) Json2list.getSingle(response,MealBean.class);
		// Payment starts only when the reply holds an order whose OrderID is not "0"; otherwise
		// the success toast is all the user sees.
		if (mealBean != null && !mealBean.getOrderID().equals("0")) {
			orderId = mealBean.getOrderID();
			pay(mealBean, payType);
			// The application keeps the order id after payment is started, for use by other
			// screens.
			AppUtils.getApplication().setOriderId(orderId);
		}
	}

	/** 关闭所有Activity */
	private void clearActivity() {
		// Calls finish on each activity registered in onCreate by this and the confirm-order
		// screen.
		for (int i = 0; i < AppUtils.getApplication().RegisterActivitise.size(); i++) {
			AppUtils.getApplication().RegisterActivitise.get(i).finish();
		}
	}

	/***
	 * 生成下单请求的商品信息字符串
	 * 
	 */
	private String setPlaceOrder() {
		String strMeals = getIntent().getStringExtra("strCan");
		Gson gson = new Gson();
		List<MealBean> mealsInfos = Json2list.getList2(strMeals, MealBean.class);
		List<AddCart> addCarts = new ArrayList<AddCart>();
		for (int i = 0; i < mealsInfos.size(); i++) {
			MealBean mealBean = mealsInfos.get(i);
			AddCart addCart = new AddCart();
			addCart.setGoodsName(mealBean.getGoodsName());
			addCart.setNum(mealBean.getNum());
			addCart.setUnitName(mealBean.getUnitName());
			addCart.setGoodsID(mealBean.getGoodsID());
			// UnitPrice and ActualUnitPrice both take the listed goods price; no coupon or
			// discount is applied per line.
			addCart.setUnitPrice(mealBean.getGoodsPrice());
			addCart.setEntrepotID(mealBean.getMainEntrepotID());
			addCart.setActualUnitPrice(mealBean.getGoodsPrice());
			// Every line gets the same TypeID, taken from the Intent rather than from the meal
			// item.
			addCart.setTypeID(getIntent().getStringExtra("TypeID"));
			addCart.setTypecode(mealBean.getTypeCode());
			addCarts.add(addCart);
		}
		// Gson turns the list into the JSON array sent as "cartgoodinfo"; an empty meal list gives
		// "[]".
		return gson.toJson(addCarts);
	}
}
