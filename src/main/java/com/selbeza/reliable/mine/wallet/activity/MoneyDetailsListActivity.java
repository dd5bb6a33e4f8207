/*
 * Paged list of balance records with four filter tabs: all, income, expenditure and withdrawal
 * schedule. The first three share getRestList with a server filter in state. The schedule tab uses
 * getCashScheduleList, its own adapter, and makes rows open CashShecheduleDetailsActivity. index
 * is the page being requested and isLoad tells pull-up whether another page exists. datasList
 * merges every successful page into restMoneys and sets both from the page size.
 */
package com.selbeza.reliable.mine.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.wallet.adapter.CashScheduleAdapter;
import com.selbeza.reliable.mine.wallet.adapter.RestMoneyAdapter;
import com.selbeza.reliable.mine.wallet.bean.RestMoney;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额收支明细列表页
 * 
 */
public class MoneyDetailsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
	private TextView tv_zw;
	private PullToRefreshListView listView;
	private RestMoneyAdapter mAdapter;
	private CashScheduleAdapter mAdapter2;
	private List<RestMoney> restMoneys;
	/**
	 * One-based page number; reset to 1 on tab switch and pull-down.
	 */
	private int index = 1;
	/**
	 * True only after a page of at least 10 items, which enables pull-up loading.
	 */
	private boolean isLoad = false;
	/**
	 * Server filter: null for all records, "0" for income, "1" for expenditure; it starts null.
	 */
	private String state;//表示传入服务器的参数
	private List<TextView> textViews;
	/**
	 * Currently selected tab, so that change ignores a click on the tab already shown.
	 */
	private int mCurrentId = R.id.tv_all;
	private boolean isCashSchedule; //判断是否是提现日程
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			// Every reply ends the pull gesture, including replies to tab switches and the first
			// load.
			listView.onRefreshComplete();
			String json = msg.obj.toString();
			switch (msg.what) {
			case -4:{
				ScreenUtils.showMessage(NewJsonUtils.getErrMsg(json));
				break;
			}
			// Balance-list and schedule-list replies are both merged by datasList.
			case 4:{
				datasList(json);
				break;
			}
			case 195:{
				datasList(json);
				break;
			}
			}
		}
	};
	@Override
	public int getLayout() {
		return R.layout.activity_common_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		CommonUtils.initRefreshLabel(listView);
		getListener();
		getList(state);
	}
	/*
	 * 获取余额列表
	 */
	private void getList(String type) {
		showProgressDialog();
		GoodsRequest.getIntance().getRestList(handler, type, index);
	}
	private void getListener() {
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(isCashSchedule){
					//启动提现日程详情
					Intent intent = new Intent(MoneyDetailsListActivity.this, CashShecheduleDetailsActivity.class);
					// List positions are shifted by one against restMoneys: position 1 maps to
					// element 0.
					intent.putExtra("id", String.valueOf(restMoneys.get(position - 1).getID()));
					intent.putExtra("account", restMoneys.get(position - 1).getReceivingAccount());
					startActivity(intent);
				}
			}
		});
	}
	private void initView() {
		tv_title_center_text.setText("明细");
		ll_title_center.setOnClickListener(this);
		tv_title_center_text.setOnClickListener(this);
		iv_title_center_img.setOnClickListener(this);
		ll_title_left.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);	
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		restMoneys = new ArrayList<RestMoney>();
		tv_zw = (TextView)findViewById(R.id.tv_zw);
		tv_zw.setText("暂无余额明细");
		LinearLayout ll_rest = (LinearLayout)findViewById(R.id.ll_rest);
		ll_rest.setVisibility(View.VISIBLE);
		TextView tv_all = (TextView)findViewById(R.id.tv_all);
		TextView tv_income = (TextView)findViewById(R.id.tv_income);
		TextView tv_out = (TextView)findViewById(R.id.tv_out);
		TextView tv_check = (TextView)findViewById(R.id.tv_check);
		textViews = new ArrayList<TextView>();
		textViews.add(tv_all);
		textViews.add(tv_income);
		textViews.add(tv_out);
		textViews.add(tv_check);
		tv_all.setBackgroundResource(R.mipmap.bg_left_pressed);
		tv_all.setTextColor(getResources().getColor(R.color.white));
		tv_all.setOnClickListener(this);
		tv_income.setOnClickListener(this);
		tv_out.setOnClickListener(this);
		tv_check.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_all:
			isCashSchedule = false;
			change(R.id.tv_all,null, 0);
			break;
		case R.id.tv_income:
			isCashSchedule = false;
			change(R.id.tv_income,"0", 1);
			break;
		case R.id.tv_out:
			isCashSchedule = false;
			change(R.id.tv_out,"1", 2);
			break;
		case R.id.tv_check:
			isCashSchedule = true;
			change(R.id.tv_check,null, 3);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Page 1 makes datasList clear the old records before adding the new ones.
		index = 1;
		if(!isCashSchedule){
			getList(state);
		}else{
			GoodsRequest.getIntance().getCashScheduleList(handler,index);
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With no further page known, the gesture is closed at once without a request.
		if(isLoad){
			++index;
			if(!isCashSchedule){
				getList(state);
			}else{
				GoodsRequest.getIntance().getCashScheduleList(handler,index);
			}
		}else{
			listView.onRefreshComplete();
		}
	}
	
	
	/**
	 * resId is the tapped tab, type its server filter, and i its index in textViews (0 to 3).
	 * Backgrounds follow position: index 0 gets the left shape, the last index (3) the right, and
	 * 1 and 2 the middle.
	 */
	private void change(int resId,String type,int i){
		if(mCurrentId != resId){
			index = 1;//每次切换都是第一页
			if(i == 0){
				textViews.get(i).setBackgroundResource(R.mipmap.bg_left_pressed);
			}else if(i == textViews.size()-1){
				textViews.get(i).setBackgroundResource(R.mipmap.bg_right_pressed);
			}else{
				textViews.get(i).setBackgroundResource(R.mipmap.bg_middle_pressed);
			}
			textViews.get(i).setTextColor(getResources().getColor(R.color.white));
			for (int j = 0 ;j < textViews.size();j++) {
				if(j != i){
					if(j == 0){
						textViews.get(j).setBackgroundResource(R.mipmap.bg_left_normal);
					}else if(j == textViews.size() - 1){
						textViews.get(j).setBackgroundResource(R.mipmap.bg_right_normal);
					}else{
						textViews.get(j).setBackgroundResource(R.mipmap.bg_middle_normal);
					}
					textViews.get(j).setTextColor(getResources().getColor(R.color.title_bg));
				}
			}
			state = type;
			// Index 3 is the schedule tab, which needs the separate request; the other tabs reload
			// with the new state.
			if(i == 3){
				showProgressDialog();
				GoodsRequest.getIntance().getCashScheduleList(handler, index);
			}else{
				 getList(state);
			}
			mCurrentId = resId;
		}
	}
	private void datasList(String json) {
		List<RestMoney> lists = NewJsonUtils.parseArray(json, RestMoney.class);
		// Page 1 replaces the list, while later pages are appended.
		if(index == 1){
			restMoneys.clear();
		}
		if(lists != null){
			if(lists.size() == 0){
				// An empty later page steps index back to the last page that had data. If page 3
				// comes back empty, index returns to 2.
				if(index > 1){
					index--;
				}
				Toast.makeText(MoneyDetailsListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
				isLoad = false;
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else if(lists.size() > 0){
				// A short page is taken as the last one. Seven items switch to pull-down only with
				// isLoad false, while ten items keep both directions.
				if(lists.size() < 10){
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					isLoad = false;
				}else{
					listView.setMode(PullToRefreshBase.Mode.BOTH);
					isLoad = true;
				}
				restMoneys.addAll(lists);
			}
			// A fresh adapter for the current tab type is set over the whole accumulated list on
			// every reply.
			if(isCashSchedule){
				mAdapter2 = new CashScheduleAdapter();
				mAdapter2.setDatas(restMoneys);
				listView.setAdapter(mAdapter2);
			}else{
				mAdapter = new RestMoneyAdapter();
				mAdapter.setDatas(restMoneys);
				listView.setAdapter(mAdapter);
			}
			// The "no records" hint shows only when nothing has been accumulated.
			if(restMoneys.size() > 0){
				tv_zw.setVisibility(View.GONE);
			}else{
				tv_zw.setVisibility(View.VISIBLE);
			}
		}
	}
}
