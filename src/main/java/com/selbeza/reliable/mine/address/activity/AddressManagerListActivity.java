/*
 * Lists the user's delivery addresses in a PullToRefreshListView with a search box. When the order
 * extra is "selectAddress", tapping an item returns it to the caller; otherwise the tap opens it
 * for editing. Every load goes through getRequestAddressList, which sends the search text and, for
 * the non-supermarket list, the page index. The handler parses the reply into selfAddresses, which
 * the adapter shares by reference. The title's right button opens AddressManagerDetailsActivity in
 * add mode. A delete, or a details result with codes 0 and 0, resets index to 1 and reloads.
 */
package com.selbeza.reliable.mine.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.address.adapter.AddressManagerListAdapter;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址
 * 
 */
public class AddressManagerListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private int index = 1;
	private AddressManagerListAdapter adapter;
	private List<SelfAddress> selfAddresses;
	private PullToRefreshListView listView;
	/**
	 * True only after the last page came back with exactly 10 items. onPullUpToRefresh uses it to
	 * decide whether to ask for another page.
	 */
	private boolean isLoad;
	private boolean isSuperMarket;
	private RelativeLayout rl_search;
	private CleanEditeText etSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		CommonUtils.initRefreshLabel(listView);
		getRequestAddressList(false);
		getListener();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_common_list;
	}

	private void backSureOrderForm(int position) {
		// Click positions are one ahead of the data index here, so one is subtracted. The
		// adapter's delete callback uses its position unshifted.
		SelfAddress address = selfAddresses.get(position - 1);
		String json = new Gson().toJson(address);
		Intent intent = new Intent();
		intent.putExtra("json", json);
		setResult(0, intent);
		AddressManagerListActivity.this.finish();
	}

	private void gotoAddressManagerDetails(int position) {
		SelfAddress selfAddress = selfAddresses.get(position - 1);
		String json = new Gson().toJson(selfAddress);
		Intent intent = new Intent(AddressManagerListActivity.this,
				AddressManagerDetailsActivity.class);
		intent.putExtra("json", json);
		intent.putExtra("order", "edit");
		startActivityForResult(intent, 0);
	}

	private void getListener() {
		listView.setOnRefreshListener(this);
		ll_title_right.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if ("selectAddress".equals(getIntent().getStringExtra("order"))) {
					backSureOrderForm(position);
				} else {
					gotoAddressManagerDetails(position);
				}
			}
		});
		adapter.setOnDeleteLister(new AddressManagerListAdapter.OnDeleteLister() {

			@Override
			public void onDelete(int position) {
				String rsid = selfAddresses.get(position).getRSID();
				delete(rsid);
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each text change restarts from page 1 and loads without a progress dialog, so
				// typing does not flash the dialog on every keystroke.
				index = 1;
				getRequestAddressList(true);
			}
		});
	}

	private void delete(String rsid) {
		showProgressDialog();
		GoodsRequest.getIntance().deleteMineAddr(handler, rsid);
	}

	private void initView() {
		if (getIntent().hasExtra("issupermarket")) {
			isSuperMarket = getIntent().getBooleanExtra("issupermarket", false);
		}
		selfAddresses = new ArrayList<SelfAddress>();
		tv_title_center_text.setText("我的收货地址");
		ll_title_left.setVisibility(View.VISIBLE);
		tv_title_right_text.setVisibility(View.VISIBLE);
		tv_title_right_text.setText("新增");
		listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new AddressManagerListAdapter(this, selfAddresses);
		listView.setAdapter(adapter);

		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		etSearch = (CleanEditeText) findViewById(R.id.etSearch);
		rl_search.setVisibility(View.VISIBLE);
		etSearch.setHint("搜索");
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			// The refresh indicator is stopped for every message before parsing, including the
			// delete reply.
			listView.onRefreshComplete();
			String json = msg.obj.toString();
			List<SelfAddress> temp = null;
			switch (msg.what) {
			case 74:
			case 93: {
				temp = NewJsonUtils.parseArray(json, SelfAddress.class);
				if (temp != null) {
					// Page 1 replaces the list and later pages append. For example, after a full
					// page 2 a pull-up asks for page 3; if it returns 0 items, index goes back to
					// 2, pull-up is switched off and the list keeps its rows.
					if (index == 1) {
						selfAddresses.clear();
					}
					if (temp.size() == 0) {
						if (index > 1) {
							index = index - 1;
						}
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						isLoad = false;
						Toast.makeText(AddressManagerListActivity.this, "已经加载到最后",
								0).show();
					} else if (temp.size() > 0) {
						// Exactly 10 items re-enables pulling up. Fewer items mean the end, so
						// only pull-down stays.
						if (temp.size() == 10) {
							isLoad = true;
							listView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						if (temp.size() < 10) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							isLoad = false;
						}
					}
					selfAddresses.addAll(temp);
				}
				adapter.notifyDataSetChanged();
			}
				break;
			case 177:
				listView.setVisibility(View.VISIBLE);
				Toast.makeText(AddressManagerListActivity.this, "删除成功", Toast.LENGTH_SHORT)
						.show();
				// After a delete, the list is fetched again from page 1.
				index = 1;
				getRequestAddressList(false);
				break;
			}
		}
	};

	/**
	 * 地址列表
	 */
	private void getRequestAddressList(boolean isSearching) {

		// Search-triggered loads skip the progress dialog, though the handler still calls
		// disMissDialog.
		if (!isSearching) {
			showProgressDialog();
		}
		// The supermarket request sends no page index, so that list is never paged;
		// onPullUpToRefresh also declines to page it.
		if (isSuperMarket) {
			GoodsRequest.getIntance().getSMAddressList(handler,
					etSearch.getText().toString());
		} else {
			GoodsRequest.getIntance().getBSAddressList(handler, index,
					etSearch.getText().toString());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_right:
			Intent intent = new Intent(this, AddressManagerDetailsActivity.class);
			intent.putExtra("order", "add");
			intent.putExtra("issupermarket", isSuperMarket);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		index = 1;
		getRequestAddressList(false);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// When no further page is expected, the pull-up gesture is ended at once without sending a
		// request.
		if (isLoad && !isSuperMarket) {
			index = index + 1;
			getRequestAddressList(false);
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The add and edit screens are both started with request code 0 and finish with result 0
		// after a successful save, which triggers this reload from page 1.
		if (requestCode == 0 && resultCode == 0) {
			index = 1;
			getRequestAddressList(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
