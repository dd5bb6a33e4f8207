/*
 * Shows special-sale goods for the selected university, grouped by sale event, in a
 * pull-to-refresh list, and lets a logged-in user add one item to the cart. Each onResume clears
 * the groups, re-posts the listing request and sets the title to the current university name. A
 * successful response rebuilds dZDatas and the flat goodses list and installs a new adapter, whose
 * add-cart callback checks login, stock and the one-per-day flags before setRequestAddCart posts
 * the item and bumps the cart badge. Choosing a university returns through onActivityResult, which
 * stores the new id before onResume runs the next request.
 */
package com.selbeza.reliable.market.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.SearchActivity;
import com.selbeza.reliable.activity.ChooseUniversityListActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.cart.activity.CartListActivity;
import com.selbeza.reliable.market.adapter.CategoryDZItemListAdapter;
import com.selbeza.reliable.market.bean.Category2ListItem;
import com.selbeza.reliable.market.bean.DZBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName CategoryDZItemListActivity 二级页面展示
 */
public class CategoryDZItemListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private CleanEditeText et_keyword;
	private ImageView cart;
	private TextView category2_cart_num;
	private List<DZBean> dZDatas;
	private int num = 1;
	RequestQueue requestQueue;
	private PullToRefreshListView listView;
	private CategoryDZItemListAdapter itemListAdapter;
	private FrameLayout fl_item_root;
	/**
	 * An empty string when no user is logged in, and it is sent as-is with the listing request.
	 */
	private String userid;
	/**
	 * Flat list of goods across all groups, with each group preceded by one empty placeholder
	 * item. Add-cart positions index into this list.
	 */
	private List<Category2ListItem> goodses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		CommonUtils.initRefreshLabel(listView);
	}

	/**
	 * Called from onResume, so the same listeners are assigned again on every resume. Each
	 * assignment replaces the previous one.
	 */
	private void getListener() {
		ll_title_left.setOnClickListener(this);
		et_keyword.setOnClickListener(this);
		ll_title_center.setOnClickListener(this);
		cart.setOnClickListener(this);
		
	}

	private void initView() {
		ll_title_left.setVisibility(View.VISIBLE);
		iv_title_center_img.setVisibility(View.VISIBLE);
		requestQueue = AppUtils.getRequestQueue();

		dZDatas = new ArrayList<DZBean>();
		goodses = new ArrayList<Category2ListItem>();
		fl_item_root = (FrameLayout) findViewById(R.id.fl_item_root);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// Only the pull-down gesture is enabled, which reaches onPullDownToRefresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		et_keyword = (CleanEditeText) findViewById(R.id.et_keyword);
		cart = (ImageView) findViewById(R.id.cart);
		category2_cart_num = (TextView) findViewById(R.id.category2_cart_num);
		// Evaluated only from onCreate, so the id sent with listing requests reflects the login
		// state when the activity was created.
		if (AppUtils.getApplication().getUser_2() == null) {
			userid = "";
		} else {
			userid = AppUtils.getApplication().getUser_2().getUserId();
		}

	}

	private void getRequestCategory2List() {
		showProgressDialog();
		StringRequest request = new StringRequest(Request.Method.POST,	Constant.IP + "/CRM/SpecialSaleGoods.aspx",
				new Response.Listener<String>() {
					@TargetApi(16)
					@Override
					public void onResponse(String response) {
						// Stops the refresh indicator whether or not the message is succ.
						listView.onRefreshComplete();
						disMissDialog();
						// Only a succ message replaces the data. Any other message leaves the
						// previous groups and adapter in place.
						if (JsonUtils.getMsg(response).equals("succ")) {
							dZDatas.clear();
							goodses.clear();
							// The cart badge count comes from the same response as the goods.
							showCartNum(response);
							JSONArray data;
							try {
								data = BaseJsonUtils.getDataArray(response);
								for (int i = 0; i < data.length(); i++) {
									JSONObject js = data.optJSONObject(i);
								
									DZBean	dzbean=	new DZBean();
									String SpecID = js.optString("SpecID");
									String EndTime = js.optString("EndTime");
									String StartTime = js.optString("StartTime");
									String SpecialType = js.optString("SpecialType");
									JSONArray goodsinfolist = js
											.optJSONArray("goodsinfolist");
									// goodsinfolist is converted through its JSON text into
									// Category2ListItem objects.
									List<Category2ListItem> temp = Json2list.getList2(
											goodsinfolist.toString(),
											Category2ListItem.class);									
									dzbean.setEndTime(EndTime);
									dzbean.setGoodsinfolist(temp);
									dzbean.setSpecialType(SpecialType);
									dzbean.setSpecID(SpecID);
									dzbean.setStartTime(StartTime);
									dZDatas.add(dzbean);
									//记录分割点
									goodses.add(new Category2ListItem());
									// Example: groups with 2 and 3 goods give a goodses list of
									// size 7, with index 0 a placeholder, 1–2 the first group, 3 a
									// placeholder and 4–6 the second group. The add-cart position
									// is used directly as an index here, so it must count one slot
									// per group header in the same way.
									goodses.addAll(dzbean.getGoodsinfolist());

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
					
					
							// A new adapter is created on every successful load, so the add-cart
							// listener is attached again each time.
							itemListAdapter = new CategoryDZItemListAdapter(	CategoryDZItemListActivity.this, dZDatas);
							listView.setAdapter(itemListAdapter);
							itemListAdapter.setOnAddCartLister(new CategoryDZItemListAdapter.OnAddCartLister() {
								@Override
								public void onAddCart(int position) {
									// Checks run in order. A guest is sent to login. Otherwise out
									// of stock, already bought today and already in the cart each
									// show a message, and only when none of these apply is the
									// item posted.
									if (AppUtils.getApplication().getUser_2() == null) {
										Intent intent=new Intent(CategoryDZItemListActivity.this, LoginActivity.class);
										startActivity(intent);
									}else  // 判断库存是否充足
									if (Double.parseDouble((goodses.get(position)).getGoodsNum())<= 0) {
										Toast.makeText(CategoryDZItemListActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
								     }else if ((goodses.get(position)).isOrder()) {
									    Toast.makeText(CategoryDZItemListActivity.this, "您今天已经买过特卖的商品，每人每天仅限购一份特卖商品哦~", Toast.LENGTH_SHORT).show();
									}else if ((goodses.get(position)).isShopcar()) {
										Toast.makeText(CategoryDZItemListActivity.this, "特卖商品已经在购物车里等着您了，每人每天仅限购一份特卖商品哦~", Toast.LENGTH_SHORT).show();
									}
                                    else {
										setRequestAddCart(position);
									}
								}
							});

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listView.onRefreshComplete();
						disMissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "SpecialSaleGoods_get"); // 参数key ，参数值
				params.put("operation", "2"); // 参数key ，参数值
				params.put("universityid", AppUtils.getApplication()
						.getUniversityid());
				// May be the empty string for a guest.
				params.put("userid", userid);
				return params;
			}
		};
		requestQueue.add(request);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void showCartNum(String response) {
		if (TextUtils.isEmpty(JsonUtils.getCartGoodsNum(response))
				|| JsonUtils.getCartGoodsNum(response).equals("0")) {
			category2_cart_num.setVisibility(View.INVISIBLE);
		} else {
			category2_cart_num.setVisibility(View.VISIBLE);
			category2_cart_num.setText(JsonUtils.getCartGoodsNum(response));
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_keyword:
			gotoSearchActivity();
			break;
		case R.id.cart:
			gotoCartListActivity();
			break;
		case R.id.ll_title_center:
			gotoUniversityActivity();
			break;
		}
	}

	private void gotoSearchActivity() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent); 
	}

	private void gotoUniversityActivity() {
		Intent intent = new Intent(this, ChooseUniversityListActivity.class);
		// Request code 0 is the one matched in onActivityResult.
		startActivityForResult(intent, 0);
	}

	private void gotoCartListActivity() {
		Intent intent = new Intent(this, CartListActivity.class);
		// Passes "other" under the "cart" extra, and CartListActivity decides what it means.
		intent.putExtra("cart", "other");
		startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_category_item_list;
	}

	@Override
	protected void onResume() {
		super.onResume();
	
    // Cleared before the request is sent, and the response clears it again before refilling.
    dZDatas.clear();
		getRequestCategory2List();
		getListener();
		// Uses the stored university name, which onActivityResult may have just updated.
		tv_title_center_text.setText(AppUtils.getApplication()
				.getUniversityname());
		
		
	}

	/**
	 * Adds one unit of the goodses item at position to the cart, flagged as a special-sale item.
	 */
	private void setRequestAddCart(final int position) {
		showProgressDialog();
		StringRequest request = new StringRequest(Request.Method.POST,
				Constant.IP + "/ShoppingCart/ShoppingCart.aspx", new Response.Listener<String>() {
					@TargetApi(16)
					@Override
					public void onResponse(String response) {
						disMissDialog();
						// Any message other than succ, including a null one, shows the failure
						// toast and leaves the badge unchanged.
						if (!"succ".equals(JsonUtils.getMsg(response))) {
							Toast.makeText(CategoryDZItemListActivity.this, "添加购物车失败",
									Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(CategoryDZItemListActivity.this, "添加购物车成功",
								Toast.LENGTH_SHORT).show();
						// An empty badge is treated as 0 so that getIntNum can parse it. For
						// example, "" becomes "0" and then "1", and "3" becomes "4".
						if (category2_cart_num.getText().toString().equals("")) {
							category2_cart_num.setText("0");
						}
						category2_cart_num.setText(""
								+ (getIntNum(category2_cart_num.getText()
										.toString()) + 1));
						category2_cart_num.setVisibility(View.VISIBLE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						disMissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("action", "ShoppingCart_get");
				params.put("operation", "40");
				// Reached only through onAddCart's else branch, which requires a logged-in user.
				params.put("UserID", AppUtils.getApplication().getUser_2()
						.getUserId());
				params.put("GoodsName",
						(goodses.get(position)).getAnotherName());
				params.put("GoodsID", (goodses.get(position)).getGoodsID());
				params.put("UnitPrice",
						(goodses.get(position)).getSalePrice());
				params.put("UnitName", (goodses.get(position)).getUnitName());
				params.put("Num", "1");
				params.put("ActualUnitPrice",
						(goodses.get(position)).getDZprice());
				params.put("EntrepotID",
						(goodses.get(position)).getMainEntrepotID());
				params.put("UniversityId", AppUtils.getApplication().getUniversityid());
				// 1 表示特卖商品
				params.put("IsSpecSelling", "1");

				return params;
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Parses the text as a double and then truncates toward zero, so "2.0" gives 2. Non-numeric
	 * text throws NumberFormatException.
	 */
	private int getIntNum(String str) {
		return (int) Double.parseDouble(str);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the university picker's request code 0 together with a result code of 0. A
		// null intent is ignored.
		if (requestCode == 0 && resultCode == 0) {
			if (data == null) {
				return;
			}
			String universityname = data.getStringExtra("name");
			tv_title_center_text.setText(universityname);
			// Stored on the application, so the onResume that follows requests goods for the newly
			// chosen university.
			AppUtils.getApplication().setUniversityid(
					data.getStringExtra("universityid"));
			AppUtils.getApplication().setUniversityname(universityname);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resets the counter and reloads the whole listing.
		num = 1;
		getRequestCategory2List();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		num++;
		getRequestCategory2List();

	}
}
