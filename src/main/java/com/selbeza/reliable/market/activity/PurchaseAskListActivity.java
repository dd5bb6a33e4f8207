/*
 * Shows the purchase questions for the repertoryid and goodsid passed in the intent, in a
 * pull-to-refresh list paged by index. onCreate requests page 1; pull-down reloads page 1, and
 * pull-up asks for the next page only while isLoad is true. The handler adds each page to asks and
 * switches the list between both-direction and pull-down-only modes, depending on whether a full
 * page of 10 came back. The title-bar edit button opens AskQuestionActivity, or login when logged
 * out.
 */
package com.selbeza.reliable.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.market.adapter.PurchaseAskLisAdapter;
import com.selbeza.reliable.market.bean.Ask;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAskListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	private String repertoryid;
	private List<Ask> asks;
	private PurchaseAskLisAdapter adapter;
	private PullToRefreshListView listView;
	private String goodsid;
	private boolean isLoad = false;
	/**
	 * Current page, starting at 1; raised on an allowed pull-up and stepped back when a later page
	 * comes back empty.
	 */
	private int index = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		CommonUtils.initRefreshLabel(listView);
		GoodsRequest.getIntance().getAskList(handler, repertoryid, index);
		getListener();
	}

	private void getListener() {
		listView.setOnRefreshListener(this);
	}


	private void initView() {
		if(getIntent().hasExtra("repertoryid")){
			repertoryid = getIntent().getStringExtra("repertoryid");
		}
		if(getIntent().hasExtra("goodsid")){
			goodsid = getIntent().getStringExtra("goodsid");
		}
		asks = new ArrayList<>();
		tv_title_center_text.setText("购买咨询");
		ll_title_left.setVisibility(View.VISIBLE);
		ll_title_right.setVisibility(View.VISIBLE);
		iv_title_right_img.setVisibility(View.VISIBLE);
		iv_title_right_img.setImageResource(R.mipmap.edit);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iv_title_right_img.setLayoutParams(params);
		// The whole right title area is the click target, handled in onClick by its id.
		ll_title_right.setOnClickListener(this);


		listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter starts empty; after each page the handler passes it asks through setDatas.
		adapter = new PurchaseAskLisAdapter(this);
		listView.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.ll_title_right){
			if(AppUtils.isLogin()){
				Intent intent = new Intent(PurchaseAskListActivity.this,AskQuestionActivity.class);
				intent.putExtra("goodsid",goodsid);
				intent.putExtra("repertoryid",repertoryid);
				startActivity(intent);
			}else{
				Intent intent = new Intent(PurchaseAskListActivity.this,LoginActivity.class);
				startActivity(intent);
			}

		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_common_list;
	}


	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			// Closes the refresh indicator for every reply before parsing.
			listView.onRefreshComplete();
			String body = msg.obj.toString();
			switch (msg.what){
				//咨询列表
				case 10:
					// Items come from the body's data field; a null result leaves the list and
					// mode unchanged.
					List<Ask>  list = NewJsonUtils.parseArray(body,Ask.class,"data");
					if(list!=null){
						// Page 1 replaces the list; later pages append.
						if(index==1){
							asks.clear();
						}
						if(list.size()==0){
							// An empty later page steps index back and turns pull-up off, e.g.
							// index 3 returning nothing goes back to 2.
							if(index>1){
								index-- ;
							}
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							isLoad = false;
						}else if(list.size()>0){
							// Exactly 10 items counts as a full page that may have more, so
							// pull-up is enabled again; fewer than 10 means the last page.
							if(list.size()==10){
								isLoad = true;
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
							if(list.size()<10){
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								isLoad = false;
							}
						}
						asks.addAll(list);
						adapter.setDatas(asks);
					}
					break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		index = 1;
		GoodsRequest.getIntance().getAskList(handler, repertoryid, index);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(isLoad){
			index = index + 1;
			GoodsRequest.getIntance().getAskList(handler, repertoryid, index);
		}else{
			// With no more pages expected, the pull-up spinner is closed without a request.
			listView.onRefreshComplete();
		}
	}
}
