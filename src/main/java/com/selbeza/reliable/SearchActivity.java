/*
 * Searches goods by keyword and shows pages of results in a pull-to-refresh list. Pulling down
 * reloads page 1 and pulling up fetches the next page. The search button and pull-down reset num
 * to 1 and call getRequestSearchList(), while pull-up increments num only while isLoad says
 * another page may exist. Replies land in handler, which ends the refresh and passes successful
 * results to requestDataList(); there page 1 replaces the list, later pages append, and isLoad is
 * set from the page size. The adapter's add-to-cart callback sends a cart request when logged in
 * and opens login otherwise.
 */
package com.selbeza.reliable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.market.adapter.CategoryItemListAdapter;
import com.selbeza.reliable.market.bean.Category2ListItem;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;
import com.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private LinearLayout ll_search_right_search; // 右边搜索的按钮
	private CleanEditeText et_search_keyword;// 编辑搜索框
	private LinearLayout ll_search_left_back; // 搜索返回键
	private PullToRefreshListView search_list;// 最下面的列表
	private ImageView iv_code;

	/**
	 * True while the last page held 10 or more items, meaning another page may exist; starts
	 * false, so pull-up does nothing before a first result.
	 */
	private boolean isLoad;
	/**
	 * 1-based page number sent with every search request.
	 */
	private int num = 1;
	/**
	 * Set only by pull-up, so a failed reply knows to undo that page increment.
	 */
	private boolean isLoadingMore; // 是否正在加载下一页
	private TextView tip;

	// 适配器
	private List<Category2ListItem> listDatas;
	private CategoryItemListAdapter itemListAdapter;// 适配器
	private boolean isClick; // 是否点击过搜索，默认没有点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		CommonUtils.initRefreshLabel(search_list);
	}

	private void initView() {
		listDatas = new ArrayList<Category2ListItem>();
		ll_search_right_search = (LinearLayout) findViewById(R.id.ll_search_right_search);
		et_search_keyword = (CleanEditeText) findViewById(R.id.et_search_keyword);
		ll_search_left_back = (LinearLayout) findViewById(R.id.ll_search_left_back);
		tip = (TextView) findViewById(R.id.tip);
		search_list = (PullToRefreshListView) findViewById(R.id.search_list);
		search_list.setMode(PullToRefreshBase.Mode.BOTH);
		itemListAdapter = new CategoryItemListAdapter(this, listDatas);
		itemListAdapter.setFrom("search");
		search_list.setAdapter(itemListAdapter);
		search_list.setOnRefreshListener(this); // 设置下拉刷新的监听器
		ll_search_right_search.setOnClickListener(this);
		ll_search_left_back.setOnClickListener(this);
		// 加入购物车
		itemListAdapter
				.setOnAddCartLister(new CategoryItemListAdapter.OnAddCartLister() {
					@Override
					public void onAddCart(int position) {
						if (!AppUtils.isLogin()) {// 是否登录
							Intent intent = new Intent(SearchActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							// position indexes listDatas, the same list the adapter was built
							// with, so it matches the tapped row.
							Category2ListItem item = listDatas.get(position);
							showProgressDialog();
							GoodsRequest.getIntance().operCart(handler, "1",
									item.getRepertoryID(), "true",
									item.getSGID());
						}
					}
				});
		// The watcher uses iv_code, assigned a few lines below, to hide the scanner button
		// whenever the box holds text and show it when empty.
		et_search_keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence str, int start, int before,
					int count) {
				if (!StringUtils.isEmpty(str.toString())) {
					iv_code.setVisibility(View.GONE);
				} else {
					iv_code.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence str, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		iv_code = (ImageView) findViewById(R.id.iv_code);
		iv_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SearchActivity.this,
						MipcaActivityCapture.class);
				// Started with startActivity rather than for a result, so no scan reply comes back
				// to this activity.
				intent.putExtra(
						"KEY_FROM",
						"VALUE_ACTIVITY_SEARCH");
				intent.putExtra("KEY_CODE_TYPE",
						1);
				startActivity(intent);
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			// Every reply ends the pull refresh and dismisses the dialog before the switch,
			// whatever its code.
			search_list.onRefreshComplete();
			switch (msg.what) {

			case 101: // 搜索商品列表数据
				isLoadingMore = false;
				requestDataList(msg.obj.toString());
				break;
			// When a pull-up request fails the page counter steps back, so num 3 becomes 2 and the
			// next pull-up asks for page 3 again; page 1 is never stepped below.
			case -101:
				if (isLoadingMore) {
					isLoadingMore = false;
					if (num > 1)
						--num;
				}
				break;
			case -1:
				disMissDialog();
				break;
			case 1:
				disMissDialog();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_search_left_back: // 返回
			finish();
			break;
		case R.id.ll_search_right_search: // 搜索按钮
			isClick = true;// 判断是否点击过搜索
			// Resetting to page 1 makes requestDataList clear the old results before adding the
			// new ones.
			num = 1;
			getRequestSearchList();
			break;
		}

	}

	// 根据输入的关键字获取网络请求数据
	private void getRequestSearchList() {
		showProgressDialog();
		GoodsRequest.getIntance().getSMGoodsList(handler, null, null,
				et_search_keyword.getText().toString(), num, true, null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		num = 1;
		getRequestSearchList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		CommonUtils.initRefreshLabel(search_list, isLoad); // 根据是否有下一页设置加载提示
		// With no next page no request is sent, so the refresh must be ended here because handler
		// will not run.
		if (isLoad) { // 是否有下一页
			isLoadingMore = true;
			++num;
			getRequestSearchList();// 加载下一页
		} else {
			search_list.onRefreshComplete();
		}
	}

	private void requestDataList(String response) {
		List<Category2ListItem> tempListDatas = NewJsonUtils.parseArray(response, Category2ListItem.class);
		// A null parse result leaves the list, isLoad and num unchanged.
		if (tempListDatas != null) {// 如果首页面刷新，分类下面只能加载一页，如果是搜索，那么就可以加载多页
			if (num == 1) {
				listDatas.clear();
			}
			// An empty page undoes the increment, e.g. num 4 returns to 3, and stops further
			// loading.
			if (tempListDatas.size() == 0) {
				if (num > 1)
					--num;
				isLoad = false;
			} else if (tempListDatas.size() > 0) {
				// A page with fewer than 10 items is taken as the last; exactly 10 allows another
				// pull-up, which may return empty and reach the branch above.
				if (tempListDatas.size() < 10)
					isLoad = false;
				else
					isLoad = true;
			}
			// When opened with KEY_FROM set to HOME_TYPE_BUTTON2, only one page loads regardless
			// of its size.
			if (getIntent().hasExtra("KEY_FROM") && getIntent().getStringExtra("KEY_FROM").equals("HOME_TYPE_BUTTON2")) {
				isLoad = false;
			}
			listDatas.addAll(tempListDatas);
			// 如果点击搜索，并且长度为0，显示暂无搜索商品
			if (isClick && listDatas.size() == 0) {
				search_list.setVisibility(View.GONE);
				tip.setVisibility(View.VISIBLE);
			} else {
				search_list.setVisibility(View.VISIBLE);
				tip.setVisibility(View.GONE);
			}
			itemListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_search;
	}
}
