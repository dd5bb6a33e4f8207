/*
 * Shows the details of an order that is still unpaid and leads the user into payment. onCreate
 * first builds the views, then parses the order passed as a Gson JSON intent extra. It fills the
 * address block, shows one section per order category and computes the amount to pay. Tapping the
 * pay button asks the server whether the order code is still valid; only a valid order triggers a
 * balance lookup, after which SMPayActivity opens with the balance, whether it covers the amount,
 * and the order code. The amount and order code are fields shared between the display code and
 * both network callbacks.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.mine.oderform.adapter.OrderFormDetailsAdapter;
import com.selbeza.reliable.mine.oderform.bean.List1;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 处理未支付订单详情的界面
 */
public class OrderWaitPayFormDetailsActivity extends BaseActivity {

	private TextView tv_pay_way;
	private TextView tv_send_way;
	private RelativeLayout rl_sure_order_form_coupon;
	private TextView order_form_details_total;
	private TextView userName;
	private TextView userPhone;
	private TextView userAddress;
	private TextView goodsTime;
	private TextView fruitsTime;
	private TextView breakerTime;
	private TextView supperTime;

	private TextView goodsRemark;
	private TextView fruitsRemark;
	private TextView breakerRemark;
	private TextView supperRemark;

	private LinearLayout ll_goods;
	private LinearLayout ll_fruits;
	private LinearLayout ll_supper;
	private LinearLayout ll_breaker;
	private TextView tv_periodtime_fruits;
	private TextView tv_periodtime_goods;
	private TextView tv_send_pay;
	private TextView tv_cutvalue;

	private Button btn1;
	private MyListView goodsListView;
	private MyListView fruitsListView;
	private MyListView breakerListView;
	private MyListView supperListView;
	/**
	 * Parsed from the "json" extra in initData and read by the category and amount display
	 * methods.
	 */
	private OrderForm orderForm;
	/**
	 * Amount to pay, set in showGoodsInfo and later compared with the stored balance in
	 * getRestMoney to decide whether balance payment is offered.
	 */
	private double money;
	/**
	 * Taken from the parsed order in showGoodsInfo, then sent in the validity check and passed on
	 * to SMPayActivity.
	 */
	private String OrderCode;
	/**
	 * Holds the ISInvalid flag from the latest validity check; the empty default is treated like
	 * "False".
	 */
	private String isCancel = "";
	List<List1> orderList1;
	/**
	 * Shared queue from AppUtils, set in initView; both requests in this class are added to it.
	 */
	RequestQueue requestQueue;

