/*
 * Shows a paged list of notification messages in an XListView that has an empty view, and opens
 * WordsDetailsActivity with the tapped item serialized to JSON. Every load goes through
 * getRequestWordsList, whether it comes from first display, pull to refresh, load more or
 * onResume. That method shows a progress dialog and asks GoodsRequest for the page in index, and
 * the reply arrives on handler. The listeners and the handler share index and dates: onRefresh and
 * onResume reset index to 1, onLoadMore raises it before the request, and the handler lowers it
 * again when a page fails or comes back empty. After each reply, onLoad stops the list's refresh
 * and load-more animations.
 */
package com.selbeza.reliable.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.adapter.WordsListAdapter;
import com.selbeza.reliable.mine.bean.Words;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息列表
 * 
 */
public class WordsListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView listView;
	private WordsListAdapter adapter;
	/**
	 * Backing list shared by reference with WordsListAdapter, so the handler edits it in place and
	 * calls notifyDataSetChanged instead of building a new adapter.
	 */
	private List<Words> dates;
	/**
	 * One-based page number sent with each request. The handler compares it with 1 to decide
	 * whether a reply replaces the list or is appended to it.
	 */
	private int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getRequestWordsList();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_words_list;
	}

	private void getRequestWordsList() {
		showProgressDialog();
		GoodsRequest.getIntance().getWordsList(handler, index);
	}

	private void initView() {
		dates = new ArrayList<Words>();
		ll_title_left.setVisibility(View.VISIBLE);
		tv_title_center_text.setText("通知消息");
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.words_empty_view, null);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);

		adapter = new WordsListAdapter(this, dates);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by the list header
				Words words = dates.get(position - 1);
				String json = new Gson().toJson(words);
				Intent intent = new Intent(WordsListActivity.this,
						WordsDetailsActivity.class);
				intent.putExtra("json", json);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onRefresh() {
		index = 1;
		getRequestWordsList();
	}

	@Override
	public void onLoadMore() {
		index = index + 1;
		getRequestWordsList();
	}

	/**
	 * 结束刷新和加载，更新刷新时间
	 */
	private void onLoad() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime(CommonUtils.getUpdateTime());
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = msg.obj.toString();
			disMissDialog();
			if (msg.what == 176) {
				List<Words> temp = null;
				temp = Json2list.getList(json, Words.class);
				if (temp != null) {
					// An empty first page clears the list. Any other empty page means the end: undo
					// the increment from onLoadMore and turn off pull-to-load.
					if (temp.size() == 0) {
						if (index == 1) {
							dates.clear();
						} else {
							index--;
						}
						Toast.makeText(WordsListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT)
								.show();
						listView.setPullLoadEnable(false);
					} else if (temp.size() > 0) {
						if (index == 1) {
							dates.clear();
							listView.setPullLoadEnable(true);
						}
						// Pages hold at most 10 items, so a shorter page is taken as the last one.
						// For example, a page of 7 still adds its rows but turns pull-to-load off.
						if (temp.size() < 10) {
							listView.setPullLoadEnable(false);
						}
					}
					dates.addAll(temp);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(WordsListActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
					index--;
				}
				onLoad();
			} else if (msg.what == -176) {
				// A failed request undoes the page step from onLoadMore but never lowers index
				// below 1.
				if (index > 1) {
					index--;
				}
				onLoad();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page each time the screen comes back to the front.
		index = 1;
		getRequestWordsList();
	}
}
