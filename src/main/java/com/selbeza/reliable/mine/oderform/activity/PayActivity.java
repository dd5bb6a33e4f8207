/*
 * Lets the user pick Alipay, WeChat Pay or account balance for an order built on earlier screens.
 * It places that order on the server, then starts the chosen payment. A tap on a payment row calls
 * payWay, which sets the application's order count to 1 and posts the cart items and intent extras
 * to the shopping-cart endpoint. On a "succ" reply the server's total goes into totalPrice, and
 * the goods, fruits, breakers and suppers sub-orders are merged into one order code and a
 * comma-separated ID list. pay then hands off to a payment agent, and Alipay results come back
 * through mHandler.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.bean.AddCart;
import com.selbeza.reliable.cart.bean.CartListItem;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.oderform.bean.SureOrderForm;
import com.selbeza.reliable.mine.oderform.utils.OrderJsonUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.AliPayAgent;
import com.selbeza.reliable.pay.WXPayAgent;
import com.selbeza.reliable.pay.activity.PayResultActivity;
import com.selbeza.reliable.pay.alipay.PayResult;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTouchListener itself so that one onTouch method serves all three payment rows,
 * telling them apart by view id.
 */
public class PayActivity extends BaseActivity implements OnTouchListener{

	/**
	 * WeChat API instance, created and registered in onCreate.
	 */
	private IWXAPI msgApi;

	private RelativeLayout rl_mine_order_form_alipay;
	private RelativeLayout rl_mine_order_form_weixin_pay;
	private RelativeLayout rl_mine_order_form_rest;

	private TextView tv_mine_order_form_rest;

	private RequestQueue requestQueue;

	/**
	 * Holds the order total from the place-order reply; wxPay and aliPay read it, so it must be
	 * set before pay runs, which onResponse does before calling setOrder.
	 */
	private String totalPrice = "";

	/**
	 * Receives the Alipay result: what == 1 carries the raw result string; what == 2 carries a
	 * check result that is only shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿下列出进行验签，检查数据取缔性、有效性
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					gotoPayResultActivity();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						// On failure, finishes every activity in the application's registered
						// list, this one included, because onCreate added it.
						clearActivity();
					}
				}
				break;
			}
			case 2: {
				Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * Comma-joined server order IDs built in aliAndWXOrder and also stored on the application
	 * object.
	 */
	private String orderId = "";

	/**
	 * Opens the payment result screen without extras, so that screen must get order details some
	 * other way, such as the ID stored by aliAndWXOrder.
	 */
	private void gotoPayResultActivity() {
		Intent intent = new Intent(this, PayResultActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the list that clearActivity walks; onDestroy removes it again.
		AppUtils.getApplication().RegisterActivitise.add(this);
		initView();
		getListener();
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void onResume() {
		// Runs initView and getListener again after every resume; on first start they also ran in
		// onCreate, so views and listeners are set twice, with the same effect.
		super.onResume();
		initView();
		getListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the order count so that a later pay screen will accept a new order.
		AppUtils.getApplication().RegisterActivitise.remove(this);
        AppUtils.getApplication().setOrderCount(0);
	}

	private void initView() {
		// Reads the balance flag and balance text from the launching intent; if "rest" is missing,
		// the label reads "...(null)".
		boolean isRestPay = getIntent().getBooleanExtra("isrestpay", false);
		String rest = getIntent().getStringExtra("rest");
		requestQueue = AppUtils.getRequestQueue();
		tv_title_center_text.setText("选择支付方式");
		ll_title_left.setVisibility(View.VISIBLE);
		rl_mine_order_form_alipay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_alipay);
		rl_mine_order_form_weixin_pay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_weixin_pay);

		rl_mine_order_form_rest = (RelativeLayout) findViewById(R.id.rl_mine_order_form_rest);
		tv_mine_order_form_rest = (TextView) findViewById(R.id.tv_mine_order_form_rest);
		tv_mine_order_form_rest.setText("余额支付("+rest+")");
		// With balance payment off, the row is dimmed and has no touch listener, so taps on it do
		// nothing.
		if (!isRestPay) {
			rl_mine_order_form_rest.setAlpha(0.5f);
			rl_mine_order_form_rest.setOnTouchListener(null);
		}else{
			rl_mine_order_form_rest.setOnTouchListener(this);
		}
	}

