/*
 * Shows a confirm-order screen for one goods item that arrives as JSON in the "shangpinbean"
 * extra. The add and sub buttons change the quantity held as text in num, and each change
 * recalculates the subtotal and total from the item's sale price. Submit first asks the server for
 * the user's balance. Only when that reply succeeds does it open PayActivity, passing the original
 * extras, the quantity, the balance and whether the balance covers the subtotal. onCreate must run
 * initView before initData and getListener, because both use the views and the request queue that
 * initView binds.
 */
package com.selbeza.reliable.business.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.business.bean.ShangPinBean;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：商家详情的确认订单Activity
 */

public class ShangJiaOrderActivity extends BaseActivity
{
	/**
	 * num holds the quantity as text and is the only place the count is kept, while
	 * shangpin_xiaoji holds the subtotal with a leading ￥ that getRestMoney strips before parsing.
	 */
	private TextView shangpin_name,num,num1,shangpin_xiaoji,shangpin_zongjia;
	private TextView shangpin_price;
	private ImageView sub,add;

	/**
	 * Parsed once in initData; add and sub read its sale price on every quantity change.
	 */
	private ShangPinBean shangPinBean;
	/**
	 * The application-wide queue set in initView; requests tagged with this activity are cancelled
	 * in onDestroy.
	 */
	RequestQueue requestQueue;
	private LinearLayout submit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Paired with the remove in onDestroy, so the app-wide list holds this screen only while
		// it exists.
		AppUtils.getApplication().RegisterActivitise.add(this);

		initView();
		initData();
		getListener();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		AppUtils.getApplication().RegisterActivitise.remove(this);

