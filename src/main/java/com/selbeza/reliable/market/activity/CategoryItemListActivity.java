/*
 * Shows a pageable, sortable goods list with a keyword filter, an add-to-cart action on each row
 * and a cart count badge. The KEY_FROM intent extra picks the mode. HOME_TYPE_BUTTON2 hides the
 * top view and loads one list by the KEY_CATEGORY type without paging. Any other source calls
 * getSMGoodsList with the value extra, the current sort, the keyword and the page. Every request
 * replies into one handler, which routes by message code to two parsers that share the paging
 * state num and isLoad and refill listDatas, the list the adapter was built on.
 */
package com.selbeza.reliable.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.market.adapter.CategoryItemListAdapter;
import com.selbeza.reliable.market.bean.Category2ListItem;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView listView;
	private CategoryItemListAdapter itemListAdapter;
	/**
	 * Page number of the last requested page, starting at 1; it is stepped back when a later page
	 * comes back empty.
	 */
	private int num = 1;
	private CleanEditeText et_keyword;
	/**
	 * True only when the last page held at least 10 items, which lets a pull-up ask for the next
	 * page.
	 */
	private boolean isLoad;
	private List<Category2ListItem> listDatas;
	private TextView tv_zw;
	private ImageView cart;
	private TextView category2_cart_num;
	private int type;
	/**
	 * Sort code sent with each request: "0" for the sale-count button, "2" for evaluation, and "1"
	 * or "3" for price, shown with the low-to-high and high-to-low icons.
	 */
	private String sort = "0";
	private ImageView iv_salenum;
	private ImageView iv_price;
	private ImageView iv_evaluation;
	/**
	 * Id of the sort button last chosen, so tapping it again is ignored; the price button stores 0
	 * instead, so repeated price taps keep toggling.
	 */
	private int currentId;
	/**
	 * Price toggle state: 0 before any price tap, 1 after sending "1", 2 after sending "3".
	 */
	private int sortPrice = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		CommonUtils.initRefreshLabel(listView);
		getListener();
		listDatas.clear();
		if (getIntent().hasExtra("KEY_FROM")
				&& getIntent().getStringExtra("KEY_FROM").equals(
						"HOME_TYPE_BUTTON2")) {
			findViewById(R.id.top).setVisibility(View.GONE);
			type = getIntent().getIntExtra("KEY_CATEGORY", 0);
			// A missing KEY_CATEGORY gives 0, and then no list request is sent at all.
			if (type != 0) {
				showProgressDialog();
				GoodsRequest.getIntance().getHomeButton2GoodsList(handler, type);
			}
			itemListAdapter.setFrom("home");
			tv_title_center_text.setText(getIntent().getStringExtra("title"));
		} else {
			if (getIntent().hasExtra("KEY_FROM")
					&& getIntent().getStringExtra("KEY_FROM").equals(
							"HOME_TYPE_LIKE")) {
				tv_title_center_text.setText("猜你喜欢");
			}
			findViewById(R.id.top).setVisibility(View.VISIBLE);
			getRequestCategory2List();
		}
		// The cart count is fetched only for a logged-in user; the handler shows it under code 98,
		// and -98 resets it to zero.
		if (AppUtils.isLogin()) {
			GoodsRequest.getIntance().getSMCartNum(handler);
		}
	}

	private void getListener() {
		ll_title_left.setOnClickListener(this);
		cart.setOnClickListener(this);
		itemListAdapter.setOnAddCartLister(new CategoryItemListAdapter.OnAddCartLister() {

			@Override
			public void onAddCart(int position) {

				// A null user object is treated as logged out, so the row's add-to-cart opens the
				// login screen instead.
				if (AppUtils.getApplication().getUser_2() == null) {
					Intent intent;
					intent = new Intent(CategoryItemListActivity.this,
							LoginActivity.class);

					startActivity(intent);
				} else {
					// The adapter position indexes listDatas directly, because the adapter was
					// built on this same list.
					final Category2ListItem data = listDatas.get(position);
					showProgressDialog();
					GoodsRequest.getIntance().operCart(handler, "1",
							data.getRepertoryID(), "true", data.getSGID());

				}

			}
		});

		iv_salenum.setOnClickListener(this);
		iv_price.setOnClickListener(this);
		iv_evaluation.setOnClickListener(this);

		et_keyword.addTextChangedListener(new TextWatcher() {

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
				// Every edit sends a new request with the current sort and keyword, from page 1.
				num = 1;
				getRequestCategory2List();
			}
		});
	}

	private void initView() {
		ll_title_left.setVisibility(View.VISIBLE);
		listDatas = new ArrayList<>();
		listView = (PullToRefreshListView) findViewById(R.id.list);
		tv_zw = (TextView) findViewById(R.id.tv_zw);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		itemListAdapter = new CategoryItemListAdapter(this, listDatas);
		listView.setAdapter(itemListAdapter);
		listView.setOnRefreshListener(this);
		et_keyword = (CleanEditeText) findViewById(R.id.et_keyword);
		cart = (ImageView) findViewById(R.id.cart);
		category2_cart_num = (TextView) findViewById(R.id.category2_cart_num);
		tv_title_center_text.setText("商品列表");
		iv_salenum = (ImageView) findViewById(R.id.iv_salenum);
		iv_price = (ImageView) findViewById(R.id.iv_price);
		iv_evaluation = (ImageView) findViewById(R.id.iv_evaluation);
	}

	// 请求分类的二级数据
	private void getRequestCategory2List() {
		// Each call shows the progress dialog; the handler closes it on whatever reply comes back.
		showProgressDialog();
		if (getIntent().hasExtra("KEY_FROM")
				&& getIntent().getStringExtra("KEY_FROM").equals("HOME_TYPE_LIKE")) {

			GoodsRequest.getIntance().getSMGoodsList(
					handler,
					getIntent().getStringExtra("value"),
					sort,
					et_keyword.getText().toString(),
					num,
					getIntent().hasExtra("KEY_FROM") ? true : false,
					null);

		} else {
			// Here the boolean argument is true only when some KEY_FROM other than HOME_TYPE_LIKE
			// was passed, and false when there is no KEY_FROM.
			GoodsRequest.getIntance().getSMGoodsList(
					handler,
					getIntent().getStringExtra("value"),
					sort,
					et_keyword.getText().toString(),
					num,
					getIntent().hasExtra("KEY_FROM") ? true : false,
					null);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply closes the progress dialog and ends any pull refresh before the switch.
			disMissDialog();
			listView.onRefreshComplete();
			// msg.obj is converted before the switch, so each message code must carry a non-null
			// obj.
			String result = msg.obj.toString();
			switch (msg.what) {

			case 1:
				// Code 1 triggers a fresh cart count request for a logged-in user, keeping the
				// badge in step.
				if (AppUtils.isLogin()) {
					GoodsRequest.getIntance().getSMCartNum(handler);
				}

				break;
			// Codes 12 and 101 both carry a goods list; they differ only in the JSON helper used
			// to parse it.
			case 12:
				requestDataList2(result);
				break;

			case 101:
				requestDataList(result);
				break;

			case 98:
				category2_cart_num.setText(NewJsonUtils.getResult(result));
				break;
			case -98:
				category2_cart_num.setText("0");

				break;
			}

		};
	};

	/**
	 * Merges one page into listDatas: page 1 replaces the contents, and later pages append. For
	 * example, 10 items set isLoad so a pull-up asks for num+1, 6 items clear it, and 0 items on
	 * page 3 clear it and step num back to 2.
	 */
	private void requestDataList(String result) {
		List<Category2ListItem> list = NewJsonUtils.parseArray(result,
				Category2ListItem.class);
		// A null parse result leaves the list, the paging state and the views unchanged.
		if (list != null) {
			if (num == 1) {
				listDatas.clear();
			}
			if (list.size() == 0) {
				if (num > 1) {
					--num;
				}
				isLoad = false;
			} else if (list.size() > 0) {
				if (list.size() < 10) {
					isLoad = false;
				} else {
					isLoad = true;
				}
			}
			// The HOME_TYPE_BUTTON2 list is never paged, whatever its size.
			if (getIntent().hasExtra("KEY_FROM")
					&& getIntent().getStringExtra("KEY_FROM").equals(
							"HOME_TYPE_BUTTON2")) {
				isLoad = false;
			}
			listDatas.addAll(list);

			// When no items remain, the empty-state text replaces the list.
			if (listDatas.size() > 0) {
				tv_zw.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				tv_zw.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			itemListAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Applies the same merge and paging rules as requestDataList, but parses with Json2list.
	 */
	private void requestDataList2(String result) {
		List<Category2ListItem> list = Json2list.getList(result,
				Category2ListItem.class);

		if (list != null) {
			if (num == 1) {
				listDatas.clear();
			}
			if (list.size() == 0) {
				if (num > 1) {
					--num;
				}
				isLoad = false;
			} else if (list.size() > 0) {
				if (list.size() < 10) {
					isLoad = false;
				} else {
					isLoad = true;
				}
			}
			if (getIntent().hasExtra("KEY_FROM")
					&& getIntent().getStringExtra("KEY_FROM").equals(
							"HOME_TYPE_BUTTON2")) {
				isLoad = false;
			}
			listDatas.addAll(list);

			if (listDatas.size() > 0) {
				tv_zw.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				tv_zw.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			itemListAdapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cart:
			gotoCartListActivity();
			break;
		case R.id.iv_salenum:
			if (currentId == R.id.iv_salenum) {
				return;
			}
			iv_salenum.setImageResource(R.mipmap.sort_salenum_pressed);
			iv_price.setImageResource(R.mipmap.sort_price_normal);
			iv_evaluation.setImageResource(R.mipmap.sort_good_evalutation_normal);
			currentId = R.id.iv_salenum;
			sort = "0";
			num = 1;
			getRequestCategory2List();
			break;
		case R.id.iv_price:
			if (currentId == R.id.iv_price) {
				return;
			}
			iv_salenum.setImageResource(R.mipmap.sort_salenum_normal);
			iv_price.setImageResource(R.mipmap.sort_price_low_to_high_pressed);
			iv_evaluation.setImageResource(R.mipmap.sort_good_evalutation_normal);
			// Clearing currentId keeps the early return above from blocking the next price tap, so
			// each tap flips the order.
			currentId = 0;
			num = 1;
			// Toggle: the first tap sends "1", the next "3", then "1" again, and the icon switches
			// to high-to-low only when "3" is sent.
			if(sortPrice==0){
				sort = "1";
				getRequestCategory2List();
				sortPrice=1;
			}else if (sortPrice==1){
				iv_price.setImageResource(R.mipmap.sort_price_high_to_low_pressed);
				sort = "3";
				getRequestCategory2List();
				sortPrice=2;
			}else if(sortPrice==2){
				sort = "1";
				getRequestCategory2List();
				sortPrice=1;
			}
			break;
		case R.id.iv_evaluation:
			if (currentId == R.id.iv_evaluation) {
				return;
			}
			iv_salenum.setImageResource(R.mipmap.sort_salenum_normal);
			iv_price.setImageResource(R.mipmap.sort_price_normal);
			iv_evaluation.setImageResource(R.mipmap.sort_good_evalutation_pressed);
			// Resetting the toggle makes the next price tap start again at "1".
			sortPrice=0;
			currentId = R.id.iv_evaluation;

			sort = "2";
			num = 1;
			getRequestCategory2List();
			break;
		}
	}

	/**
	 * 前往购物车界面
	 */
	private void gotoCartListActivity() {
		Intent intent = new Intent(this, CartNewActivity.class);
		intent.putExtra("cart", "other");
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (getIntent().hasExtra("KEY_FROM")
				&& getIntent().getStringExtra("KEY_FROM").equals(
						"HOME_TYPE_BUTTON2")) {
			// The BUTTON2 list is reloaded whole, and num is left as it is.
			GoodsRequest.getIntance().getHomeButton2GoodsList(handler, type);
		} else {
			num = 1;
			getRequestCategory2List();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Updates the pull-up label from isLoad before deciding whether to fetch.
		CommonUtils.initRefreshLabel(listView, isLoad);
		if (isLoad) {
			++num;
			getRequestCategory2List();
		} else {
			// No more pages, so the spinner is stopped here, since no reply will arrive to stop
			// it.
			listView.onRefreshComplete();
		}
	}

	// string经double转为int
	private int getIntNum(String num) {
		// Parses through double, so "3.0" gives 3; a fraction is truncated toward zero, and a
		// non-number throws NumberFormatException.
		return (int) Double.parseDouble(num);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with result code 0 is handled. The returned name becomes the title
		// and is stored on the application object together with universityid.
		if (requestCode == 0 && resultCode == 0) {
			if (data == null) {
				return;
			}
			String unversityName = data.getStringExtra("name");
			tv_title_center_text.setText(unversityName);
			AppUtils.getApplication().setUniversityname(unversityName);
			AppUtils.getApplication().setUniversityid(
					data.getStringExtra("universityid"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_category_item_list;
	}

}