	/**
	 * Alipay and WeChat rows always get listeners, whatever the balance flag.
	 */
	private void getListener() {
		rl_mine_order_form_alipay.setOnTouchListener(this);
		rl_mine_order_form_weixin_pay.setOnTouchListener(this);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_pay;
	}

	/**
	 * Sets the order count to 1 before the request is sent, so a second tap while it is pending is
	 * refused; setRequestPlaceOrder resets it to 0 on any failure.
	 */
	private void payWay(String payWay) {
	    AppUtils.getApplication().setOrderCount(1);
		setRequestPlaceOrder(payWay);
	}

	/**
	 * payType uses the same codes sent as PayType: "0" Alipay, "1" WeChat, "5" balance; any other
	 * value does nothing.
	 */
	private void pay(String orderCode, String payType) {

		switch (payType) {
		case "0":// 支付宝
			aliPay(orderCode);
			break;
		case "1":// 微信
			wxPay(orderCode);
			break;
		// The balance case does not contact a payment service here; success is shown at once
		// because the server already accepted the order with PayType "5".
		case "5":// 余额支付
			ScreenUtils.showMessage("支付成功");
			gotoPayResultActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 微信支付
	 * 
	 * @param orderCode
	 */
	private void wxPay(String orderCode) {
		// Scales totalPrice by 100 and truncates with the int cast, so a total of "12.50" is sent
		// as "1250" if the product is exact.
		int money = (int) PriceUtils.multiply("100", totalPrice);
		new WXPayAgent(PayActivity.this, "" + money, orderCode,
				"示例商城");
	}

	/**
	 * 阿里支付
	 * 
	 * @param orderCode
	 */
	private void aliPay(String orderCode) {
		// Re-formats totalPrice through Double, so "12.50" becomes "12.5"; the agent reports back
		// through mHandler.
		AliPayAgent aliPayAgent = new AliPayAgent(PayActivity.this, "示例商城商品", "示例商城商品", "" + Double.parseDouble(totalPrice), orderCode, mHandler);
		aliPayAgent.pay();
	}

	/**
	 * 请求服务器下订单
	 */
	private synchronized void setRequestPlaceOrder(final String payType) {
		// Every order field comes from intent extras set by the calling screen; missing extras
		// become null values in the POST parameters.
		String name = this.getIntent().getStringExtra("name");
		String PSorZT = this.getIntent().getStringExtra("PSorZT");
		String phone = this.getIntent().getStringExtra("phone");
		String address = this.getIntent().getStringExtra("address");
		String CartID = this.getIntent().getStringExtra("CartID");
		final String RemarkGoods = this.getIntent().getStringExtra("RemarkGoods");
		final String RemarkFruit = this.getIntent().getStringExtra("RemarkFruit");
		final String RemarkBreaker = this.getIntent().getStringExtra("RemarkBreaker");
		final String RemarkSupper = this.getIntent().getStringExtra("RemarkSupper");
		final String TimeFruit = this.getIntent().getStringExtra("TimeFruit");
		final String TimeGoods = this.getIntent().getStringExtra("TimeGoods");
		final String TimeBreaker = this.getIntent().getStringExtra("TimeBreaker");
		final String TimeSupper = this.getIntent().getStringExtra("TimeSupper");
		final String CouponValue = this.getIntent().getStringExtra("CouponValue");
		final String CouponId = this.getIntent().getStringExtra("CouponId");
		final String DeliveryDateTime = this.getIntent().getStringExtra("DeliveryDateTime");
		final String DeliveryDateTime1 = this.getIntent().getStringExtra("DeliveryDateTime1");
		final String DeliveryDateTimeyexiao = this.getIntent().getStringExtra("DeliveryDateTimeyexiao");
		final String DeliveryPrice = this.getIntent().getStringExtra("DeliveryPrice");
		// The dialog is dismissed in both the success and the error listener, so no path leaves it
		// open.
		showProgressDialog();
		final String cartgoodinfo = setPlaceOrder();
		StringRequest request = new StringRequest(Request.Method.POST, Constant.IP + "/ShoppingCart/ShoppingCart.aspx", new Response.Listener<String>() {

			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onResponse(String response) {
				disMissDialog();
				// Only the reply message "succ" counts as success; any other message, including
				// "NotServerTime", resets the order count so the user can try again.
				if ("succ".equals(JsonUtils.getMsg(response))) {
					totalPrice = OrderJsonUtils.getTotalPrice(response);
					setOrder(response, payType);
				} else {
					AppUtils.getApplication().setOrderCount(0);
					if ("NotServerTime".equals(JsonUtils.getMsg(response))) {
						Toast.makeText(PayActivity.this, "非营业时间,请在7：00-23：00之间下单", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On network or server errors the count is also reset, and nothing is shown to the
				// user.
				disMissDialog();
				AppUtils.getApplication().setOrderCount(0);
			}
		}){
		    @Override
		    protected Map<String,String> getParams() throws AuthFailureError {
		    	// Volley calls this when it sends the request, and it reads the final locals
		    	// captured above plus the current user and university from AppUtils.
		    	Map<String,String> params = new HashMap<String,String>();
		    	params.put("action", "set_orderlist2");
		    	params.put("operation", "0");
		    	params.put("IsReturnOrder", "0");
		    	params.put("CartID",CartID);
		    	params.put("UserID", AppUtils.getUserInfo("USERID"));
		    	params.put("Token", AppUtils.getUserInfo("TOKEN"));
		    	params.put("cartgoodinfo", cartgoodinfo);
		    	params.put("PayType", payType);
		    	params.put("Remark", RemarkGoods);
		    	params.put("Remark1",RemarkFruit);
		    	params.put("Remarkzaocan", RemarkBreaker);
		    	params.put("Remarkyexiao", RemarkSupper);
		    	params.put("DeliveryTime", TimeGoods);
		    	params.put("DeliveryTime1", TimeFruit);
		    	params.put("DeliveryTimeyexiao", TimeSupper);
		    	params.put("DeliveryTimezaocan", TimeBreaker);
		    	params.put("DeliveryDateTime", DeliveryDateTime);
		    	params.put("DeliveryDateTime1", DeliveryDateTime1);
		    	params.put("DeliveryDateTimeyexiao", DeliveryDateTimeyexiao);
		    	params.put("CouponsId", CouponId);
		    	params.put("CouponsValue", CouponValue);
				params.put("ReceiveStuInfoID", getIntent().getStringExtra("RSID"));
				params.put("IsUsedCoupon", getIntent().getStringExtra("IsCoupon"));
		    	params.put("IsOpenInvoice", "0");
		    	params.put("UserPhone", phone);
		    	params.put("UserName", name);
		    	params.put("UserAddress", address);
		    	params.put("UniversityID", AppUtils.getApplication().getUniversityid());
		    	params.put("UniversityName", AppUtils.getApplication().getUniversityname());
		    	params.put("ip", "127.0.0.1");
		    	params.put("VersionInfo", "Android v" + VersionUtils.getVersion() + ".414");
		    	params.put("PSorZT", PSorZT);
		    	params.put("XWYorKP", "1");
		    	params.put("DeliveryPrice", DeliveryPrice);
		        return params;
		    };
		};
		// Volley delivers onResponse and onErrorResponse on the main thread, so they can touch
		// views and show toasts.
		requestQueue.add(request);
	}

	/**
	 * 下单 成功之后的事件
	 * 
	 * @param response
	 */
	private void setOrder(String response, String payType) {
		// Called only for a successful reply, after totalPrice is set.
		Toast.makeText(PayActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
		aliAndWXOrder(response, payType);
	}

	/**
	 * 汇总订单号并按支付方式发起支付
	 * 
	 * @param payType
	 */
	private void aliAndWXOrder(String response, String payType) {
		// 商品
		SureOrderForm sureOrderFormGoods = OrderJsonUtils.getOrderForm(response, "goods");
		// 水果
		SureOrderForm sureOrderFormFruits = OrderJsonUtils.getOrderForm(response, "fruits");
		// 早餐
		SureOrderForm sureOrderFormBreakers = OrderJsonUtils.getOrderForm(response, "breakers");
		// 夜宵
		SureOrderForm sureOrderFormSuppers = OrderJsonUtils.getOrderForm(response, "suppers");
		List<SureOrderForm> sureOrderForms = new ArrayList<SureOrderForm>();
		// orderCode takes the code of the first valid sub-order in the order goods, fruits,
		// breakers, suppers; a sub-order is valid when it is non-null and its ID is neither empty
		// nor "0".
		String orderCode = "";
		if (sureOrderFormGoods != null && !TextUtils.isEmpty(sureOrderFormGoods.getOrderID())
				&& !sureOrderFormGoods.getOrderID().equals("0")) {
			sureOrderForms.add(sureOrderFormGoods);
			orderCode = sureOrderFormGoods.getOrderCode();
		}
		if (sureOrderFormFruits != null && !TextUtils.isEmpty(sureOrderFormFruits.getOrderID())
				&& !sureOrderFormFruits.getOrderID().equals("0")) {
			sureOrderForms.add(sureOrderFormFruits);
			if (TextUtils.isEmpty(orderCode)) {
				orderCode = sureOrderFormFruits.getOrderCode();
			}
		}
		if (sureOrderFormBreakers != null && !TextUtils.isEmpty(sureOrderFormBreakers.getOrderID())
				&& !sureOrderFormBreakers.getOrderID().equals("0")) {
			sureOrderForms.add(sureOrderFormBreakers);
			if (TextUtils.isEmpty(orderCode)) {
				orderCode = sureOrderFormBreakers.getOrderCode();
			}
		}
		if (sureOrderFormSuppers != null && !TextUtils.isEmpty(sureOrderFormSuppers.getOrderID())
				&& !sureOrderFormSuppers.getOrderID().equals("0")) {
			sureOrderForms.add(sureOrderFormSuppers);
			if (TextUtils.isEmpty(orderCode)) {
				orderCode = sureOrderFormSuppers.getOrderCode();
			}
		}
		// Example: goods ID 101 and suppers ID 104 give "101,104". Every list entry already passed
		// the same ID check, so each gets a comma except the last.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sureOrderForms.size(); i++) {
			if (!sureOrderForms.get(i).getOrderID().equals("")
			        && !sureOrderForms.get(i).getOrderID().equals("0")) {
			   sb.append(sureOrderForms.get(i).getOrderID());
			   if (i != sureOrderForms.size() - 1) {
			       sb.append(",");
			   }
			}
		}
		orderId = sb.toString();
		// If no sub-order is valid, orderCode is "" and the agents get an empty code.
		pay(orderCode, payType);
		AppUtils.getApplication().setOriderId(orderId);
	}

	/**
	 * 关闭所有已登记的activity
	 */
	private void clearActivity() {
		// Finishing is asynchronous, so the list is not changed while this loop runs; onDestroy
		// removes the entries later.
		for (int i = 0; i < AppUtils.getApplication().RegisterActivitise.size(); i++) {
			AppUtils.getApplication().RegisterActivitise.get(i).finish();
		}
	}

	/**
	 * 组装下单商品信息(JSON)
	 * 
	 */
	private String setPlaceOrder() {
		// Each extra is a JSON array of cart items for one group and is parsed into CartListInfo
		// objects.
		String strGoods = this.getIntent().getStringExtra("strGoods");
		String strFruits = this.getIntent().getStringExtra("strFruits");
		String strBreaker = this.getIntent().getStringExtra("strBreaker");
		String strSupper = this.getIntent().getStringExtra("strSupper");
		Gson gson = new Gson();
		List<CartListItem.CartListInfo> listGoods = Json2list.getList2(strGoods, CartListItem.CartListInfo.class);
		List<CartListItem.CartListInfo> listFruits = Json2list.getList2(strFruits, CartListItem.CartListInfo.class);
		List<CartListItem.CartListInfo> listBreaker = Json2list.getList2(strBreaker, CartListItem.CartListInfo.class);
		List<CartListItem.CartListInfo> listSupper = Json2list.getList2(strSupper, CartListItem.CartListInfo.class);
		// Appends the other three groups to the list parsed from strGoods, giving a single item
		// list in the order goods, fruits, breakers, suppers.
		listGoods.addAll(listFruits);
		listGoods.addAll(listBreaker);
		listGoods.addAll(listSupper);
		List<AddCart> addCart = new ArrayList<AddCart>();
		for (int i = 0; i < listGoods.size(); i++) {
			CartListItem.CartListInfo cartListInfo = listGoods.get(i);
			AddCart add = new AddCart();
			add.setGoodsName(cartListInfo.getGoodsName());
			add.setNum(cartListInfo.getNum());
			add.setUnitName(cartListInfo.getUnitName());
			add.setGoodsID(cartListInfo.getGoodsID());
			add.setUnitPrice(cartListInfo.getUnitPrice());
			add.setEntrepotID(cartListInfo.getEntrepotID());
			add.setGoodsKind(cartListInfo.getGoodsKind());
			add.setActualUnitPrice(cartListInfo.getActualUnitPrice());
			add.setCompanyName(cartListInfo.getCompanyName());
			add.setCompanyID(cartListInfo.getCompanyID());
			add.setPstype(cartListInfo.getPStype());
			add.setOperatingMode(cartListInfo.getOperatingMode());
			add.setTypecode(cartListInfo.getTypeCode());
			add.setTypeID(cartListInfo.getTypeID());
			add.setTakeawayType(cartListInfo.getTakeawayType());
			add.setWeekID(cartListInfo.getWeekID());
			add.setWeekName(cartListInfo.getWeekName());
			add.setBookingDate(cartListInfo.getBookingDate());
			add.setIsSpecSelling(cartListInfo.getIsSpecSelling());
			add.setCGID(cartListInfo.getCGID());
			// Items not sold by spec always send SpecID "0"; IsSpecSelling must be non-null here.
			if (cartListInfo.getIsSpecSelling().equals("0")) {
				add.setSpecID("0");
			} else {
				add.setSpecID(cartListInfo.getSpecID());
			}
			addCart.add(add);
		}
		// Returns the JSON array sent as the cartgoodinfo parameter.
		return gson.toJson(addCart);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.rl_mine_order_form_weixin_pay:// 微信
			wxPayEvent(event);
			break;
		case R.id.rl_mine_order_form_alipay:// 支付宝
			aliPayEvent(event);
			break;
		case R.id.rl_mine_order_form_rest:// 余额支付
			restMoneyEvent(event);
			break;
		default:
			break;
		}
		// Returning true consumes ACTION_DOWN, which is needed for the same view to receive the
		// later ACTION_UP that triggers payment.
		return true;
	}



	/**
	 * 微信支付事件
	 * 
	 * @param event
	 */
	private void wxPayEvent(MotionEvent event){
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			rl_mine_order_form_weixin_pay.setAlpha(0.3f);
			break;
		case MotionEvent.ACTION_CANCEL:
			rl_mine_order_form_weixin_pay.setAlpha(1.0f);
			break;
		case MotionEvent.ACTION_UP:
			rl_mine_order_form_weixin_pay.setAlpha(1.0f);
			// A count of 0 means no order is pending or completed on this screen; once an order
			// succeeds, the count stays at 1 and further taps only show a warning.
			if(AppUtils.getApplication().getOrderCount() == 0){
				payWay("1");
			}else{
				ScreenUtils.showMessage("您已经下过单，请不要重复下单");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 支付宝支付事件
	 * @param event
	 */
	private void aliPayEvent(MotionEvent event){
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			rl_mine_order_form_alipay.setAlpha(0.3f);
			break;
		case MotionEvent.ACTION_CANCEL:
			rl_mine_order_form_alipay.setAlpha(1.0f);
			break;
		case MotionEvent.ACTION_UP:
			rl_mine_order_form_alipay.setAlpha(1.0f);
			if(AppUtils.getApplication().getOrderCount() == 0){
				payWay("0");
			}else{
				ScreenUtils.showMessage("您已经下过单，请不要重复下单");
			}
			break;
		default:
			break;
		}
	}


	/**
	 * 余额支付事件
	 * @param event
	 */
	private void restMoneyEvent(MotionEvent event){
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			rl_mine_order_form_rest.setAlpha(0.3f);
			break;
		case MotionEvent.ACTION_CANCEL:
			rl_mine_order_form_rest.setAlpha(1.0f);
			break;
		case MotionEvent.ACTION_UP:
			rl_mine_order_form_rest.setAlpha(1.0f);
			if(AppUtils.getApplication().getOrderCount() == 0){
				payWay("5");
			}else{
				ScreenUtils.showMessage("您已经下过单，请不要重复下单");
			}
			break;
		default:
			break;
		}
	}
}
