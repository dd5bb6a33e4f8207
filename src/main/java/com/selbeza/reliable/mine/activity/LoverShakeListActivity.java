/*
 * Shows the user's prize records in a pull-to-refresh list. Each onResume and pull-down sets index
 * to 1 and asks for the records. The Handler's 228 reply clears the list when index is 1, adds the
 * parsed records and passes them to the adapter. Pull-up asks again only while isLoading is true;
 * otherwise it just ends the refresh animation. The activity adds itself to the application's
 * RegisterActivitise list on create and removes itself on destroy.
 */
package com.selbeza.reliable.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.bean.ShakeLover;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class LoverShakeListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	private CommonAdapter<ShakeLover> adapter;
	/**
	 * Holds records across pages; it is cleared only by a 228 reply that arrives while index is 1.
	 */
	private List<ShakeLover> orderForms;
	private PullToRefreshListView listView;
	/**
	 * Page number starting at 1; it decides whether a reply replaces the list or adds to it, but
	 * it is not sent with the request.
	 */
	private int index = 1;
	private boolean isLoading = false;

	@Override
	public int getLayout() {
		return R.layout.activity_viplist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.getApplication().RegisterActivitise.add(this);
		initView();
		CommonUtils.initRefreshLabel(listView);
		getListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().RegisterActivitise.remove(this);
	}

	/**
	 * 
	 * 获取获奖列表
	 * 
	 */
	private void getOrderFormList() {
		GoodsRequest.getIntance().shakeLoverPrize(handler);
	}

	private void getListener() {
		listView.setOnRefreshListener(this);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			// The pull indicator is stopped before the switch, so it stops whatever the reply code
			// is.
			listView.onRefreshComplete();
			String str = msg.obj.toString();
			switch (msg.what) {
			case 228:
				if (index == 1)
					orderForms.clear();
				List<ShakeLover> orderForm = NewJsonUtils.parseArray(str,
						ShakeLover.class);
				// A null or empty result leaves the list as it was, but the adapter is still given
				// the list.
				if (orderForm != null && orderForm.size() != 0) {
					orderForms.addAll(orderForm);
				}
				adapter.setmDatas(orderForms);
				break;
			}
		}
	};

	private void initView() {
		orderForms = new ArrayList<ShakeLover>();
		tv_title_center_text.setText("获奖明细");
		ll_title_left.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
		// BOTH turns on pull-down and pull-up, which map to onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new CommonAdapter<ShakeLover>(LoverShakeListActivity.this,
				R.layout.item_lover) {
			@Override
			public void convert(ViewHolder holder, ShakeLover shakeLover) {
				holder.setText(R.id.pool_name, shakeLover.getPoolName());
				holder.setText(R.id.prize_name, shakeLover.getName());
				// Kind 3 hides the status; kind 1 shows used or unused and kind 2 shows received
				// or not received.
				if (shakeLover.getKind() == 3) {
					holder.setVisible(R.id.use_status, View.GONE);
				} else {
					holder.setVisible(R.id.use_status, View.VISIBLE);
				}
				if (shakeLover.getKind() == 1)
					holder.setText(R.id.use_status, (shakeLover.isBeenUsed() ? "已使用"
							: "未使用"));
				if (shakeLover.getKind() == 2)
					holder.setText(R.id.use_status,
							(shakeLover.isBeenUsed() ? "已领取" : "未领取"));

			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		index = 1;
		getOrderFormList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// When isLoading is false, only the refresh is completed, so the pull-up gesture does not
		// stay stuck.
		if (isLoading) {
			index++;
			getOrderFormList();
		} else {
			listView.onRefreshComplete();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming starts again from page 1, so returning to this screen reloads the list from the
		// start.
		index = 1;
		getOrderFormList();
	}
}
