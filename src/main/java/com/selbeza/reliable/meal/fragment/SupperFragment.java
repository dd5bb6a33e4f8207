/*
 * Shows a two-pane meal menu: a left list of categories fetched from the server, and a right list
 * of goods for the selected category with add and subtract buttons that change the user's cart.
 * When the view is created, initView builds both lists and their adapters. Each onResume fetches
 * the categories, which, when non-empty, triggers getList for the category at the static index,
 * requests business hours through the handler, and wires the click listeners. The goods list, the
 * category list, index and the cart badge num are shared by all callbacks, and the host activity
 * must be a MealActivity for the progress-dialog casts.
 */
package com.selbeza.reliable.meal.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.cart.activity.CartListActivity;
import com.selbeza.reliable.market.adapter.MarketListAdapter;
import com.selbeza.reliable.market.bean.ListGoodsCategory;
import com.selbeza.reliable.meal.activity.MealActivity;
import com.selbeza.reliable.meal.adapter.MealAdapter;
import com.selbeza.reliable.meal.adapter.MealAdapter.OnAddClickListener;
import com.selbeza.reliable.meal.adapter.MealAdapter.OnSubClickListener;
import com.selbeza.reliable.meal.bean.MealBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupperFragment extends Fragment{

	ListView meallistview;
	MealAdapter mAdapter;
	/**
	 * Goods for the selected category. It is cleared and refilled in place rather than replaced,
	 * then the adapter is notified.
	 */
	List<MealBean> list = new ArrayList<MealBean>();
	/**
	 * Categories from getListLeft. getList reads listLeft.get(index), so it must only run while
	 * this list holds that position.
	 */
	List<ListGoodsCategory> listLeft = new ArrayList<ListGoodsCategory>();
	private RelativeLayout rl_cart;
	private TextView num;
	private TextView tv_business_time;
	ListView listViewLeft;
	/**
	 * Position in listLeft of the selected category. Being static, it outlives the view and is
	 * shared by every instance until onDestroy resets it.
	 */
	private static int index = 0;
	MarketListAdapter adapterLeft;//左侧分类适配器
	PopupWindow window ;  
	RequestQueue requestQueue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_meal, container,false);
		initView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the selection so the next instance starts at the first category.
		index = 0;
	}

	/**
	 * Posts operation 21 with Kind 0, replaces listLeft with the parsed categories and loads the
	 * goods of the selected one.
	 */
	private void getListLeft(){
		StringRequest stringRequest = new StringRequest(Method.POST,
				Constant.IP + "/School/CommonInterface.aspx" ,new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						List<ListGoodsCategory> list = Json2list.getList(response, ListGoodsCategory.class);
						listLeft.clear();
						listLeft.addAll(list);
						adapterLeft.notifyDataSetChanged();
						// getList indexes listLeft inside getParams, so it is only started when at
						// least one category arrived.
						if(listLeft.size() > 0){
							getList();
						}
					}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if(isAdded()){
							Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
						}
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "GoodsTypeInfo_get");
				map.put("operation", "21");
				map.put("Kind", "0");
				// universityid is only sent for a logged-in user.
				if(AppUtils.isLogin()){
					map.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
				}
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Builds the placeholder shown when the goods list is empty. It hides the icon, shows a text,
	 * and adds the placeholder to the list's parent so setEmptyView has an attached view to
	 * toggle.
	 */
	private void emptyView(){
		View emptyView=LayoutInflater.from(getActivity()).inflate(R.layout.words_empty_view, null, false);
        ImageView iv_empty=(ImageView) emptyView.findViewById(R.id.iv);
        iv_empty.setVisibility(View.INVISIBLE);
        TextView textview=(TextView) emptyView.findViewById(R.id.tv);
        textview.setText("敬请期待~~");
        ViewGroup parent=(ViewGroup) meallistview.getParent();
        parent.addView(emptyView);
        meallistview.setEmptyView(emptyView);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so categories, goods and business hours are refetched each time
		// the fragment returns to the foreground.
		getListLeft();
		// The result comes back to handler as a message with what 3.
		GoodsRequest.getIntance().getOpeningHours(handler);
		// Needs mAdapter, listViewLeft and rl_cart, which initView sets in onCreateView before any
		// resume.
		getListener();
	}

	public void initView(View view) {
		
		requestQueue=AppUtils.getRequestQueue();
		
		meallistview = (ListView) view.findViewById(R.id.lv);
		
		// Must follow the findViewById for meallistview, since emptyView reads its parent.
		emptyView();
		
		mAdapter = new MealAdapter(getActivity(), list);
		meallistview.setAdapter(mAdapter);
		
		rl_cart = (RelativeLayout) view.findViewById(R.id.rl_cart);
		num = (TextView) view.findViewById(R.id.num);
		
		listViewLeft = (ListView) view.findViewById(R.id.lv1);
		listViewLeft.setVisibility(View.VISIBLE);
		adapterLeft = new MarketListAdapter(getActivity(), listLeft);
		listViewLeft.setAdapter(adapterLeft);
		
		LinearLayout linearLayout = new LinearLayout(getActivity());
		// Adds an empty footer row 80 pixels tall below the last goods row.
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 80));
		meallistview.addFooterView(linearLayout);
		
		tv_business_time = (TextView) view.findViewById(R.id.tv_business_time);
	}

	/**
	 * Posts operation 40 with Num 1 for the item at position. On a "succ" reply it raises both the
	 * item's count and the badge by one, e.g. item "2" and badge "5" become "3" and "6".
	 */
	private void setRequestAddCart(final int position) {
		((MealActivity)getActivity()).showProgressDialog();
		StringRequest stringRequest = new StringRequest(Method.POST,
				Constant.IP + "/ShoppingCart/ShoppingCart.aspx" , new Listener<String>() {

					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onResponse(String response) {
						if(!isAdded()){
							return;
						}
						((MealActivity)getActivity()).disMissDialog();
						if(!"succ".equals(JsonUtils.getMsg(response))){
							return;
						}
						Toast.makeText(getActivity(), "添加购物车成功", Toast.LENGTH_SHORT).show();
						// An empty badge is treated as 0 so the parseInt below does not fail.
						if(num.getText().toString().equals("")){
							num.setText("0");
						}
						// getNum must hold an integer string for this parse.
						int wancanNum = Integer.parseInt(list.get(position).getNum());
						list.get(position).setNum(wancanNum+1+"");
						mAdapter.notifyDataSetChanged();
						num.setText((Integer.parseInt(num.getText().toString())+1)+"");
						num.setVisibility(View.VISIBLE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if(isAdded()){
							((MealActivity)getActivity()).disMissDialog();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Every goods field comes from list at position, so position must still index the
				// item that was clicked.
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "ShoppingCart_get");
				map.put("operation", "40");
				map.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
				map.put("Token", AppUtils.getApplication().getUser_2().getToken());
				map.put("GoodsName", list.get(position).getAnotherName());
				map.put("GoodsID", list.get(position).getGoodsID());
				map.put("UnitPrice", list.get(position).getGuidedPrice());
				map.put("UnitName", list.get(position).getUnitName());
				map.put("Num", "1");
				map.put("ActualUnitPrice",list.get(position).getGoodsPrice());
				map.put("EntrepotID",list.get(position).getMainEntrepotID());
				map.put("UniversityId", AppUtils.getApplication().getUniversityid());
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Loads the goods of the category at index with operation 47. The list is cleared first so the
	 * old category's goods vanish while the request runs.
	 */
	public void getList(){
		if(isAdded()){
			((MealActivity) getActivity()).showProgressDialog();
		}
		list.clear();
		mAdapter.notifyDataSetChanged();
		StringRequest stringRequest = new StringRequest(Method.POST,
				Constant.IP + "/School/CommonInterface.aspx" ,new Listener<String>(){
					@Override
					public void onResponse(String response) {
						if(isAdded()){
							((MealActivity) getActivity()).disMissDialog();
							// On any other message the list stays empty and the placeholder from
							// emptyView shows.
							if("succ".equals(JsonUtils.getMsg(response))){
								// The goods reply also carries the cart total, which resets the
								// badge.
								showCartNum(response);
								List<MealBean> mlist = Json2list.getList(response, MealBean.class);
								list.clear();
								list.addAll(mlist);
								mAdapter.notifyDataSetChanged();
								Toast.makeText(getActivity(), "加载成功", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if(isAdded()){
							((MealActivity) getActivity()).disMissDialog();
						}
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "GoodsTypeInfo_get");
				map.put("operation", "47");
				// kind and parentid both come from the selected category.
				map.put("kind", listLeft.get(index).getTakeawayType());
				map.put("universityid", AppUtils.getUserInfo("UNIVERSITYID"));
				if(AppUtils.isLogin()){
					map.put("userid", AppUtils.getUserInfo("USERID"));
				}
				map.put("parentid", listLeft.get(index).getValue());
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Posts operation 43 with type 1 for the item at position. On a "succ" reply it lowers the
	 * item count and the badge by one, e.g. "1" and "1" become "0" and "0". Unlike adding, it
	 * shows no toast and leaves the badge visible.
	 */
	private void setRequestSubCart(final int position) {
		((MealActivity)getActivity()).showProgressDialog();
		StringRequest stringRequest = new StringRequest(Method.POST,
				Constant.IP + "/ShoppingCart/ShoppingCart.aspx" , new Listener<String>() {

					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onResponse(String response) {
						if(!isAdded()){
							return;
						}
						((MealActivity)getActivity()).disMissDialog();
						if(!"succ".equals(JsonUtils.getMsg(response))){
							return;
						}
						if(num.getText().toString().equals("")){
							num.setText("0");
						}
						int wancanNum = Integer.parseInt(list.get(position).getNum());
						list.get(position).setNum(wancanNum-1+"");
						mAdapter.notifyDataSetChanged();
						num.setText((Integer.parseInt(num.getText().toString())-1)+"");
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if(isAdded()){
							((MealActivity)getActivity()).disMissDialog();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "ShoppingCart_get");
				map.put("operation", "43");
				map.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
				map.put("Token", AppUtils.getApplication().getUser_2().getToken());
				map.put("type", "1");
				map.put("GoodsID", list.get(position).getGoodsID());
				map.put("UniversityID", AppUtils.getApplication().getUniversityid());
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Attaches the add, subtract, category and cart click handlers. Because onResume calls it each
	 * time, earlier listeners are replaced rather than stacked.
	 */
	public void getListener(){
		mAdapter.setOnAddClickListener(new OnAddClickListener() {

			@Override
			public void onAddClick(View view, int position) {
				// Adding requires a logged-in user; without one the login screen opens instead of
				// a cart request.
				if(AppUtils.getApplication().getUser_2() == null ){
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}else{
					setRequestAddCart(position);
				}
			}
		});
		
		mAdapter.setOnSubClickListener(new OnSubClickListener() {
			
			@Override
			public void onSubClick(View view, int position) {
				// The subtract path does not check for a logged-in user.
				setRequestSubCart(position);
			}
		});
		
		listViewLeft.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Highlights the tapped category, stores its position in the static index and
				// reloads the goods for it.
				adapterLeft.changeSelected(position);
				index = position;
				getList();
			}
		});
		
		rl_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoCartListActivity();
			}
		});
	}
	
	/**
	 * Receives the business-hours reply from GoodsRequest. msg.obj is read as a string before the
	 * switch, so it must be non-null for every message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data = msg.obj.toString();
			switch (msg.what) {
			// Only what 3 is handled: the data is parsed as a BusinessTime and shown as
			// "start--end".
			case 3:
				BusinessTime businessTime = (BusinessTime) Json2list.getSingle(data,BusinessTime.class);
				String businessStartTime = businessTime.getStartTime();
				String businessEndTime = businessTime.getEndTime();
				tv_business_time.setText(String.format("营业时间%s--%s", businessStartTime,businessEndTime));
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Compares times as milliseconds since midnight with strict inequalities. With start 09:00 and
	 * end 21:30, a current time of 21:30 or 09:00 gives false.
	 */
	private boolean isInnerBusinessTime(BusinessTime businessTime){
		long startTime = formatLong(businessTime.getStartTime()); 
		long endTime = formatLong(businessTime.getEndTime());
		long currentTime = formatLong(businessTime.getCurrentTime());
		if((currentTime - startTime > 0) && (currentTime - endTime < 0)){
			return true;
		}
		return false;
	}
	
	private void gotoCartListActivity() {
		Intent intent =new Intent(getActivity(),CartListActivity.class);
		// Tells CartListActivity it was opened with the "other" cart value.
		intent.putExtra("cart", "other");
		startActivity(intent);
	}
	
	// 格式化时间加载毫秒数
	private long formatLong(String time) {
		// Reads the hour and minute from a colon-separated time and ignores any further fields.
		// "08:30" gives (28800 + 1800) * 1000 = 30600000, and a string without a colon fails at
		// times[1].
		String[] times = time.split(":");
		long startHour = Long.parseLong(times[0]) * 60 * 60;
		long startMin = Long.parseLong(times[1]) * 60;
		return (startHour + startMin) * 1000;
	}
	
	// 显示购物车数量
	private void showCartNum(String result) {
		// Reads the cart total from the goods reply.
		String cartNum = JsonUtils.getCartGoodsNum(result);
		if(TextUtils.isEmpty(cartNum)||cartNum.equals("0")) {
			// The badge is hidden for an empty or zero count, but its text is still set to "0" so
			// the add and subtract handlers can parse it.
			num.setText("0");
			num.setVisibility(View.INVISIBLE);
		} else {
			num.setVisibility(View.VISIBLE);
			num.setText(cartNum);
		}
	}
}