		// Drops pending requests tagged with this activity, such as the balance query from
		// getRestMoney, so their callbacks do not run against a destroyed screen.
		requestQueue.cancelAll(this);
	}


	private void initData()
	{
		Gson gson = new Gson();
		String shangpinbeanJson = getIntent().getStringExtra("shangpinbean");
		shangPinBean = gson.fromJson(shangpinbeanJson,ShangPinBean.class);
		shangpin_name.setText(shangPinBean.getGoodsName());
		shangpin_price.setText("￥" + shangPinBean.getSalePrice());

		// The subtotal uses whatever quantity num currently shows, initially the layout's text;
		// with "1" and a sale price of 25 it becomes "￥" plus multiply("1", 25).
		shangpin_xiaoji.setText("￥" + PriceUtils.multiply(num.getText().toString(),shangPinBean.getSalePrice()));
		// The total is a copy of the subtotal text, so the two always match and no other charge is
		// added.
		shangpin_zongjia.setText(shangpin_xiaoji.getText().toString());
	}

	private void getList()
	{
		// Posts action B_Business_get with operation 3 and closes the progress dialog on either
		// reply or error; a "succ" reply changes no state.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.IP + "/Sj_Business/sjbusiness.aspx", new Response.Listener<String>() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onResponse(String response) {
				disMissDialog();
				String msg = JsonUtils.getMsg(response);
				if ("succ".equals(msg)) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				disMissDialog();
			}
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("action","B_Business_get");
				map.put("operation","3");
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	

	private void getListener()
	{
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				add();
			}
		});

		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sub();
			}
		});
		
		iv_title_left_img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		this.submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submit does not navigate directly; PayActivity is started only from the balance
				// request's success callback.
				getRestMoney();
			}
		});
	}

	
	
	 private void getRestMoney() 
		{

			StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.IP + "/School/CommonInterface.aspx", new Response.Listener<String>() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onResponse(String response) {
					
					int resultCode = NewJsonUtils.getResultCode(response);
					// A result code of 0 continues to payment, -1 shows nothing, and any other
					// code shows the server's error message.
					if(resultCode==0)
					{
						
						 JSONObject json = NewJsonUtils.getResultJSONObject(response);
						 String rest = json.optString("Balance");
						 
						 // A missing balance or the literal text "null" becomes "0", so
						 // parseDouble below gets a number and PayActivity gets a usable value.
						 if(TextUtils.isEmpty(rest)||rest.equals("null"))
						 {
							 rest="0";
							 
						 }
						boolean isRestPay = false;
						// Drops the first character, the ￥ prefix, so "￥50.00" becomes "50.00".
						String sumprice = shangpin_xiaoji.getText().toString().substring(1,shangpin_xiaoji.getText().toString().length());
						// Uses >=, so a balance of "50" against "50.00" allows paying from the
						// balance, while "30" does not.
						if(Double.parseDouble(rest)>=Double.parseDouble(sumprice))
						{
							isRestPay=true;
							
						}
						
						 Intent intent  = new Intent(ShangJiaOrderActivity.this, PayActivity.class);
						 // Forwards the JSON strings exactly as received, so PayActivity parses
						 // the same data this screen did.
						 intent.putExtra("shangpinbean", getIntent().getStringExtra("shangpinbean"));
						 intent.putExtra("shangjiabean", getIntent().getStringExtra("shangjiabean"));
						 intent.putExtra("isrestpay", isRestPay);
						 intent.putExtra("rest", rest);
						 intent.putExtra("num", num.getText().toString());
						 startActivity(intent);
						 

					}else if(-1!=resultCode)
					{
						String errormsg = NewJsonUtils.getErrMsg(response);
						ScreenUtils.showMessage(errormsg);
						
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					ScreenUtils.showMessage("网络异常，请稍后重试");
				}
			})
			{
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<>();
					map.put("action", "BalanceInfo_get");
					map.put("operation", "0");
					// The user id and token come from the stored user info and identify whose
					// balance is read.
					map.put("userid", AppUtils.getUserInfo("USERID"));
					map.put("Token", AppUtils.getUserInfo("TOKEN"));
					return map;
				}
			};
			// The tag is what lets onDestroy's cancelAll(this) find this request.
			stringRequest.setTag(this);
			requestQueue.add(stringRequest);
		}

	/**
	 * Decrements the quantity but never below 1; going from 3 to 2 keeps sub enabled, and going
	 * from 2 to 1 disables it and swaps in the unclickable image.
	 */
	private void sub()
	{
		int shangpin_num = Integer.parseInt(num.getText().toString());
		// This guard blocks a decrement even though sub is made unclickable at 1.
		if (shangpin_num <= 1)
		{
			return;
		}
		shangpin_num--;
		num.setText(""+ shangpin_num);
		num1.setText("(共" + shangpin_num + "张)");
		shangpin_xiaoji.setText("￥" + PriceUtils.multiply(num.getText().toString(),shangPinBean.getSalePrice()));
		shangpin_zongjia.setText(shangpin_xiaoji.getText().toString());
		if (shangpin_num == 1){
			sub.setClickable(false);
			sub.setBackgroundResource(R.mipmap.market_category2_details_sub_unclickable);
		}else
		{
			sub.setClickable(true);
			sub.setBackgroundResource(R.mipmap.market_category2_details_sub_clickable);
		}

	}

	/**
	 * Increments the quantity with no upper bound and re-enables sub, since the count after the
	 * step is at least 2; for example 1 becomes 2 and the subtotal doubles.
	 */
	private void add()
	{
		int shangpin_num = Integer.parseInt(num.getText().toString());

		if (shangpin_num >= 1)
		{
			sub.setBackgroundResource(R.mipmap.market_category2_details_sub_clickable);
			sub.setClickable(true);
		}
		shangpin_num++;
		num.setText(""+ shangpin_num);
		num1.setText("(共" + shangpin_num + "张)");
		shangpin_xiaoji.setText("￥" + PriceUtils.multiply(num.getText().toString(),shangPinBean.getSalePrice()));
		shangpin_zongjia.setText(shangpin_xiaoji.getText().toString());
	}

	private void initView()
	{
		// The queue is obtained here, before any request can be queued or cancelled.
		requestQueue = AppUtils.getRequestQueue();
		
		// The title-bar views are not declared in this class; here they show the back area and the
		// screen's title.
		ll_title_left.setVisibility(View.VISIBLE);
		tv_title_center_text.setText("确认订单");

		shangpin_name = (TextView)findViewById(R.id.shangpin_name);

		shangpin_price = (TextView)findViewById(R.id.shangpin_price);

		num = (TextView)findViewById(R.id.num);

		num1 = (TextView)findViewById(R.id.num1);

		sub = (ImageView)findViewById(R.id.sub);

		add = (ImageView)findViewById(R.id.add);

		shangpin_xiaoji = (TextView)findViewById(R.id.shangpin_xiaoji);

		shangpin_zongjia = (TextView)findViewById(R.id.shangpin_zongjia);
		
		this.submit = (LinearLayout)findViewById(R.id.submit);

	}

	/**
	 * Supplies the layout whose view ids initView looks up with findViewById.
	 */
	@Override
	public int getLayout() {
		return R.layout.activity_shangjia_order;
	}
}
