/*
 * Shows a breakfast menu as a category list (lv1) beside a dish list (lv), keeps a local cart in
 * step with both, and hands the cart to an order form. On create it sends Volley POSTs for
 * categories, business hours and the user's special-sale purchase status. The category reply loads
 * the dishes for the category at the static index, and each category click loads them again. Plus
 * and minus clicks from the menu adapter or the cart popup adapter go through add, sub, cartAdd
 * and cartSub, which change each dish's num, each cart entry's totalnum, the badge count totalnum
 * and the running price totalAmout through jiesuan. Choosing another university empties the cart.
 */
package com.selbeza.reliable.meal.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.activity.ChooseUniversityListActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.enumeration.Meal;
import com.selbeza.reliable.market.adapter.MarketListAdapter;
import com.selbeza.reliable.market.bean.ListGoodsCategory;
import com.selbeza.reliable.meal.adapter.MealAdapter;
import com.selbeza.reliable.meal.adapter.MealCartAdapter;
import com.selbeza.reliable.meal.bean.MealBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//早点的餐品列表
public class BreakerActivity extends BaseActivity {

	MealAdapter mAdapter;

	MarketListAdapter adapterLeft;
	ListView lv;

	ListView lv1;
	/**
	 * Dishes of the selected category; each bean's num is how many of it the user has picked.
	 */
	List<MealBean> list = new ArrayList<MealBean>();
	List<ListGoodsCategory> listLeft = new ArrayList<ListGoodsCategory>();
	/**
	 * Position in listLeft of the selected category; it is static, so every instance shares it,
	 * and onDestroy puts it back to 0.
	 */
	private static int index = 0;
	/**
	 * Set only by the isBuyTMCan reply; the add handler reads it for the category whose value is
	 * 163.
	 */
	private boolean isBuyTMBreaker; // 是否已购买过特卖早餐

	TextView details_cart_num;
	PopupWindow window;
	MealCartAdapter mealCartAdapter;
	Button btn_jiesuan;
	TextView total_price;
	/**
	 * Cart entries matched to menu rows by goodsID; an entry added from the menu is the same bean
	 * object as that row until getList replaces the list contents.
	 */
	List<MealBean> mealcart_list = new ArrayList<MealBean>();
	/**
	 * Total units in the cart, shown on details_cart_num and checked before checkout.
	 */
	int totalnum = 0;
	RequestQueue requestQueue;

	private TextView tv_business_time;// 营业时间
	/**
	 * Stays false until the business-time reply says the shop is open, which keeps the bottom bar
	 * hidden.
	 */
	private boolean isBusinessTime; // 餐厅是否正在营业
	private String businessStartTime = "";
	private String businessEndTime = "";

