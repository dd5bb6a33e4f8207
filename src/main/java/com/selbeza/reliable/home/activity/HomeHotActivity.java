/*
 * Lists promotions in a grid that supports both pull-down refresh and pull-up paging. Pull-down
 * resets index to page 1, and pull-up asks for the next page only while isLoad is true. Each
 * reply, arriving as message 45, is parsed into Benefit objects that are appended to benefits. The
 * handler then recomputes isLoad and pushes the whole list to one reused adapter. Tapping a cell
 * opens HotSalesListActivity with that promotion's SpecID and title.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bean.Benefit;
import com.selbeza.reliable.market.activity.HotSalesListActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销活动
 */
public class HomeHotActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>{

	private PullToRefreshGridView grid;
	private List<Benefit> benefits = new ArrayList<Benefit>();
	/**
	 * This is the page number last requested, starting from 1.
	 */
	private int index = 1;
	/**
	 * This is true only after a page came back with exactly 9 items, which is taken to mean that
	 * more pages may exist.
	 */
	private boolean isLoad = true;
	/**
	 * Built lazily on the first message 45 and reused afterwards, so later pages only swap in the
	 * data.
	 */
	private CommonAdapter<Benefit> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		CommonUtils.initRefreshLabel(grid);
		showProgressDialog();
		GoodsRequest.getIntance().getHomeActivityList(handler, index, AppUtils.getUserInfo("UNIVERSITYID"));
	}

	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			// The refresh indicator is closed on every message, including codes other than 45.
			grid.onRefreshComplete();
			switch (msg.what) {
			case 45:
				List<Benefit> list = NewJsonUtils.parseArray(msg.obj.toString(), Benefit.class);
				// If parsing yields null, it is treated as an empty page.
				if(list == null){
					list = new ArrayList<>();
				}
				// A page-1 reply replaces the old items; later pages are appended to them.
				if(index == 1){
					benefits.clear();
				}
				// Example: page 2 comes back empty, so index drops back to 1 and isLoad becomes
				// false; page 1 with 9 items sets isLoad true; page 1 with 5 items sets it false
				// but still shows those 5.
				if(list.size() == 0){
					if(index > 1){
						--index;
					}
					isLoad = false;	
				}else if(list.size() == 9){
					isLoad = true;
				}else{
					isLoad = false;
				}
				benefits.addAll(list);
				if(adapter == null){
					adapter = new CommonAdapter<Benefit>(HomeHotActivity.this, R.layout.item_benefits) {
						@Override
						public void convert(ViewHolder helper, Benefit item) {
							helper.setText(R.id.tv_title, item.getTitle());
							helper.setImageByUrl(R.id.image, item.getImg());
						}
					};
					grid.setAdapter(adapter);
				}
				// The adapter always receives the full accumulated list, not just the new page.
				adapter.setmDatas(benefits);
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public int getLayout() {
		return R.layout.activity_grid3;
	}
	
	private void initView(){
		tv_title_center_text.setText("促销活动");
		ll_title_left.setVisibility(View.VISIBLE);
		iv_title_left_img.setVisibility(View.VISIBLE);
		grid = (PullToRefreshGridView)findViewById(R.id.grid);
		grid.setMode(PullToRefreshBase.Mode.BOTH);//上下拉刷新
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HomeHotActivity.this, HotSalesListActivity.class);
				// The position indexes benefits directly, so it matches the order in which pages
				// were appended.
				intent.putExtra("SpecId", benefits.get(position).getSpecID());
				intent.putExtra("SpecialSaleName", benefits.get(position).getTitle());
				startActivity(intent);
			}
		});
		
		grid.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting to 1 makes the handler clear benefits when the reply arrives.
		index = 1;
		GoodsRequest.getIntance().getHomeActivityList(handler, index, AppUtils.getUserInfo("UNIVERSITYID"));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// When no more pages are expected, the pull-up spinner is stopped at once and no request
		// is sent.
		if(isLoad){
			++index;
			GoodsRequest.getIntance().getHomeActivityList(handler, index, AppUtils.getUserInfo("UNIVERSITYID"));
		}else{
			grid.onRefreshComplete();
		}
		// The refresh label is updated from isLoad as it stands now, before this page's reply can
		// change it.
		CommonUtils.initRefreshLabel(grid, isLoad);
		
	}

}