	boolean isRestPay;// 是否能够使用预存款支付
	String rest;// 预存款金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the application's activity list here and removed again in onDestroy, so the
		// list holds this screen only while it is alive.
		AppUtils.getApplication().RegisterActivitise.add(OrderWaitPayFormDetailsActivity.this);
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_order_form_details;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().RegisterActivitise.remove(OrderWaitPayFormDetailsActivity.this);
	}

	/**
	 * Runs on each tap of the pay button. A progress dialog stays up until the request ends either
	 * way. On a "succ" reply, the ISInvalid value picks the path: "False" or empty moves on to the
	 * balance lookup, "True" shows an expired-order toast, and any other value does nothing.
	 */
	private void selectOrder() {
		showProgressDialog();
		StringRequest orderRequest = new StringRequest(Method.POST, com.selbeza.reliable.utils.Constant.IP + "/ShoppingCart/ShoppingCart.aspx",
				new Response.Listener<String>() {

					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onResponse(String response) {
						disMissDialog();
						if (JsonUtils.getMsg(response).equals("succ")) {

							JSONObject job;
							try {
								job = new JSONObject(response);
								JSONObject object1 = job.getJSONObject("result");
								isCancel = object1.getString("ISInvalid");
								if (isCancel.equals("False") || isCancel.equals("")) {
									getRestMoney();
								}
								// Checked separately from the branch above, so when isCancel is
								// "True" the balance lookup has been skipped.
								if (isCancel.equals("True")) {
									Toast.makeText(OrderWaitPayFormDetailsActivity.this, "订单已失效", Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								// A reply without a result object or ISInvalid key ends here with
								// only a stack trace and no message to the user.
								e.printStackTrace();
							}

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Only the dialog is closed on a network error; no message is shown.
						disMissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "get_OrderCodeISInvalid");
				params.put("operation", "0");
				params.put("OrderCode", OrderCode);
				params.put("Token", AppUtils.getUserInfo("TOKEN"));
				return params;
			}
		};
		requestQueue.add(orderRequest);


	}


	/**
	 * 获取预存款金额
	 */
	private void getRestMoney() {
		// Fetches the user's prepaid balance and opens the payment screen. A result code of 0
		// means success; any other code shows the server's error message, and no screen opens.
		StringRequest stringRequest = new StringRequest(Method.POST,
				com.selbeza.reliable.utils.Constant.IP + "/School/CommonInterface.aspx", new Response.Listener<String>() {

			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onResponse(String response) {
				if (NewJsonUtils.getResultCode(response) == 0) {
					JSONObject dataJsonObject = NewJsonUtils
							.getResultJSONObject(response);

					// optString gives an empty string when Balance is missing, and the server may
					// send the literal text "null"; both become "0" so parseDouble below does not
					// throw.
					rest = dataJsonObject.optString("Balance");
					if (TextUtils.isEmpty(rest) || rest.equals("null"))
						rest = "0";
					isRestPay = false;
					// Balance payment is offered only when the balance covers the whole amount: a
					// balance of 25.5 against money 20.0 sets isRestPay true, while 15 against
					// 20.0 leaves it false.
					if (Double.parseDouble(rest) >= money)// 判断预存款
						// 是否可使用
						isRestPay = true;
					Intent intent = new Intent(
							OrderWaitPayFormDetailsActivity.this,
							SMPayActivity.class);
					intent.putExtra("isrestpay", isRestPay);
					intent.putExtra("rest", rest);
					intent.putExtra("ordercode", OrderCode);
					startActivity(intent);

				} else {
					ScreenUtils.showMessage(NewJsonUtils
							.getErrMsg(response));
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(OrderWaitPayFormDetailsActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "BalanceInfo_get");
				params.put("operation", "0");
				// Unlike selectOrder, this request takes both the user id and the token from the
				// application's user object.
				params.put("userid",
						AppUtils.getApplication().getUser_2().getUserId());
				params.put("Token",
						AppUtils.getApplication().getUser_2().getToken());
				return params;
			}
		};

		requestQueue.add(stringRequest);
	}

	private void initData() {
		String json = getIntent().getStringExtra("json");
		Gson gson = new Gson();
		orderForm = gson.fromJson(json, OrderForm.class);
		StringBuilder sb = new StringBuilder();

		// Joins the order ID of every category list with commas and no trailing comma: IDs 11 and
		// 12 give "11,12", and an empty list gives "".
		for (int i = 0; i < orderForm.getList1s().size(); i++) {
			sb.append(orderForm.getList1s().get(i).getOrderID());
			if (i != orderForm.getList1s().size() - 1) {
				sb.append(",");
			}
		}
		AppUtils.getApplication().setOriderId(sb.toString());
		showUserAddress(orderForm);
		orderList1 = orderForm.getList1s(); // 订单类别
		// Without any category list, showGoodsKind and therefore showGoodsInfo never run, so btn1
		// gets no click listener and money and OrderCode keep their defaults.
		if (orderList1.size() != 0) {
			showGoodsKind(orderForm);
		}
	}

	private void showUserAddress(OrderForm orderForm) {
		userName.setText(orderForm.getUserName());
		userPhone.setText(orderForm.getUserPhone());
		userAddress.setText(orderForm.getUserAddress());
	}

	/**
	 * 进行数据绑定
	 *
	 * @param orderForm
	 * @param listView
	 * @param goodses
	 */
	private void showGoodsInfo(OrderForm orderForm, MyListView listView,
							   List<OrderFormGoods> goodses) {
		// Called once per matching category. Each call binds that category's goods and recomputes
		// the shared amount fields from the whole order, so repeated calls leave the same values.
		OrderFormDetailsAdapter adapter = new OrderFormDetailsAdapter(this,
				goodses, orderForm.getOrderStatus(),
				(OrderStatus) getIntent().getSerializableExtra("liststatus"));
		listView.setAdapter(adapter);
		// Only the two labels change; with any other value the layout's default labels stay.
		if (orderForm.getPSorZT().equals("1")) {// 自提中的时间（根据超市、精品）
			tv_periodtime_goods.setText("自提时间(超市)");
			tv_periodtime_fruits.setText("自提时间(预订)");
		}

		tv_pay_way.setText(StringUtils.getPayWay(orderForm.getPayType()));
		tv_send_way.setText(StringUtils.getSend(orderForm.getPSorZT()));
		OrderCode = orderForm.getOrderCode();
		money = orderForm.getTotalAmt();
		// An empty coupon value is replaced with "0" before it is combined with the cut value, and
		// the replacement is written back into orderForm.
		if (StringUtils.isEmpty(orderForm.getCouponsValue())) {
			orderForm.setCouponsValue("0");
		}
		// youhui is built from the cut value and the coupon value and is used both for the
		// discount label and for the subtraction below.
		String youhui = String.valueOf(PriceUtils.add(
				String.valueOf(orderForm.getCutValue()),
				orderForm.getCouponsValue()));
		tv_send_pay.setText("+￥" + orderForm.getDeliveryPrice());
		// The delivery price is brought into money first, then youhui is taken off: a total of 30
		// with delivery "2", cut value 3 and an empty coupon gives youhui 3.0 and a shown amount
		// of 29.
		money = PriceUtils.add(String.valueOf(money), orderForm.getDeliveryPrice());
		money = PriceUtils.sub(String.valueOf(money), youhui);
		order_form_details_total.setText("实付金额：￥" + money);
		tv_cutvalue.setText(getResources().getString(R.string.youhui) + StringUtils.getRMBSymbol() + youhui);
		// Attaches the pay click listener; a later call replaces the listener set by an earlier
		// one.
		pay();

	}

	private void pay() {
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectOrder();

			}
		});
	}

	/**
	 * 根据订单类别显示不同数据和界面
	 *
	 * @param orderForm
	 */
	private void showGoodsKind(OrderForm orderForm) {
		// Each category list is tested against all four conditions independently, so one list can
		// fill more than one section.
		for (List1 tempList1 : orderList1) {
			// Only the first goods item decides the category, so every list must hold at least one
			// item.
			if (tempList1.getOrderFormGoodses().get(0).getGoodsKind() == 0) {
				showGoods(tempList1);
				showGoodsInfo(orderForm, goodsListView,
						tempList1.getOrderFormGoodses());
			}
			if (tempList1.getOrderFormGoodses().get(0).getGoodsKind() == 2) {
				showFruits(tempList1);
				showGoodsInfo(orderForm, fruitsListView,
						tempList1.getOrderFormGoodses());
			}
			// Takeaway type "3" fills the supper section and "2" the breakfast section.
			if (tempList1.getOrderFormGoodses().get(0).getTakeawayType()
					.equals("3")) {
				showSupper(tempList1);
				showGoodsInfo(orderForm, supperListView,
						tempList1.getOrderFormGoodses());
			}
			if (tempList1.getOrderFormGoodses().get(0).getTakeawayType()
					.equals("2")) {
				showBreaker(tempList1);
				showGoodsInfo(orderForm, breakerListView,
						tempList1.getOrderFormGoodses());
			}
		}
	}

	/**
	 * 精品商品显示
	 *
	 * @param tempList1
	 */
	private void showFruits(List1 tempList1) {
		ll_fruits.setVisibility(View.VISIBLE);
		fruitsTime.setText(tempList1.getDeliveryTime());

		fruitsRemark.setText(tempList1.getRemark());
	}

	/**
	 * 超市商品显示
	 *
	 * @param tempList1
	 */
	private void showGoods(List1 tempList1) {
		ll_goods.setVisibility(View.VISIBLE);
		// The goods and supper sections show the date and time separated by a space, while the
		// fruits and breakfast sections show only the time.
		goodsTime.setText(tempList1.getDeliveryDateTime() + " "
				+ tempList1.getDeliveryTime());
		goodsRemark.setText(tempList1.getRemark());
	}

	/**
	 * 早餐商品显示
	 *
	 * @param tempList1
	 */
	private void showBreaker(List1 tempList1) {
		ll_breaker.setVisibility(View.VISIBLE);
		breakerTime.setText(tempList1.getDeliveryTime());
		breakerRemark.setText(tempList1.getRemark());
	}

	/**
	 * 夜宵商品显示
	 *
	 * @param tempList1
	 */
	private void showSupper(List1 tempList1) {
		ll_supper.setVisibility(View.VISIBLE);
		supperTime.setText(tempList1.getDeliveryDateTime() + " "
				+ tempList1.getDeliveryTime());
		supperRemark.setText(tempList1.getRemark());
	}

	private void initView() {

		// Fetched before any request can be made, since both selectOrder and getRestMoney add to
		// this queue.
		requestQueue = AppUtils.getRequestQueue();
		// The title text and back area are fields inherited from BaseActivity.
		tv_title_center_text.setText("订单详情");
		ll_title_left.setVisibility(View.VISIBLE);
		ll_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		userName = (TextView) findViewById(R.id.user_name);
		userPhone = (TextView) findViewById(R.id.user_phone);
		userAddress = (TextView) findViewById(R.id.user_address);

		goodsTime = (TextView) findViewById(R.id.tv_time_goods);
		fruitsTime = (TextView) findViewById(R.id.tv_time_fruits);
		breakerTime = (TextView) findViewById(R.id.tv_time_breaker);
		supperTime = (TextView) findViewById(R.id.tv_time_supper);

		goodsRemark = (TextView) findViewById(R.id.tv_goods_remark);
		fruitsRemark = (TextView) findViewById(R.id.tv_fruits_remark);
		breakerRemark = (TextView) findViewById(R.id.tv_breaker_remark);
		supperRemark = (TextView) findViewById(R.id.tv_supper_remark);

		goodsListView = (MyListView) findViewById(R.id.order_form_details_listview); //超市-今日达
		fruitsListView = (MyListView) findViewById(R.id.order_form_details_listview_fruit); //精品
		breakerListView = (MyListView) findViewById(R.id.order_form_details_listview_breaker); //早餐
		supperListView = (MyListView) findViewById(R.id.order_form_details_listview_supper); //夜宵

		ll_goods = (LinearLayout) findViewById(R.id.ll_order_form_details_goods);
		ll_fruits = (LinearLayout) findViewById(R.id.ll_order_form_details_fruits);
		ll_supper = (LinearLayout) findViewById(R.id.ll_order_form_details_supper);
		ll_breaker = (LinearLayout) findViewById(R.id.ll_order_form_details_breaker);

		order_form_details_total = (TextView) findViewById(R.id.order_form_details_total); //实付金额
		tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);// 支付方式
		tv_send_way = (TextView) findViewById(R.id.tv_send_way);// 配送方式

		tv_periodtime_fruits = (TextView) findViewById(R.id.tv_periodtime_fruits);// 自提时间(精品)
		tv_periodtime_goods = (TextView) findViewById(R.id.tv_periodtime_goods);// 自提时间(超市)
		rl_sure_order_form_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		tv_send_pay = (TextView) findViewById(R.id.tv_send_pay);

		tv_cutvalue = (TextView) findViewById(R.id.tv_cutvalue);//优惠信息

		btn1 = (Button) findViewById(R.id.btn1); //去支付

		// The pay button is always shown, but it only reacts to taps once showGoodsInfo has
		// attached its listener.
		btn1.setVisibility(View.VISIBLE);
	}

}