	private LinearLayout linearLayout; // 底部的layout
	private double totalAmout = 0;
	/**
	 * Becomes nonzero once a special-sale dish is added from the menu; any minus click and a
	 * university change reset it to 0.
	 */
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in an application-wide collection; onDestroy removes it again.
		AppUtils.getApplication().RegisterActivitise.add(this);
		// Must run before the requests below, because they use requestQueue and the adapters that
		// initView creates.
		initView();
		// 左边的获得网络数据
		getListLeft();
		// 右边的获得网络数据
		getList();
		getRequestBusinessTime();
		getListener();
		// Asks whether the user has already bought the special-sale breakfast; the reply sets
		// isBuyTMBreaker.
		isBuyTMCan();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the shared index makes the next instance start on the first category.
		AppUtils.getApplication().RegisterActivitise.remove(this);
		// 初始化啊
		index = 0;
	}

	/**
	 * 获得左边listview数据
	 */
	private void getListLeft() {

		// Loads the category list with Kind 1; the same endpoint serves every request in this
		// class, told apart by the action and operation parameters.
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, Constant.IP + "/School/CommonInterface.aspx",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						List<ListGoodsCategory> temp = Json2list.getList(
								response, ListGoodsCategory.class);
						listLeft.clear();
						listLeft.addAll(temp);
						adapterLeft.notifyDataSetChanged();
						// Earlier getList calls returned at once because listLeft was empty, so
						// this call is the one that loads the first dish list.
						getList();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(BreakerActivity.this, "加载失败", Toast.LENGTH_SHORT)
								.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "GoodsTypeInfo_get");
				params.put("operation", "20");
				params.put("Kind", "1");
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * 无数据时加载空view
	 */
	private void emptyView() {
		// The empty view is added to lv's parent, because setEmptyView only toggles the visibility
		// of a view already in the layout; its icon is hidden and only the text shows.
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.words_empty_view, null);
		ImageView iv = (ImageView) emptyView.findViewById(R.id.iv);
		iv.setVisibility(View.INVISIBLE);
		TextView tv = (TextView) emptyView.findViewById(R.id.tv);
		tv.setText("餐馆还没有开业，敬请期待~~");
		((ViewGroup) lv.getParent()).addView(emptyView);
		lv.setEmptyView(emptyView);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_breaker;
	}

	private void gotoUniversityActivity() {
		Intent intent = new Intent(this, ChooseUniversityListActivity.class);
		// Request code 0 is the value that onActivityResult checks for.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the categories have not arrived, so getList returns at once; on
		// later resumes it reloads the current category and copies the cart quantities back onto
		// it.
		getList();
	}

	public void initView() {
		requestQueue = AppUtils.getRequestQueue();

		// The title shows the university name held by the application; tapping it opens the
		// university chooser.
		tv_title_center_text.setText(AppUtils.getApplication()
				.getUniversityname());
		ll_title_left.setVisibility(View.VISIBLE);

		lv = (ListView) findViewById(R.id.lv);
		emptyView();
		mAdapter = new MealAdapter(this, list);
		lv.setAdapter(mAdapter);

		// cart dialog adapter
		mealCartAdapter = new MealCartAdapter(this, mealcart_list);
		lv1 = (ListView) findViewById(R.id.lv1);
		adapterLeft = new MarketListAdapter(this, listLeft);

		lv1.setAdapter(adapterLeft);

		details_cart_num = (TextView) findViewById(R.id.details_cart_num);
		details_cart_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup opens only when the cart has entries, so cartSub can assume that
				// window exists.
				if (mealcart_list.size() != 0) {
					showPopwindow();
				}
			}
		});

		// Adds an 80-pixel blank footer under the last dish in lv.
		LinearLayout footer = new LinearLayout(this);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 80));
		lv.addFooterView(footer);
		// 底部状态栏的金额,待结算 点击
		total_price = (TextView) findViewById(R.id.total_price);
		btn_jiesuan = (Button) findViewById(R.id.btn_jiesuan);
		tv_business_time = (TextView) findViewById(R.id.tv_business_time);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
	}

	/**
	 * 结算价格
	 * 
	 * @param position
	 * @param str
	 *            add或sub
	 * @param string
	 *            cart 或者 list
	 */
	private void jiesuan(int position, String str, String string) {

		// Both branches move totalAmout by one unit price of the dish; only the list the position
		// refers to differs.
		if ("list".equals(string)) {
			listAddOrSub(position, str);
		} else if ("cart".equals(string)) {
			cartAddOrSub(position, str);

		}
		// The label is rewritten after every change, so it always shows the current totalAmout.
		total_price.setText("合计:￥" + totalAmout);
	}

	/**
	 * 点击购物车结算时
	 */
	private void cartAddOrSub(int position, String str) {
		// Here position indexes mealcart_list, so the price is read from the cart bean.
		MealBean mealBean = mealcart_list.get(position);
		if ("add".equals(str)) {
			totalAmout = PriceUtils.add(totalAmout + "",
					PriceUtils.multiply("1", mealBean.getGoodsPrice()) + "");

		} else if ("sub".equals(str)) {
			totalAmout = PriceUtils.sub(totalAmout + "",
					PriceUtils.multiply("1", mealBean.getGoodsPrice()) + "");

		}
	}

	/**
	 * 点击list加减
	 */
	private void listAddOrSub(int position, String str) {
		// Here position indexes list, the dishes currently shown.
		MealBean mealBean = list.get(position);
		if ("add".equals(str)) {//点击list时加减
			totalAmout = PriceUtils.add(totalAmout + "",
					PriceUtils.multiply("1", mealBean.getGoodsPrice()) + "");
		} else if ("sub".equals(str)) {
			totalAmout = PriceUtils.sub(totalAmout + "",
					PriceUtils.multiply("1", mealBean.getGoodsPrice()) + "");

		}
	}

	public void getList() {
		// The menu is asked for by category, so it waits for the categories (their reply loads it).
		if (listLeft.isEmpty()) {
			return;
		}
		// The progress dialog is closed in both the success and the error listener.
		showProgressDialog();
		// Clearing first hides the old category's dishes while the new ones load.
		list.clear();
		mAdapter.notifyDataSetChanged();
		// The index at send time is captured so that a reply for a category the user has since
		// left can be recognised.
		final int requestIndex = index;
		StringRequest request = new StringRequest(Request.Method.POST,

		Constant.IP + "/School/CommonInterface.aspx", new Listener<String>() {

			@Override
			public void onResponse(String response) {
				disMissDialog();
				// Dropping a stale reply keeps a slow answer from overwriting the dishes of the
				// category clicked later; the dialog is already closed by then.
				if (requestIndex != index) {
					return;
				}
				// Any message other than "succ" leaves the list empty and shows no toast.
				if ("succ".equals(JsonUtils.getMsg(response))) {
					List<MealBean> temp = Json2list.getList(response,
							MealBean.class);
					list.clear();
					list.addAll(temp);
					// The bottom bar needs both dishes and open hours; the business-time reply may
					// set it again in either order.
					if (list.size() != 0 && isBusinessTime) {
						linearLayout.setVisibility(View.VISIBLE);
					} else {
						linearLayout.setVisibility(View.GONE);
					}

					// 数据同步框
					for (int i = 0; i < mealcart_list.size(); i++) {
						// Server beans arrive with the server's num, so each dish whose goodsID
						// matches a cart entry takes that entry's totalnum; a cart entry with
						// totalnum "2" makes the reloaded dish show 2.
						for (int j = 0; j < list.size(); j++) {
							if (mealcart_list.get(i).getGoodsID()
									.equals(list.get(j).getGoodsID())) {
								list.get(j).setNum(
										mealcart_list.get(i).getTotalnum());
								mAdapter.notifyDataSetChanged();
							}
						}
					}
					mAdapter.notifyDataSetChanged();

					Toast.makeText(BreakerActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				disMissDialog();
				Toast.makeText(BreakerActivity.this, "加载失败", Toast.LENGTH_SHORT)
						.show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("action", "GoodsTypeInfo_get");
				params.put("operation", "44");
				// The kind parameter is 1 only for categories whose value is 37 or 38; ParentID
				// sends the selected category's value.
				if (listLeft.get(index).getValue().equals("37")
						|| listLeft.get(index).getValue().equals("38")) {
					params.put("kind", "1");
				} else {
					params.put("kind", "0");
				}
				params.put("universityid", AppUtils.getApplication()
						.getUniversityid());
				params.put("ParentID", listLeft.get(index).getValue());
				return params;
			}
		};
		requestQueue.add(request);
	}

	public void getListener() {
		mAdapter.setOnAddClickListener(new MealAdapter.OnAddClickListener() {

			@Override
			public void onAddClick(View v, int position) {
				// In this category a dish can be added only while the server has not reported a
				// purchase, count is 0 and the dish's num is "0", so at most one unit goes in.
				if (listLeft.get(index).getValue().equals("163")) { // 特卖
					if (isBuyTMBreaker) {
						Toast.makeText(BreakerActivity.this,
								"您已经买过特卖早餐了，每人每天仅限购一份哦",
								Toast.LENGTH_SHORT).show();
					} else if (count == 0
							&& !list.get(position).getNum().equals("1")
							&& list.get(position).getNum().equals("0")) {
						// 添加到购物车
						add(position, "list");
						count++;

					} else {
						Toast.makeText(BreakerActivity.this, "不要贪心哦，每人每天仅限购一份哦",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Stock is parsed as a double and cut to an int, and one more is allowed only
					// while stock is above the picked count; goodsNum "3.0" with num "3" gives 3 >
					// 3, false, and the stock toast.
					if ((int) Double.parseDouble(list.get(position)
							.getGoodsNum()) > Integer.parseInt(list
							.get(position).getNum())) {
						add(position, "list");
					} else {
						Toast.makeText(BreakerActivity.this, "库存不足",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		mAdapter.setOnSubClickListener(new MealAdapter.OnSubClickListener() {

			@Override
			public void onSubClick(View v, int position) {
				// Clearing count after any minus lets the special-sale dish be added again.
				count = 0;
				sub(position, "list");

			}
		});
		mealCartAdapter
				.setOnAddClickListener(new MealCartAdapter.OnAddClickListener() {

					@Override
					public void onAddClick(View v, int position) {
						// Cart entries with typeCode "tm" cannot be raised from the popup.
						if (mealcart_list.get(position).getTypeCode()
								.equals("tm")) {
							Toast.makeText(BreakerActivity.this,
									"不要贪心哦，每人每天仅限购一份哦",
									Toast.LENGTH_SHORT).show();
						} else {
							cartAdd(position);

						}

					}
				});
		mealCartAdapter
				.setOnSubClickListener(new MealCartAdapter.OnSubClickListener() {

					@Override
					public void onSubClick(View v, int position) {
						count = 0;
						cartSub(position);

					}
				});

		// A category click highlights the row, moves the shared index and reloads the dish list
		// for it.
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapterLeft.changeSelected(position);
				index = position;

				getList();

			}
		});
		btn_jiesuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checkout needs at least one unit in the cart.
				if (totalnum != 0) {
					gotoMealOrderFormActivity();
				} else {
					Toast.makeText(BreakerActivity.this, "您还没有选择餐品，请先选择",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 返回
		ll_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 选择大学
		ll_title_center.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoUniversityActivity();
			}
		});

	}


	private void gotoMealOrderFormActivity() {

		// Without a logged-in user it opens login instead; the cart is kept either way.
		if (AppUtils.getApplication().getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {

			Intent intent = new Intent(this, MealOrderFormActivity.class);
			Gson gson = new Gson();
			// The whole cart is sent as Gson JSON under "mealJson", with the fixed TypeID "37" and
			// the BREAKER meal type.
			String mealJson = gson.toJson(mealcart_list);
			intent.putExtra("mealJson", mealJson);
			intent.putExtra("TypeID", "37");
			intent.putExtra("mealType", Meal.BREAKER);
			startActivity(intent);
		}

	}

	private void cartSub(int position) {
		MealBean mealBean = mealcart_list.get(position);
		// totalnum holds the cart entry's quantity as a numeric string.
		int num = Integer.parseInt(mealBean.getTotalnum());
		if (num == 1) {
			// The price is subtracted before the remove, because jiesuan reads
			// mealcart_list.get(position).
			jiesuan(position, "sub", "cart");
			mealcart_list.remove(position);
			mealCartAdapter.notifyDataSetChanged();

		} else {
			jiesuan(position, "sub", "cart");
			mealcart_list.get(position).setTotalnum((num - 1) + "");
			mealCartAdapter.notifyDataSetChanged();

		}

		// Lowers num on the matching menu dish; the "cart" branch of sub changes only num, so the
		// badge and price are not changed twice.
		for (int i = 0; i < list.size(); i++) {
			if (mealBean.getGoodsID().equals(list.get(i).getGoodsID())) {
				sub(i, "cart");
			}
		}
		if (mealcart_list.size() == 0) {
			// Closes the popup once its last entry is removed; cartSub is only reached from that
			// popup's adapter.
			window.dismiss();
		}
		// The badge drops by one unit for each cart minus.
		details_cart_num.setText((--totalnum) + "");

	}

	private void cartAdd(int position) {
		MealBean mealBean = mealcart_list.get(position);
		int num = Integer.parseInt(mealBean.getTotalnum());
		// Stock is checked against the cart's own quantity; goodsNum "2" with totalnum 2 refuses
		// the add.
		if ((int) Double.parseDouble(mealBean.getGoodsNum()) <= num) {
			Toast.makeText(BreakerActivity.this, "库存不足",
					Toast.LENGTH_SHORT).show();
			return;
		}
		mealcart_list.get(position).setTotalnum((num + 1) + "");
		mealCartAdapter.notifyDataSetChanged();
		totalnum++;
		details_cart_num.setText(totalnum + "");
		// Raises num on the matching menu row through the "cart" branch of add, which leaves the
		// badge and price alone.
		for (int i = 0; i < list.size(); i++) {
			if (mealBean.getGoodsID().equals(list.get(i).getGoodsID())) {
				add(i, "cart");
			}
		}
		// The price is added last, after the quantity has passed the stock check.
		jiesuan(position, "add", "cart");

	}

	/**
	 * 该方法主要是菜单的减 点击左边减如果左边跟右边一样就都减 左边减就判断右边有几个，如果为1直接remove
	 * 
	 * @param position
	 */
	private void sub(int position, String string) {
		// The "cart" branch only lowers the menu count; cartSub has already handled the cart,
		// badge and price.
		if ("cart".equals(string)) {
			getSubList(position);
		}

		else if ("list".equals(string)) {// 点击左边的删除时需要判断右边是否一样
			// The "list" branch lowers num first, so the cart entry found below can copy the new
			// value.
			getSubList(position);

			totalnum--;
			details_cart_num.setText(totalnum + "");
			for (int i = 0; i < mealcart_list.size(); i++) {
				if (mealcart_list.get(i).getGoodsID().equals(list.get(position)
						.getGoodsID())) {
					int cartposition = i;
					// An entry above "1" takes the menu's new num, and an entry at "1" is removed;
					// menu num 2 with cart "2" gives num 1 and cart "1", and the next minus gives
					// 0 and removes the entry.
					if (!mealcart_list.get(cartposition).getTotalnum()
							.equals("1")) {
						int goodsNum = Integer.parseInt(list.get(position).getNum());
						mealcart_list.get(cartposition)
								.setTotalnum(goodsNum + "");

					} else {
						mealcart_list.remove(cartposition);
					}

				}
			}
			// The price still reads list.get(position), so it works after the cart entry has been
			// removed.
			jiesuan(position, "sub", "list");
		}

	}

	private void getSubList(int position) {
		// num must parse as an int; it is lowered by one and the menu redrawn.
		int num = Integer.parseInt(list.get(position).getNum());
		list.get(position).setNum((num - 1) + "");
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * 该方法主要是菜单的添加 右边点击加时 先点击右边，这时数据已经加1，点击右边如果左边加没有就新增加一个
	 * 加入后添加以后如果数量有点变就变
	 * 
	 * @param position
	 */
	private void add(int position, String string) {
		// The "cart" branch only raises the menu count; cartAdd has already updated the cart,
		// badge and price.
		if ("cart".equals(string)) {

			getAddList(position);

		}

		else if ("list".equals(string)) {

			// num is raised before the copy into totalnum below, so a dish new to the cart enters
			// with the raised count.
			getAddList(position);
			list.get(position).setTotalnum(list.get(position).getNum()); // the count a dish new to the cart comes with
			totalnum++;
			details_cart_num.setText(totalnum + "");
			if (mealcart_list.size() != 0) {
				boolean iscontaint = false;
				int cartposition = 0;

				// If several entries share the goodsID, the last one found is updated.
				for (int i = 0; i < mealcart_list.size(); i++) {

					if (mealcart_list.get(i).getGoodsID().equals(list.get(position)
							.getGoodsID())) {
						iscontaint = true;
						cartposition = i;
					}
				}

				if (iscontaint) {
					// An existing entry takes the menu's num as its totalnum instead of being
					// added again.
					int goodsNum = Integer.parseInt(list.get(position).getNum());
					mealcart_list.get(cartposition).setTotalnum(goodsNum + "");
				} else {
					// The bean itself goes into the cart, so later num and totalnum changes on the
					// menu row show in the cart as well.
					mealcart_list.add(list.get(position));

				}
			} else {
				mealcart_list.add(list.get(position));
			}

			// One unit price is added after the cart has been updated.
			jiesuan(position, "add", "list");
		}

	}

	private void getAddList(int position) {
		int num = Integer.parseInt(list.get(position).getNum());
		list.get(position).setNum((num + 1) + "");
		mAdapter.notifyDataSetChanged();

	}

	@SuppressWarnings("deprecation")
	private void showPopwindow() {
		// The popup lists the cart through mealCartAdapter, whose listeners call cartAdd and
		// cartSub.
		View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindowlayout, null);
		// This local variable hides the field of the same name and is looked up by the same id.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// The popup is as tall as the dish list.
		window = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				lv.getHeight());
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x30000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		int[] location = new int[2];
		lv.getLocationOnScreen(location);
		// The second call overwrites location, so only the bottom bar's screen position places the
		// popup.
		linearLayout.getLocationOnScreen(location);
		// 弹窗显示在底部栏的正上方
		window.showAtLocation(lv, Gravity.NO_GRAVITY, location[0], location[1]
				- window.getHeight());
		// This local ListView hides the field lv and is the popup's own list.
		ListView lv = (ListView) contentView.findViewById(R.id.lv_popup);
		lv.setAdapter(mealCartAdapter);
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});

	}

	/**
	 * 获取营业时间
	 */
	private void getRequestBusinessTime() {

		// Reads the opening and closing times for the selected university and sets the hours label
		// and the bottom bar from them.
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, Constant.IP + "/School/CommonInterface.aspx",
				new Listener<String>() {

					@TargetApi(16)
					@Override
					public void onResponse(String response) {
						if ("succ".equals(JsonUtils.getMsg(response))) {
							BusinessTime businessTime = (BusinessTime) Json2list.getSingle(
									response, BusinessTime.class);
							businessStartTime = businessTime.getStartTime();
							businessEndTime = businessTime.getEndTime();
							// isBusinessTime is worked out only when both times are present;
							// otherwise it keeps its earlier value, false at first.
							if (!TextUtils.isEmpty(businessEndTime)
									&& !TextUtils.isEmpty(businessStartTime)) {
								isBusinessTime = isInnerBusinessTime(businessTime);
							}
							tv_business_time.setText("营业时间" + businessStartTime
									+ "-" + businessEndTime);
							// This reply shows the bar whenever the shop is open, even with no
							// dishes, while getList's reply also needs dishes.
							if (!isBusinessTime) {
								linearLayout.setVisibility(View.GONE);
							} else {
								linearLayout.setVisibility(View.VISIBLE);
							}

						}

					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("action", "YingyeTime");
				params.put("universityid", AppUtils.getApplication()
						.getUniversityid());

				return params;
			}

		};

		requestQueue.add(stringRequest);
	}

	/**
	 * All three times are milliseconds since midnight from formatLong, and the current time comes
	 * from the server reply.
	 */
	private boolean isInnerBusinessTime(BusinessTime businessTime) {
		long startTime = formatLong(businessTime.getStartTime());
		long endTime = formatLong(businessTime.getEndTime());
		long currentTime = formatLong(businessTime.getCurrentTime());

		// An end before the start means the hours cross midnight; with 22:00 to 06:00, 23:00 and
		// 05:00 are inside and 12:00 is not.
		if (endTime < startTime) {
			return currentTime - startTime > 0 || currentTime - endTime < 0;
		}
		// The comparisons are strict, so exactly the start or the end time counts as closed.
		if (currentTime - startTime > 0 && currentTime - endTime < 0) {
			return true;
		}
		return false;
	}

	/**
	 * Turns "HH:mm" into milliseconds and ignores any seconds; "07:30" gives (7*3600 + 30*60)*1000
	 * = 27000000. The text needs at least two colon-separated parts.
	 */
	private long formatLong(String time) {
		String[] times = time.split(":");
		return (Long.parseLong(times[0]) * 3600 + Long
				.parseLong(times[1]) * 60) * 1000;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result code of 0 is the value of Activity.RESULT_CANCELED, so the chooser must finish
		// with that code for the change to apply.
		if (requestCode == 0 && resultCode == 0) {
			if (data == null) {
				return;
			}
			String universityname = data.getStringExtra("name");

			tv_title_center_text.setText(universityname);
			AppUtils.getApplication().setUniversityname(universityname);
			AppUtils.getApplication().setUniversityid(
					data.getStringExtra("universityid"));
			// 每次选择门店，清空购物车
			mealcart_list.clear();
			// The badge, price and special-sale counter start over with the empty cart; onResume
			// runs after this and reloads the dishes for the new university.
			totalnum = 0;
			count = 0;
			totalAmout = 0.0;
			details_cart_num.setText(totalnum + "");
			total_price.setText(totalAmout + "");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判断是否时间段内购买过特卖早餐
	 */
	public void isBuyTMCan() {

		// The "succ" message clears the flag and "saled" sets it; any other message and any error
		// leave it as it was, false by default.
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, Constant.IP + "/School/CommonInterface.aspx",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						String msg = JsonUtils.getMsg(response);
						if ("succ".equals(msg)) {
							isBuyTMBreaker = false;
						} else if ("saled".equals(msg)) {
							isBuyTMBreaker = true;
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "GoodsTypeInfo_get");
				params.put("operation", "33");
				params.put("userid", AppUtils.getApplication().getUser_2()
						.getUserId());
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * 判断特卖早餐是否库存充足
	 */
	public void isHaveTMStoreNum(int position) {

		// Asks the server whether the special-sale dish at position is in stock and shows a
		// sold-out toast for any message but "succ"; a success changes nothing.
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, Constant.IP + "/School/CommonInterface.aspx",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						String msg = JsonUtils.getMsg(response);
						if ("succ".equals(msg)) {

						} else {
							Toast.makeText(BreakerActivity.this, "早餐一抢而空，明天要早点来哦~",
									Toast.LENGTH_SHORT).show();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "GoodsTypeInfo_get");
				params.put("operation", "46");
				// The dish at position is read when Volley builds the request body.
				params.put("goodsid", list.get(position).getGoodsID());
				params.put("MainEntrepotID",
						list.get(position).getMainEntrepotID());
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * 判断早餐是否库存充足
	 */
	public void isHaveZaoCanStoreNum(int position) {

		// Same stock query with operation 45 for an ordinary breakfast dish, with its own sold-out
		// toast.
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, Constant.IP + "/School/CommonInterface.aspx",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						String msg = JsonUtils.getMsg(response);
						if ("succ".equals(msg)) {

						} else {
							Toast.makeText(BreakerActivity.this, "一抢而空啦，明天要早点来哦~",
									Toast.LENGTH_SHORT).show();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "GoodsTypeInfo_get");
				params.put("operation", "45");
				params.put("goodsid", list.get(position).getGoodsID());
				params.put("MainEntrepotID",
						list.get(position).getMainEntrepotID());

				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

}
