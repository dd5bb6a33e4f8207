/*
 * Shows a searchable, pageable list of goods for the category id given in the fragment arguments,
 * using the family-goods request. onActivityCreated loads page 1 with no keyword. Edits to the
 * keyword box, pull-down and pull-up each send another request, using the current keyword and the
 * shared page counter index. Replies reach handler, which either replaces or appends to goodsList
 * and sets isLoad to say whether another page may be asked for. The adapter's add-to-cart callback
 * sends a cart request whose reply comes back through the same handler.
 */
package com.selbeza.reliable.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.home.adapter.GoodsListAdapter;
import com.selbeza.reliable.home.bean.Goods;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;

/**
 * 家居
 */
public class FamilyGoodsFragment extends Fragment implements OnClickListener, OnRefreshListener2<ListView> {

	private RelativeLayout search;
	private PullToRefreshListView listView;
	private GoodsListAdapter mAdapter;
	private View view;
	private TextView tv_zw;
	private List<Goods> goodsList;
	/**
	 * Page number of the last request. It starts at 1, goes back to 1 for a new search or refresh,
	 * rises on pull-up, and is stepped back by the handler when a later page comes back empty or
	 * null.
	 */
	private int index = 1;
	/**
	 * True only when the last non-empty page held at least 10 items, taken as a sign that more
	 * pages may exist; pull-up reads it.
	 */
	private boolean isLoad = false;
	private String id;
	private CleanEditeText et_keyword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			id = getArguments().getString("id");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list, null);
		
		search = (RelativeLayout) view.findViewById(R.id.search);
		search.setVisibility(View.VISIBLE);
		et_keyword = (CleanEditeText) view.findViewById(R.id.et_keyword);
		
		// Created here so it exists before initView hands it to the adapter in onActivityCreated.
		goodsList = new ArrayList<Goods>();
		
		et_keyword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit starts a fresh search at page 1 with the full current text, so the
				// reply replaces the list instead of appending to it.
				index = 1;
				GoodsRequest.getIntance().getFamilyGoodsList(handler, id, et_keyword.getText().toString(), index);
			}
		});
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
		getListener();
		
		CommonUtils.initRefreshLabel(listView);
		// The first load sends no keyword; initView must already have run because handler uses
		// listView and mAdapter.
		GoodsRequest.getIntance().getFamilyGoodsList(handler, id, null, index);
	}
	
	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.pulltolisview);
		tv_zw = (TextView) view.findViewById(R.id.tv_zw);
		
		listView.setMode(Mode.BOTH);
		
		mAdapter = new GoodsListAdapter(getActivity(), R.layout.item_goods);
		listView.setAdapter(mAdapter);
		// The adapter gets the same list object that handler later clears and fills, and setmDatas
		// is called again after each change.
		mAdapter.setmDatas(goodsList);
	}
	
	private void getListener() {
		listView.setOnRefreshListener(this);
		
		mAdapter.setmAddCart(new GoodsListAdapter.AddCart() {
			
			@Override
			public void onAdd(Goods goods) {
				// The reply goes to the same handler; only a message with what 38 changes the
				// list.
				GoodsRequest.getIntance().operCart(handler, "1", goods.getRepertoryID(), "true", null);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ends the pull animation for every message, whatever its what value.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 38:// 商品列表
				List<Goods> list = (List<Goods>) msg.obj;
				if (list!=null) {
					// Example: a search with no match at page 1 empties the list and shows the
					// placeholder; an empty page 3 keeps pages 1 and 2 on screen and sets index
					// back to 2.
					if (list.size()== 0) {
						if(index == 1) {
							goodsList.clear();
							mAdapter.setmDatas(goodsList);
						}
						if(goodsList.size() == 0) {
							tv_zw.setVisibility(View.VISIBLE);
						}
						tv_zw.setText("暂无商品");
						if(index > 1) {
							index--;
						}
						isLoad = false;
					} else if (list.size() > 0) {
						tv_zw.setVisibility(View.GONE);
						// Fewer than 10 items marks the last page: 7 items sets isLoad false,
						// while exactly 10 sets it true.
						if(list.size() < 10) {
			            	isLoad = false;
			            } else {
			            	isLoad = true;
			            }
						if(index == 1) {
			    			goodsList.clear();
			    		}
						goodsList.addAll(list);
						mAdapter.setmDatas(goodsList);
					}
				} else {
					// A null list counts as a failed request, so index steps back and the next
					// pull-up asks for the same page again.
					if(index > 1) {
						index--;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		index = 1;
		GoodsRequest.getIntance().getFamilyGoodsList(handler, id, et_keyword.getText().toString(), index);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Updates the pull-up label from isLoad first; with no more pages the animation is ended
		// at once and no request is sent.
		CommonUtils.initRefreshLabel(listView, isLoad);
		if (isLoad){
			++index;
			GoodsRequest.getIntance().getFamilyGoodsList(handler, id, et_keyword.getText().toString(), index);
		} else {
			listView.onRefreshComplete();
		}
	}
}
