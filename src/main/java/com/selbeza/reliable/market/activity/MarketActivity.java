/*
 * Shows a two-pane goods category browser: the left list holds top-level categories and the right
 * list holds the categories of the selected left entry. Each onResume requests the left list. When
 * that reply arrives, the handler refills the left adapter and at once requests the right list for
 * the remembered position. Tapping a left entry requests the right list again. The static index
 * keeps the selected left position until onDestroy resets it to 0.
 */
package com.selbeza.reliable.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selbeza.reliable.R;
import com.selbeza.reliable.SearchActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.market.adapter.MarketListAdapter;
import com.selbeza.reliable.market.adapter.MarketListRightAdapter;
import com.selbeza.reliable.market.bean.GridGoodsCategory;
import com.selbeza.reliable.market.bean.ListGoodsCategory;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends BaseActivity {
	private ListView listViewLeft;
	private List<ListGoodsCategory> listDatas;
	private MarketListAdapter mListAdapter;
	private ProgressBar bar;

	private ListView listViewRight;
	private List<GridGoodsCategory> gridDatas;
	private MarketListRightAdapter marketListRightAdapter;
	private CleanEditeText et_keyword;
	/**
	 * Starts as "1" and becomes "2" once the left categories have loaded, so a right-list reply
	 * jumps to the top only before that.
	 */
	private String flag = "1";
	private RelativeLayout rl_back;

	/**
	 * Static, so it is shared by every instance of this activity; the left-list reply sets it to 0
	 * when it points past the end of a new list.
	 */
	private static int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

		getListener();
		//设置默认选项
		listViewRight.setSelection(0);
	}

	/**
	 * Wires the left-list clicks, the keyword box and the back row; it runs from both onCreate and
	 * onResume, and each setter call replaces the listener set before.
	 */
	private void getListener() {
		listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击位置等于条目数时直接返回
				if (position == mListAdapter.getCount()) {
					return;
				}
				// Highlight the tapped entry first, then fetch its right-hand categories by the
				// entry's value; the reply comes back as message 34, which hides the progress bar
				// again.
				mListAdapter.changeSelected(position);
				ListGoodsCategory listGoodsCategory = listDatas.get(position);
				
				bar = (ProgressBar) findViewById(R.id.progressBar);
				bar.setVisibility(View.VISIBLE);
				GoodsRequest.getIntance().getCategoryRight(handler, listGoodsCategory.getValue());
				//用于记录 当前Activity选中的左边项目的位置
				index = position;
			}
		});

		// Tapping the keyword box opens SearchActivity.
		et_keyword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MarketActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		//带跳转标记的返回键
		if (getIntent().hasExtra("KEY_FROM")) {
			// The back row is shown only when the caller passed KEY_FROM, as OnSaleActivity does;
			// INVISIBLE rather than GONE keeps its space in the layout.
			rl_back.setVisibility(View.VISIBLE);
		} else {
			rl_back.setVisibility(View.INVISIBLE);
		}
		et_keyword = (CleanEditeText) findViewById(R.id.et_keyword);
		//左侧TAG
		listDatas = new ArrayList<>();
		listViewLeft = (ListView) findViewById(R.id.list);
		mListAdapter = new MarketListAdapter(this, listDatas);
		// The handler refills listDatas in place with clear and addAll, then notifies this
		// adapter.
		listViewLeft.setAdapter(mListAdapter);
		//右侧TAG
		gridDatas = new ArrayList<>();
		listViewRight = (ListView) findViewById(R.id.listRight);
		marketListRightAdapter = new MarketListRightAdapter(this, gridDatas);
		listViewRight.setAdapter(marketListRightAdapter);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_market;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume reloads the categories after returning from another screen.
		GoodsRequest.getIntance().getCategoryLeft(handler);
		getListener();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply dismisses the base dialog and reads msg.obj as a string body before
			// dispatching on msg.what.
			disMissDialog();
			String body = msg.obj.toString();
			switch (msg.what) {
				//左侧分类
				case 35:

					List<ListGoodsCategory> leftCategories = Json2list.getList(body, ListGoodsCategory.class);
					if (leftCategories != null && leftCategories.size() > 0) {
						listDatas.clear();
						listDatas.addAll(leftCategories);
						mListAdapter.notifyDataSetChanged();

						bar = (ProgressBar) findViewById(R.id.progressBar);
						bar.setVisibility(View.VISIBLE);
						flag = "2";
						// Example: with index 5 left from before and a new list of 3 categories,
						// index becomes 0 and the first category's right list is requested.
						if (index >= leftCategories.size()) {
							index = 0;
						}
						GoodsRequest.getIntance().getCategoryRight(handler, leftCategories.get(index).getValue());
					}

					break;

				//右侧分类
				case 34:
					// Hides the bar even when the right reply is empty; a null or empty list
					// leaves the previous right entries on screen.
					bar.setVisibility(View.GONE);
					List<GridGoodsCategory> rightCategories = Json2list.getList(body, GridGoodsCategory.class);
					if (rightCategories != null && rightCategories.size() > 0) {
						gridDatas.clear();
						gridDatas.addAll(rightCategories);
						marketListRightAdapter.notifyDataSetChanged();
						if (flag.equals("1")) {
							listViewRight.setSelection(0);
						}
					}
					break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the static index makes the next MarketActivity start at the first left
		// category.
		index = 0;
	}
}
