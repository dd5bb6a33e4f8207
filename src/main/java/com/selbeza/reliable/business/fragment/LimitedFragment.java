/*
 * Lists limited-quantity offers for the "time" argument, fetched through GoodsRequest with this
 * fragment's handler when the activity is created and again on each pull-down. On message 68 the
 * handler parses a JSON array of BSLimited and replaces the adapter's data. Each row shows the
 * goods image and name, a sold-percentage bar or a sold-out label, and the selling price beside
 * the struck-through original price. Its buy button opens BSTicketSureOrderActivity with a ticket
 * and payment summary built from the row when the user is logged in, and LoginActivity otherwise.
 */
package com.selbeza.reliable.business.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.business.activity.BSTicketSureOrderActivity;
import com.selbeza.reliable.business.bean.BSLimited;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.List;
import java.util.Locale;

public class LimitedFragment extends Fragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	
	private View view;
	private MyListView listView;
	private TextView tv_zw;
	private PullToRefreshScrollView scrollView;
	
	private CommonAdapter<BSLimited> mAdapter;
	
	private String time;
	private int index = 1;
	private boolean isLoad = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			this.time = getArguments().getString("time");
		} 
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_bs_limited_list, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		getListener();
		CommonUtils.initRefreshLabel(scrollView);
		GoodsRequest.getIntance().getBSLimitedList(handler,time);
	}

	private void initView() {
		listView = (MyListView) view.findViewById(R.id.pulltolisview);
		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scrollView);
		tv_zw = (TextView) view.findViewById(R.id.tv_zw);

		// Pull works in both directions, but only pull-down sends a request.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new CommonAdapter<BSLimited>(getActivity(),R.layout.item_bs_limited) {
			@Override
			public void convert(ViewHolder holder, final BSLimited t) {	
				
				holder.setImageByUrl(R.id.image, t.getDetailImg());
				holder.setText(R.id.tv_name, t.getGoodsName());
				
				int goodsTotal = t.getGoodsNum();
				int soldNum = t.getSoldNum();
				int pro = 0;
				// Guards against division by zero; a total of zero or less keeps pro at 0, so the
				// row shows as still on sale.
				if (goodsTotal > 0) {
					double soldRatio = (soldNum * 1.0) / goodsTotal;
					// round to two decimals before converting to a percentage
					double roundedRatio = Double.parseDouble(String.format(Locale.US, "%.2f", soldRatio));
					// Example: 1 sold of 4 gives 0.25, "0.25", 25; 4 of 4 gives 1.00 and 100. The
					// cast drops any fraction left after multiplying.
					pro = (int) (roundedRatio * 100);
				}
				
				// Only exactly 100 counts as sold out; more sold than the total, such as 5 of 4,
				// gives 125 and takes the on-sale branch.
				if (pro == 100) {
					holder.setText(R.id.tv_buy, "抢购告罄");
					holder.setVisible(R.id.tv_no, View.VISIBLE);
					holder.setVisible(R.id.progress_bar, View.GONE);
				} else {
					holder.setVisible(R.id.tv_no, View.GONE);
					holder.setVisible(R.id.progress_bar, View.VISIBLE);
				}
				
				// The label text is set on every row, though it is visible only in the sold-out
				// branch.
				holder.setText(R.id.tv_no,String.format(Locale.getDefault(), "%d件抢光啦",t.getGoodsNum()));
				ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
				progressBar.setProgress(pro);
				
				holder.setText(R.id.tv_onsale_price, String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), t.getSellingPrice()));
				holder.setText(R.id.tv_price, String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), t.getOriginalPrice()));
				
				TextView tv = (TextView) holder.getView(R.id.tv_price);
				// OR-ing keeps the view's other paint flags and adds strike-through to the
				// original price.
				tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				holder.setOnClickListener(R.id.tv_buy, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checked at tap time, not at bind time, so logging in after the list
						// loads takes effect on the next tap.
						if(AppUtils.isLogin()){
							Intent intent = new Intent(getActivity(),BSTicketSureOrderActivity.class);
							BSTicket reservations= new BSTicket();
							reservations.setGoodsName(t.getGoodsName());
							// The double price is passed on as its string form.
							reservations.setSellingPrice(String.valueOf(t.getSellingPrice()));
							reservations.setLimitednum(t.getGoodsNum());
							
							BSPayParam payParam = new BSPayParam();
							payParam.setBsname(t.getBusinessName());
							payParam.setBsimage(t.getBusinessImg());
							
							intent.putExtra("bsrticket", reservations);
							intent.putExtra("payparam", payParam);
							// Marks the order as coming from the limited list, alongside the
							// offer's id.
							intent.putExtra("from", "limited");
							intent.putExtra("id", t.getID());
							getActivity().startActivity(intent);
						} else{
							Intent intent = new Intent(getActivity(),LoginActivity.class);
							getActivity().startActivity(intent);
						}
						
					}
					
				});

			}

		};
		listView.setAdapter(mAdapter);

	}

	private void getListener() {
		scrollView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Reset on each pull-down, before the fresh request.
		index = 1;
		GoodsRequest.getIntance().getBSLimitedList(handler,time);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = msg.obj.toString();
			// The indicator is stopped for every message, whatever its code.
			scrollView.onRefreshComplete();
			switch (msg.what) {

			case 68:

				List<BSLimited> mBuffer = NewJsonUtils.parseArray(json,BSLimited.class);
				// A null parse result leaves the current rows in place, while an empty list clears
				// them.
				if (mBuffer != null) {
					mAdapter.setmDatas(mBuffer);
				}
				break;

			}

		}

	};
}
