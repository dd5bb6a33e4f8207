/*
 * Loads the current user's shopping cart from the server when the view is created, shows it in a
 * list, and opens the order-confirmation screen when the balance button is pressed. onCreateView
 * inflates the layout, binds the views and the shared Volley queue, posts the cart request, and
 * then wires the click listener. The request is tagged with the fragment so that onDestroy can
 * cancel it.
 */
package com.selbeza.reliable.cart.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseFragment;
import com.selbeza.reliable.cart.adapter.CartListAdapter;
import com.selbeza.reliable.cart.bean.CartListItem;
import com.selbeza.reliable.mine.oderform.activity.SureOrderFormActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketCartFragment extends BaseFragment implements View.OnClickListener{

	private CartListAdapter mAdapter;
	private MyListView cart_list;
	private FrameLayout fl_cart_root;
	RequestQueue requestQueue;
	/**
	 * Replaced wholesale by each successful response, and only the first entry's info list is ever
	 * displayed.
	 */
	private   List<CartListItem> cartLists;
	private Button cart_balance;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_cart_list,
				container, false);
		initView(view);
		requestCartList();
		getListener();
		return view;
	}
	private void getListener() {
		cart_balance.setOnClickListener(this);
	}
	/**
	 * Must run before requestCartList and getListener, because both of them use the queue and the
	 * views assigned here.
	 */
	private void initView(View view) {
		cartLists=new ArrayList<CartListItem>();
		requestQueue=AppUtils.getRequestQueue();
		fl_cart_root = (FrameLayout) view.findViewById(R.id.fl_cart_root);
		cart_list = (MyListView) view.findViewById(R.id.cart_list);
		cart_balance = (Button) view.findViewById(R.id.cart_balance);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every queued request tagged with this fragment, so a late response does not
		// update a list whose view is gone.
		requestQueue.cancelAll(this);
	}

	private void requestCartList() {
		showProgressDialog();
		StringRequest request = new StringRequest(Request.Method.POST, Constant.SCHOOL_MARKET_MANAGER_URL,
				new Response.Listener<String>() {

					@TargetApi(16)
					@Override
					public void onResponse(String response) {
						disMissDialog();
						cartLists = JsonUtils.getCartListItem(response);
						// When the parsed list is empty, the adapter gets a new empty list instead
						// of calling get(0). Otherwise only the first item's listinfo is shown.
						mAdapter = new CartListAdapter(getActivity(), cartLists.size() != 0 ? cartLists.get(0).getListinfo() : new ArrayList<CartListItem.CartListInfo>());
	                    cart_list.setAdapter(mAdapter);
					
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure only the dialog is closed. The list keeps whatever adapter it
						// had, which on the first load is none.
						disMissDialog();
					}
				}) {
			@Override 
			protected Map<String, String> getParams() throws AuthFailureError { 
				Map<String, String> params = new HashMap<String, String>(); 
				params.put("action", "ShoppingCart_get");
				params.put("operation", "3");
				// The user id and token are read from the application's current user when Volley
				// builds the request body, not when the request object is created.
				params.put("UserID", AppUtils.getApplication().getUser_2().getUserId());
				params.put("Token", AppUtils.getApplication().getUser_2().getToken());
				return params; 
			} 
		}; 
		// The tag is what onDestroy matches when it cancels outstanding requests.
		request.setTag(this);
		requestQueue.add(request);
	}
	@Override
	public void onClick(View v) {
     switch (v.getId()) {
	case R.id.cart_balance:
		gotoSureOrderFormActivity();
		break;
	}		
	}
	private void gotoSureOrderFormActivity() {
		// Starts the order screen with no extras, so no cart data is handed over from here.
		Intent intent=new Intent(getActivity(), SureOrderFormActivity.class);
		startActivity(intent);
	}
}
