/*
 * Shows flash-sale goods grouped into time slots, with a countdown, a paged pull-to-refresh list
 * and a cart badge. onCreate asks GoodsRequest for the slot list and, for a logged-in user, the
 * cart count; every reply comes back to the one handler, which switches on msg.what. Code 67
 * replaces the slots and requests page 1 of the first slot, code 13 restarts the countdown and
 * fills or appends the goods list, and codes 98, -98 and 1 set or bump the cart badge. The fields
 * num, SpecID and isLoad carry the paging state between slot clicks, the refresh callbacks and the
 * handler.
 */
package com.selbeza.reliable.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.market.adapter.SpecialSalesListAdapter;
import com.selbeza.reliable.market.adapter.XSQGTimerAdapter;
import com.selbeza.reliable.market.bean.SpecGoodsList;
import com.selbeza.reliable.market.bean.SpecialSalesListItem;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.TimerTextView;

import java.util.ArrayList;
import java.util.List;

public class SpecialSalesListActivity extends BaseActivity implements
		TimerTextView.OnTimerTextTimeoutLister, PullToRefreshBase.OnRefreshListener2 {
	// 列表view
	private PullToRefreshListView lv;
	// 秒杀时间
	private GridView horizontalListView; 
	// 商品数量
	private TextView specialsales_cart_num; 
	// 秒杀时间适配器
	private XSQGTimerAdapter timerListAdapter; 
	private int xsqg_index = 0; 
	
	private ImageView cart;
	
	private SpecialSalesListAdapter itemListAdapter;
	
	private List<SpecGoodsList> times; 
	
	private List<SpecialSalesListItem> goodses;
	
	// 还剩多少时间	
	private TimerTextView ttv_xsqg;
	private TextView tv_timer_type; 
	
	private int SpecType = 0;
	
	private String SpecID;
	
	private String SpecName;
	
	private int num = 1;
	
	private boolean isLoad;
	
	private String userid;
	
	private boolean isTimeZore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SpecialSaleType defaults to -1 when the extra is absent; only 0 builds and shows the
		// time-slot strip in initView.
		SpecType = getIntent().getIntExtra("SpecialSaleType",-1);
		SpecName = getIntent().getStringExtra("SpecialSaleName");
		// initView has to run first, because getListener uses the cart view and initRefreshLabel
		// uses lv, both looked up there.
		initView();
		getListener();
		CommonUtils.initRefreshLabel(lv);
		showProgressDialog();
		GoodsRequest.getIntance().getSMLimited(handler);
		// The cart count is only requested for a logged-in user.
		if (AppUtils.isLogin()) {
			GoodsRequest.getIntance().getSMCartNum(handler);
		}
	}

	private void getListener() {
		ll_title_left.setOnClickListener(this);
		cart.setOnClickListener(this);
	}

	private void initView() {
		tv_title_center_text.setText(SpecName);
		ll_title_left.setVisibility(View.VISIBLE);
		times = new ArrayList<>();
		goodses = new ArrayList<>();
		cart = (ImageView) findViewById(R.id.cart);
		specialsales_cart_num = (TextView) findViewById(R.id.specialsales_cart_num);
		lv = (PullToRefreshListView) findViewById(R.id.lv_list);
		lv.setOnRefreshListener(this);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		itemListAdapter = new SpecialSalesListAdapter(this, goodses);
		// A logged-out user is sent to LoginActivity; otherwise "1" is posted with the item's
		// repertory ID and SGID, and a reply with code 1 increments the badge.
		itemListAdapter.setOnAddCartLister(new SpecialSalesListAdapter.OnAddCartLister() {
			@Override
			public void onAddCart(int position) {
				if (!AppUtils.isLogin()) {
					Intent intent = new Intent(SpecialSalesListActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					SpecialSalesListItem item = goodses.get(position);
					showProgressDialog();
					GoodsRequest.getIntance().operCart(handler,
							"1", item.getRepertoryID(), "true", item.getSGID());
				}
			}
		});
		lv.setAdapter(itemListAdapter);
		if (AppUtils.getApplication().getUser_2() == null) {
			userid = "";
		} else {
			userid = AppUtils.getApplication().getUser_2().getUserId();
		}
		LinearLayout ll_xsqg = (LinearLayout) findViewById(R.id.ll_xsql_time_list);
		// The slot strip, its adapter, the countdown and its label are only looked up and wired
		// for type 0.
		if (SpecType == 0) {
			ll_xsqg.setVisibility(View.VISIBLE);
			horizontalListView = (GridView) findViewById(R.id.horizontalListView);
			ttv_xsqg = (TimerTextView) findViewById(R.id.timer_text_view);
			tv_timer_type = (TextView) findViewById(R.id.tv_timer_type);
			timerListAdapter = new XSQGTimerAdapter(this, times);
			horizontalListView.setAdapter(timerListAdapter);
			horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// SpecID is stored so that pull-to-refresh and paging use the chosen slot,
					// which starts again at page 1.
					num = 1;
					timerListAdapter.changeSelected(position);
					itemListAdapter.notifyDataSetChanged();
					getxsqgtimespan(times.get(position).getSpecID(), times
							.get(position).getSpecialStatus());
					itemListAdapter.setTime(times.get(position));
					SpecID = times.get(position).getSpecID();
				}
			});
		} else {
			ll_xsqg.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the countdown label from the slot status, then requests page num of that slot. "抢购中"
	 * (selling now) gives "距结束" (until end) and "未开抢" (not started) gives "距开始" (until start); any
	 * other status leaves the label as it was.
	 */
	private void getxsqgtimespan(String time, String status) {
		showProgressDialog();
		if ("抢购中".equalsIgnoreCase(status)) {
			tv_timer_type.setText("距结束"); 	
		}
		if ("未开抢".equalsIgnoreCase(status)) {
			tv_timer_type.setText("距开始"); 		
		}
		GoodsRequest.getIntance().getSMLimitedList(handler,time,num);
	}

	   @Override
	    public void onClick(View v) {
	    	super.onClick(v);
	    	switch (v.getId()) {
			case R.id.cart:
				gotoCartListActivity();
				break;

			default:
				break;
			}
	    }
	   private void gotoCartListActivity() {
			Intent intent = new Intent(SpecialSalesListActivity.this,CartNewActivity.class);
			intent.putExtra("cart", "other");
			startActivity(intent);
		}
	/**
	 * Every message, whatever its code, first closes the progress dialog and ends any refresh
	 * animation, and msg.obj is turned into the JSON string before the switch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			lv.onRefreshComplete();
			String json = msg.obj.toString();
			switch (msg.what) {
			case -1:	
				break;
			case 1:
				// An empty badge is set to "0" first so getIntNum can parse it: "" becomes "0",
				// then "1".
				if (TextUtils.isEmpty(specialsales_cart_num.getText().toString())) {
					specialsales_cart_num.setText("0");
				}
				specialsales_cart_num.setText((getIntNum(specialsales_cart_num
								.getText().toString()) + 1) + "");
				break;
			case 98:
				specialsales_cart_num.setText(NewJsonUtils.getResult(json));
				break;
			case -98:
				specialsales_cart_num.setText("0");
				break;
			case -67:
				break;
			// XSQGtimespan is split on ":" and the parts go to the timer, so "01:20:00" gives
			// three parts.
			case 13:
				String endtime = NewJsonUtils.getStringByName(json,
						"XSQGtimespan");
				String[] endTimeStrs = null;
				if ( endtime != null ) {
					endTimeStrs = endtime.split(":");
				}
				if (endTimeStrs != null) {
					ttv_xsqg.setTimes(endTimeStrs);
					// isTimeZore turns false as soon as any part differs from "00", and nothing
					// here sets it back; onTimeout checks it before reloading.
					for (int i = 0, j = endTimeStrs.length; i < j; i++) {
						if (!endTimeStrs[i].equals("00")) {
							isTimeZore = false;
						}
					}
					// The timeout listener is attached and the timer started only when it is not
					// already running; otherwise only its times are updated.
					if (!ttv_xsqg.isRun()) {
						ttv_xsqg
								.setOnTimeoutLister(SpecialSalesListActivity.this);
						ttv_xsqg.beginRun();
					}
				}

				List<SpecialSalesListItem> listItems = NewJsonUtils.parseArray(json, SpecialSalesListItem.class, "GoodsList");
 
				// Page 1 replaces the list, while later pages append to it.
				if (num == 1) {
					goodses.clear();
				}
				// Pages hold 10 items: a full page allows another pull-up and a shorter one stops
				// paging. An empty page after page 1 steps num back, so num 3 returning nothing
				// leaves num at 2.
				if (listItems.size() == 0) {
					isLoad = false;
					if (num > 1) {
						num--;
					}
				} else {
					isLoad = listItems.size() == 10 ? true:false;
				}
				goodses.addAll(listItems);
				itemListAdapter.notifyDataSetChanged();
				break;
			case 67: // "正在抢购的专场";
				List<SpecGoodsList> goodsLists = NewJsonUtils.parseArray(json, SpecGoodsList.class);
				// Slots are replaced, so a reload from onTimeout does not repeat them.
				times.clear();
				times.addAll(goodsLists);
				timerListAdapter.notifyDataSetChanged();
				// The first slot becomes current, its page 1 is requested, and the adapter gets
				// that slot's time.
				if (times.size() > 0) {
					String time = times.get(0).getSpecID();
					SpecID = times.get(0).getSpecID();
					num = 1;

					GoodsRequest.getIntance().getSMLimitedList(handler,time, num);
					itemListAdapter.setTime(times.get(0));
				}
				break;
			}
		};
	};
	
	private void showCartNum(String json) {
		if (!TextUtils.isEmpty(JsonUtils
				.getCartGoodsNum(json))
				&& JsonUtils.getCartGoodsNum(json)
						.equals("0")) {
			specialsales_cart_num.setVisibility(View.INVISIBLE);
		} else {
			specialsales_cart_num.setText(JsonUtils
					.getCartGoodsNum(json));
		}
	}


	/**
	 * Parsing goes through double so that "3.0" gives 3; text that is not a number throws
	 * NumberFormatException.
	 */
	private int getIntNum(String text) {
		return (int) Double.parseDouble(text);
	}

	@Override
	public void onTimeout() {
		// The slot list is reloaded on countdown timeout only while isTimeZore is still true.
		if (isTimeZore){
			showProgressDialog();
			GoodsRequest.getIntance().getSMLimited(handler);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_specialsales_list;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down goes back to page 1 of the current SpecID.
		num = 1;
		showProgressDialog();
		GoodsRequest.getIntance().getSMLimitedList(handler,SpecID, num);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The label follows isLoad; when there are no more pages the pull-up only ends the refresh
		// and sends no request.
		CommonUtils.initRefreshLabel(lv, isLoad);
		if (isLoad) {
			num++;
			showProgressDialog();
			GoodsRequest.getIntance().getSMLimitedList(handler, SpecID, num);
		} else {
			lv.onRefreshComplete();
		}
	}
}
