/*
 * Shows a paged list of Words in an XListView that supports pull-to-refresh and load-more.
 * onCreateView builds the list and requests page `index`; refresh resets `index` to 1 and
 * load-more increments it before requesting again. Responses arrive on the handler: code 176
 * carries page JSON to append or replace, and -176 signals failure. `index` is the state shared
 * between the listeners and the handler, which steps it back when a page yields nothing.
 */
package com.selbeza.reliable.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.adapter.WordsListAdapter;
import com.selbeza.reliable.mine.bean.Words;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements XListView.IXListViewListener {
	private List<Words> dates;
	private XListView listView;
	/**
	 * Page number sent with the next request.
	 */
	private int index=1;
	private WordsListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initView(View view) {
		dates = new ArrayList<Words>();
		listView = (XListView) view.findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		//初始化空view		
		 View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.words_empty_view,null);
		   ((ViewGroup)listView.getParent()).addView(emptyView);		
		 listView.setEmptyView(emptyView);
		adapter = new WordsListAdapter(getActivity(), dates);
		listView.setAdapter(adapter);
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Registers the host activity in the application's shared list; onDestroy removes it
		// again.
		AppUtils.getApplication().RegisterActivitise.add(getActivity());
		View view = inflater.inflate(R.layout.activity_words_list,
				container, false);
		initView(view);
		getRequestWordsList();
		return view;
	}
	  @Override
	public void onDestroy() {
		super.onDestroy();
		  //注销
		AppUtils.getApplication().RegisterActivitise.remove(getActivity());
	     index=0;
	}


	// 得到列表
	private void getRequestWordsList() {
		GoodsRequest.getIntance().getWordsList(handler, index);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Read before the switch, so every message, failures included, must carry a non-null
			// obj.
			String json = msg.obj.toString();
			switch (msg.what) {
			case 176:
				List<Words> words = Json2list.getList(json, Words.class);
				if (null!=words) {
					//防止刷新时数据重复
					if (words.size()==0) {
						// An empty first page clears the list. Any other empty page means the previous
						// one was the last, so step index back and the next load-more asks for this page again.
						if (index==1) {
							dates.clear();
						} else {
							index--;
						}
						Toast.makeText(getActivity(), "已经加载到最后", Toast.LENGTH_SHORT).show();
						listView.setPullLoadEnable(false);
					}else if (words.size()>0) {
						if (index==1) {
							dates.clear();
							listView.setPullLoadEnable(true);
						} if (words.size()<10) {
							listView.setPullLoadEnable(false);
						}
					}
					// After an empty page this adds nothing, so only the clear on page 1 changes
					// what is shown.
					dates.addAll(words);
					adapter.notifyDataSetChanged();
				}else {
					Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
					// Steps index back by one so the next load-more asks for the page that failed
					// to parse.
					index--;
				}
				onLoad();
				break;
			case -176:
				// On failure index is only stepped back above 1, so a failed refresh leaves it at
				// 1.
				if (index>1) {
					index--;
				}
				onLoad();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Both spinners are stopped because the handler does not track whether a refresh or a
	 * load-more started the request.
	 */
	private void onLoad() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime(CommonUtils.getUpdateTime());
	}

	@Override
	public void onRefresh() {
		index=1;
		getRequestWordsList();
	}

	@Override
	public void onLoadMore() {
		index++;
		getRequestWordsList();
	}

}
