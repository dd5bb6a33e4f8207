/*
 * Shows one merchant's goods in a pull-to-refresh list, loading them page by page from the server.
 * The merchant arrives as JSON in the host activity's "shangjiabean" intent extra. onCreateView
 * parses it, builds the list and adapter, sets the pull labels and requests the first page.
 * Pulling down resets the page counter and pulling up advances it, and each pull calls getList.
 * getList's callbacks add to the shared shangPins list, step the counter back when a page brings
 * nothing, and turn pull-up on or off. The host must be a ShangPinListActivity, because the
 * progress dialog is shown and hidden through it.
 */
package com.selbeza.reliable.business.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.business.activity.ShangPinListActivity;
import com.selbeza.reliable.business.adapter.ShangPinListAdapter;
import com.selbeza.reliable.business.bean.ShangJiaBean;
import com.selbeza.reliable.business.bean.ShangPinBean;
import com.selbeza.reliable.business.utils.ShangJiaUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShangPinFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView listView;
	private TextView title_name_text;
	RequestQueue requestQueue;
	private ShangPinListAdapter adapter;
	private List<ShangPinBean> shangPins;
	private ShangJiaBean shangjiabean;
	/**
	 * One-based page number sent as "dataindex". Pull-down sets it to 1 and pull-up increments it
	 * before the request; the callbacks step it back when that page brought nothing.
	 */
	private int index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shangpin, null);
		// initView must run first: initRefreshLabel needs listView, and getList needs
		// shangjiabean, requestQueue and adapter.
		initView(view);
		initRefreshLabel();
		getList();
		getListener();
		return view;
	}

	/**
	 * Posts a request for the page in index and merges the result into shangPins. The adapter
	 * wraps that same list, so notifyDataSetChanged is enough to redraw it.
	 */
	private void getList() {
		((ShangPinListActivity) getActivity()).showProgressDialog();
		final String businessID = shangjiabean.getBusinessID();
		StringRequest request = new StringRequest(Request.Method.POST, Constant.IP + "/Sj_Business/sjbusiness.aspx", new Response.Listener<String>() {

			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onResponse(String response) {
				((ShangPinListActivity) getActivity()).disMissDialog();
				// Ends the pull animation on every reply, so the list can be pulled again.
				listView.onRefreshComplete();
				if ("succ".equals(JsonUtils.getMsg(response))) {
					List<ShangPinBean> temp = ShangJiaUtils.getShangPin(response);
					if (null != temp) {
						int len = temp.size();
						// An empty page means the end was passed. For example, if page 3 had rows
						// and pull-up asks for page 4, an empty reply puts index back to 3 and
						// leaves only pull-down enabled.
						if (len == 0) {
							index--;
							Toast.makeText(getActivity(), "已经加载到最后", Toast.LENGTH_SHORT).show();
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else if (len > 0) {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							// Page 1 replaces the whole list, as a refresh does; later pages are
							// appended to it.
							if (index == 1) {
								shangPins.clear();
							}
						}
						shangPins.addAll(temp);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
						index--;
					}
				} else if (index > 1) {
					index--;
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The view calls run only while the fragment is attached, since the error can
				// arrive after it has left its activity.
				if (isAdded()) {
					((ShangPinListActivity) getActivity()).disMissDialog();
					listView.onRefreshComplete();
				}
				if (index > 1) {
					index--;
				}
			}
		}) {
			// Form fields of the POST: the merchant's ID, the current page number and a fixed page
			// size of 10.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "B_Business_get");
				params.put("operation", "3");
				params.put("BusinessID", businessID);
				params.put("dataindex", index + "");
				params.put("datasize", 10 + "");
				return params;
			};
		};
		// tagged so that onDestroy can cancel it
		request.setTag(this);
		requestQueue.add(request);
	};

	private void getListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
			}
		});
		// The fragment handles both pull directions itself through OnRefreshListener2.
		listView.setOnRefreshListener(this);
	}

	private void initView(View view) {
		Gson gson = new Gson();
		// The merchant JSON from the activity intent; its business ID feeds the request and its
		// name the title.
		shangjiabean = gson.fromJson(getActivity().getIntent().getStringExtra("shangjiabean"), ShangJiaBean.class);
		shangPins = new ArrayList<ShangPinBean>();
		requestQueue = AppUtils.getRequestQueue();
		title_name_text = (TextView) view.findViewById(R.id.tv_title_center_text);
		title_name_text.setText(shangjiabean.getBusinessName());
		listView = (PullToRefreshListView) view.findViewById(R.id.pulltolisview);
		// BOTH allows pull-down refresh and pull-up loading. onResponse narrows this to
		// PULL_FROM_START once a page comes back empty and widens it again when rows arrive.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ShangPinListAdapter(getActivity(), shangPins);
		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every pending request tagged with this fragment, so no reply is delivered to it
		// after destruction.
		requestQueue.cancelAll(this);
	}

	private void initRefreshLabel() {
		// The (true, false) proxy styles only the top pull-down header, and the (false, true)
		// proxy only the bottom pull-up footer.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		// The last-updated text is computed once, when the labels are set up.
		startLabels.setLastUpdatedLabel("上次更新时间：" + CommonUtils.getUpdateTime());
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载...");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		index = 1;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		index++;
		getList();
	}
}
