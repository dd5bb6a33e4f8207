/*
 * Shows the confirm-order screen for a meal order and hands the checked order on to PayActivity.
 * onCreate reads the meal JSON and meal type from the launching Intent, sums the line prices into
 * total, and posts a request whose reply fills in the default receiver. Taps on the address,
 * delivery-time and coupon rows open other screens with request codes 0 to 3, and onActivityResult
 * writes their answers back into the shared fields. The pay button checks those fields in a fixed
 * order and, only when every check passes, copies them into the Intent that starts PayActivity.
 */
package com.selbeza.reliable.meal.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.coupon.activity.CouponActivity;
import com.selbeza.reliable.enumeration.Meal;
import com.selbeza.reliable.enumeration.SendTime;
import com.selbeza.reliable.meal.adapter.MealOrderFormAdapter;
import com.selbeza.reliable.meal.bean.MealBean;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.mine.address.utils.AddressJsonUtils;
import com.selbeza.reliable.mine.oderform.activity.ChooseTimeActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MealOrderFormActivity extends BaseActivity {

	/**
	 * Read from the "mealType" extra and used only to pick the visible section; a null value makes
	 * the switch in showBreakerOrSupper throw a NullPointerException.
	 */
	private Meal mealType;
	private LinearLayout ll_break;
	private LinearLayout ll_supper;
	private MyListView sure_order_form_listview;
	private MyListView sure_order_form_listview_fruit;
	private TextView receiver_name;
	private TextView receiver_phone;
	private TextView receiver_address;
	private RelativeLayout rl_address;
	int indexCan;
	private Button sure_order_form_pay;
	private RequestQueue requestQueue;
	// 标记json字符串集合
	private String strCan = "[]";
	/**
	 * RSID of the shown address, set by the default-address reply or the address picker, and sent
	 * on as "RSID".
	 */
	String addressId;
	private TextView sure_order_form_total;
	private EditText breaker_remark;
	private EditText supper_remark;
	private RelativeLayout rl_send_time_breaker;
	private RelativeLayout rl_send_time_supper;
	private TextView tv_time_breaker;
	private TextView tv_time_supper;
	/**
	 * Both times stay empty until ChooseTimeActivity returns one; goingToPayActivity tests them
	 * for emptiness.
	 */
	private String breakerTime = "";
	private String supperTime = "";
	private RelativeLayout rl_sure_order_form_coupon;
	private EditText tv_coupon_value;
	/**
	 * Stays "0" until the coupon screen answers, so Double.parseDouble always has a number to
	 * parse.
	 */
	private String couponValue = "0";
	private String couponId = "";
	/**
	 * Pre-coupon sum of all lines; it drives the total text and the coupon cap in
	 * onActivityResult.
	 */
	double total = 0;
	/**
	 * University of the shown address, compared with the application's university before paying.
	 */
	String universityid;
	String isCoupon = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets PayActivity.clearActivity finish this screen too; onDestroy
		// removes it again.
		AppUtils.getApplication().RegisterActivitise.add(this);
		initView();
		// initView must run first, because this fills views it looks up and reads mealType it
		// sets.
		initMealData();
		getRequestAddress();
		getListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().RegisterActivitise.remove(this);
	}

	private void initMealData() {
		strCan = getIntent().getStringExtra("mealJson");
		List<MealBean> mealInfos = Json2list.getList2(strCan, MealBean.class);
		indexCan = mealInfos.size();
		showBreakerOrSupper(mealInfos);
		// 初始化总金额
		for (int i = 0; i < mealInfos.size(); i++) {
			MealBean info = mealInfos.get(i);
			total = PriceUtils.add(total + "",
					PriceUtils.multiply(info.getNum(), info.getGoodsPrice())
							+ "");
		}
		sure_order_form_total.setText("合计支付金额：￥" + total);
	}

	private void showBreakerOrSupper(List<MealBean> mealInfos) {
		MealOrderFormAdapter adapter = new MealOrderFormAdapter(this, mealInfos);
		// Breakfast items go into the "fruit" list and supper items into the other list; the
		// unused section is hidden.
		switch (mealType) {
		case BREAKER:
			ll_supper.setVisibility(View.GONE);
			ll_break.setVisibility(View.VISIBLE);
			sure_order_form_listview_fruit.setAdapter(adapter);
			break;
		case SUPPER:
			ll_supper.setVisibility(View.VISIBLE);
			ll_break.setVisibility(View.GONE);
			sure_order_form_listview.setAdapter(adapter);
			break;
		default:
			break;
		}
	}

	private void getListener() {
		rl_address.setOnClickListener(this);
		sure_order_form_pay.setOnClickListener(this);
		rl_send_time_breaker.setOnClickListener(this);
		rl_send_time_supper.setOnClickListener(this);
		rl_sure_order_form_coupon.setOnClickListener(this);
	}

	private void initView() {
		mealType = (Meal) getIntent().getSerializableExtra("mealType");
		requestQueue = AppUtils.getRequestQueue();
		tv_title_center_text.setText("确认订单");
		tv_title_center_text.setTextColor(Color.parseColor("#ffffff"));
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		receiver_name = (TextView) findViewById(R.id.receiver_name);
		receiver_phone = (TextView) findViewById(R.id.receiver_phone);
		receiver_address = (TextView) findViewById(R.id.receiver_address);
		ll_break = (LinearLayout) findViewById(R.id.ll_break);
		ll_supper = (LinearLayout) findViewById(R.id.ll_supper);
		sure_order_form_listview = (MyListView) findViewById(R.id.sure_order_form_listview);
		sure_order_form_listview_fruit = (MyListView) findViewById(R.id.sure_order_form_listview_fruit);
		sure_order_form_total = (TextView) findViewById(R.id.sure_order_form_total);
		sure_order_form_pay = (Button) findViewById(R.id.sure_order_form_pay);
		breaker_remark = (EditText) findViewById(R.id.breaker_remark);
		supper_remark = (EditText) findViewById(R.id.supper_remark);
		rl_send_time_breaker = (RelativeLayout) findViewById(R.id.rl_send_time_breaker);
		rl_send_time_supper = (RelativeLayout) findViewById(R.id.rl_send_time_supper);
		tv_time_breaker = (TextView) findViewById(R.id.tv_time_breaker);
		tv_time_supper = (TextView) findViewById(R.id.tv_time_supper);
		rl_sure_order_form_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		tv_coupon_value = (EditText) findViewById(R.id.tv_coupon_value);
		// Not focusable, so no keyboard opens; its text is written only in onActivityResult.
		tv_coupon_value.setFocusable(false);
	}

	/**
	 * 获取地址
	 */
	private void getRequestAddress() {
		String url = Constant.IP + "/CRM/SS_AddressManager.aspx";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onResponse(String response) {
						// The error listener does nothing, so on failure the receiver fields stay
						// empty and the name check in goingToPayActivity blocks ordering.
						getDefaultAddress(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The request identifies the user by userid and Token from the logged-in user held
				// by the application.
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "AddressTakeInfo_get");
				params.put("operation", "2");
				params.put("userid", AppUtils.getApplication().getUser_2().getUserId());
				params.put("Token", AppUtils.getApplication().getUser_2().getToken());
				return params;
			}

		};
		requestQueue.add(request);

	}

	/**
	 * 把默认地址设置显示出来
	 */
	private void getDefaultAddress(String response) {
		SelfAddress address = AddressJsonUtils.getDefaultAddress(response);
		// With no default address nothing changes, so addressId and universityid stay null.
		if (address != null) {
			// The parts are joined with no separator; the same join is used in onActivityResult.
			String addressStr = address.getUniversity()
					+ address.getRegionName() + address.getBiulind()
					+ address.getDetailAddress();
			addressId = address.getRSID();
			universityid = address.getUniversityID();
			receiver_name.setText(address.getReceiveUserName());
			receiver_phone.setText(address.getMobilePhone());
			receiver_address.setText(addressStr);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_meal_order_form;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_address:// 收货人地址栏
			gotoAddressManagerListAcitvity();
			break;
		case R.id.rl_send_time_supper:// 夜宵送餐时间选择栏
			// Request codes 1 (supper time), 2 (breakfast time), 3 (coupon) and 0 (address) are
			// how onActivityResult tells the replies apart.
			gotoChooseTimeAcitvity(SendTime.SUPPER_SEND_TIME, 1);
			break;
		case R.id.rl_send_time_breaker:// 早餐送餐时间选择栏
			gotoChooseTimeAcitvity(SendTime.BREAKER_SEND_TIME, 2);
			break;
		case R.id.rl_coupon:// 优惠券选择栏
			gotoCouponActivity();
			break;
		case R.id.sure_order_form_pay:// 去付款按钮
			goingToPayActivity();
			break;
		}
	}

	/**
	 * 优惠券界面
	 */
	private void gotoCouponActivity() {
		Intent intent = new Intent(this, CouponActivity.class);
		intent.putExtra("order", "use");
		startActivityForResult(intent, 3);
	}

	/**
	 * 选择时间界面
	 */
	private void gotoChooseTimeAcitvity(SendTime timeType, int requestcode) {
		Intent intent = new Intent(this, ChooseTimeActivity.class);
		intent.putExtra("timeType", timeType);
		startActivityForResult(intent, requestcode);
	}

	/**
	 * 进入地址列表
	 */
	private void gotoAddressManagerListAcitvity() {
		Intent intent = new Intent(this, AddressManagerListActivity.class);
		intent.putExtra("order", "selectAddress");
		startActivityForResult(intent, 0);
	}

	/**
	 * 校验下单信息
	 */
	private void goingToPayActivity() {
		// Checks run in this order and only the first failing one is shown; the order is sent only
		// when all pass.
		if (TextUtils.isEmpty(receiver_name.getText().toString())) {
			Toast.makeText(MealOrderFormActivity.this, "请填写收货人", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(receiver_address.getText().toString())) {
			Toast.makeText(MealOrderFormActivity.this, "请填收货人的地址", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(receiver_phone.getText().toString())) {
			Toast.makeText(MealOrderFormActivity.this, "请填收货人的联系手机", Toast.LENGTH_SHORT).show();
			// 判断当前地址的校园与注册时校园是否一致
		} else if (!AppUtils.getApplication().getUniversityid().equals(universityid)) {
			Toast.makeText(MealOrderFormActivity.this, "请选择" + AppUtils.getApplication().getUniversityname() + "的配送地址", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(breakerTime)&&"37".equals(getIntent().getStringExtra("TypeID"))) {
			Toast.makeText(MealOrderFormActivity.this, "请选择早餐配送的时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(supperTime)&& "38".equals(getIntent().getStringExtra("TypeID"))) {
			Toast.makeText(MealOrderFormActivity.this, "请选择夜宵配送的时间", Toast.LENGTH_SHORT).show();
		} else {
			// Both remarks and both times are always sent, whichever meal type is shown; the
			// unused ones are empty.
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("name", receiver_name.getText().toString());
			intent.putExtra("phone", receiver_phone.getText().toString());
			intent.putExtra("address", receiver_address.getText().toString());
			intent.putExtra("RemarkSupper", supper_remark.getText().toString());
			intent.putExtra("RemarkBreaker", breaker_remark.getText().toString());
			intent.putExtra("TimeBreaker", breakerTime);
			intent.putExtra("TimeSupper", supperTime);
			intent.putExtra("CouponValue", couponValue);
			intent.putExtra("CouponId", couponId);
			intent.putExtra("strCan", strCan);
			intent.putExtra("TypeID", getIntent().getStringExtra("TypeID"));
			intent.putExtra("RSID", addressId);
			intent.putExtra("IsCoupon", isCoupon);
			startActivity(intent);
		}
	}

	/**
	 * 获取返回数据
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data Intent is ignored entirely, including the super call, so earlier values
		// stay.
		if (data != null) {
			// 根据判断获取的值
			if (requestCode == 0 && resultCode == 0) {
				String json = data.getStringExtra("json");
				Gson gson = new Gson();
				// The address picker returns the chosen SelfAddress as JSON; its fields replace
				// the displayed receiver and the ids used when paying.
				SelfAddress address = gson.fromJson(json, SelfAddress.class);
				receiver_name.setText(address.getReceiveUserName());
				receiver_phone.setText(address.getMobilePhone());
				receiver_address.setText(address.getUniversity()
						+ address.getRegionName() + address.getBiulind()
						+ address.getDetailAddress());
				addressId = address.getRSID();
				universityid = address.getUniversityID();
			} else if (requestCode == 1 && resultCode == 0) {
				supperTime = data.getStringExtra("time");
				tv_time_supper.setText(supperTime);
			} else if (requestCode == 2 && resultCode == 0) {
				breakerTime = data.getStringExtra("time");
				// The word "明天" is added only to the label; breakerTime itself keeps the bare
				// time.
				tv_time_breaker.setText("明天" + breakerTime);
			} else if (requestCode == 3 && resultCode == 0) {
				couponValue = data.getStringExtra("couponValue");
				couponId = data.getStringExtra("couponId");
				isCoupon = data.getStringExtra("isCoupon");
				// 如果优惠券金额低于订单额的一半即用优惠券的全额，反之用一半
				if (Double.parseDouble(couponValue) < total / 2) {
					tv_coupon_value.setText("-￥" + couponValue);
					tv_coupon_value.setTextColor(Color.RED);
					tv_coupon_value.setTextSize(16);
					sure_order_form_total.setText("合计支付金额：￥"
							+ (total - Double.parseDouble(couponValue)));
				} else {
					tv_coupon_value.setText("-￥" + total / 2);
					tv_coupon_value.setTextColor(Color.RED);
					tv_coupon_value.setTextSize(16);
					sure_order_form_total.setText("合计支付金额：￥" + total / 2);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
