/*
 * Shows a paged list of goods for one merchant, which arrives as JSON in the launching intent.
 * onCreate reads the merchant, sets up the pull-to-refresh list and requests the first page.
 * Pulling down resets the page counter to 1 and pulling up advances it, and both then call
 * getList. getList posts the merchant ID, the page number and a page size of 10 through the shared
 * Volley queue. Its response listener either replaces or extends the shangPins list that the
 * adapter shows.
 */
package com.selbeza.reliable.business.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.ShangPinListAdapter;
import com.selbeza.reliable.business.bean.ShangJiaBean;
import com.selbeza.reliable.business.bean.ShangPinBean;
import com.selbeza.reliable.business.utils.ShangJiaUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShangPinListActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {
	private PullToRefreshListView listView;
	private ShangPinListAdapter adapter;
	RequestQueue requestQueue;

	private List<ShangPinBean> shangPins;
	private ShangJiaBean shangjiabean;
	/**
	 * The 1-based page number sent as dataindex. It goes up before a load-more request and comes
	 * back down when that page yields nothing, so the next pull-up asks for the same page again.
	 */
	private int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getListener();
		getList();
	}

	private void getList() {
		showProgressDialog();// 显示加载框
		// Copied into a final local so that the anonymous request's getParams can read it later.
		final String businessID = shangjiabean.getBusinessID();
		// The body is built by getParams, which Volley calls when it sends the request. So index
		// is read then, after a refresh callback has already changed it.
		StringRequest request = new StringRequest(Method.POST,
				Constant.IP + "/Sj_Business/sjbusiness.aspx", new Listener<String>() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onResponse(String s) {
						// The dialog and the pull animation are closed first on every response,
						// whether or not it holds data.
						disMissDialog();
						listView.onRefreshComplete();
						// Any other msg leaves the list as it is and steps index back.
						if ("succ".equals(JsonUtils.getMsg(s))) {
							List<ShangPinBean> temp = ShangJiaUtils
									.getShangPin(s);
							if (temp != null) {
								// An empty page means the end is reached. For example, an empty
								// page 3 sets index back to 2, shows the end toast and allows only
								// pull-down, until a non-empty page restores BOTH.
								if (temp.size() == 0) {
									index--;
									Toast.makeText(ShangPinListActivity.this, "已经加载到最后",Toast.LENGTH_SHORT).show();
									listView.setMode(Mode.PULL_FROM_START);
								}else if (temp.size() > 0) {
									listView.setMode(Mode.BOTH);
									// Only page 1 clears the old rows, so a refresh replaces the
									// list while later pages append to it.
									if (index == 1) {
										shangPins.clear();
									}
								}
								shangPins.addAll(temp);
								adapter.notifyDataSetChanged();
							} else {
								// A null result from getShangPin steps the page back even when it
								// was page 1.
								index--;
							}
						} else if (index > 1) {
							index--;
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						disMissDialog();
						listView.onRefreshComplete();
						// On a network error only pages after the first step back, so this path
						// keeps index at 1 or more.
						if (index > 1) {
							index--;
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "B_Business_get");
				map.put("operation", "3");
				map.put("BusinessID", businessID);
				map.put("dataindex", index + "");// 页代码(就是第几页)
				map.put("datasize", 10 + "");// 每页数据条数
				return map;
			}
		};
		// The tag lets onDestroy cancel pending requests with cancelAll(this) before their
		// callbacks reach the views.
		request.setTag(this);
		requestQueue.add(request);
	}

	private void getListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
			}
		});

		listView.setOnRefreshListener(this);
	}

	private void initView() {
		Gson gson = new Gson();
		// The intent must carry the merchant as JSON under "shangjiabean". The title and every
		// request read its name and business ID.
		shangjiabean = gson.fromJson(getIntent().getStringExtra("shangjiabean"), ShangJiaBean.class);
		shangPins = new ArrayList<ShangPinBean>();
		requestQueue = AppUtils.getRequestQueue();
		tv_title_center_text.setText(shangjiabean.getBusinessName());
		listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
		listView.setMode(Mode.BOTH);
		// The adapter shares the shangPins list, so notifyDataSetChanged after addAll is enough to
		// show the new rows.
		adapter = new ShangPinListAdapter(this, shangPins);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
		index = 1;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
		index++;
		getList();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_common_list;
	}

}
