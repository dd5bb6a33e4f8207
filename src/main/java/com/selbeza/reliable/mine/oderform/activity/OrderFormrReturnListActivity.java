/*
 * Lists after-sales orders under two tabs, one for returnable orders and one for return progress,
 * with paged pull-to-refresh loading. Both tabs share the orderForms list plus the index and
 * isLoading paging state, and mId records which tab is active. Every request goes through
 * GoodsRequest with this handler. The handler routes each reply by message code to getReturnList,
 * getProgressList, or the cancel-return update. Each page replaces or extends orderForms, rebuilds
 * the adapter, and toggles between the list and the no_order view.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.mine.oderform.adapter.ReturnOrderFormListAdapter;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OrderFormrReturnListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView listView;
	private List<TextView> textViews;
	private TextView tv_return;// 可退货
	private TextView tv_progress;//退货进度
	private List<OrderForm> orderForms;
	private ReturnOrderFormListAdapter returnAdapter;
	private CommonAdapter<OrderForm> mProgressAdapter;
	/**
	 * One-based page number of the active tab. It is reset to 1 on tab switch, pull-down and
	 * resume, and raised by pull-up.
	 */
	private int index = 1;
	private boolean isLoading = false;
	/**
	 * Starts on the returnable tab, so the first load in onResume fetches the returnable list.
	 */
	private int mId = R.id.tv_return;
	/**
	 * Row in orderForms whose cancel request is in flight; case 26 of the handler updates that
	 * row.
	 */
	private int progressPosition = -1;
	private LinearLayout no_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		CommonUtils.initRefreshLabel(listView);
		getListener();
		// No request is sent here; onResume always follows onCreate and sends the first page, and
		// the handler dismisses this dialog.
		showProgressDialog();
	}

	private void getListener() {
		listView.setOnRefreshListener(this);
		tv_return.setOnClickListener(this);
		tv_progress.setOnClickListener(this);
	}

	private void initView() {
		LinearLayout ll_return_order = (LinearLayout) findViewById(R.id.ll_return_order);
		tv_return = (TextView) findViewById(R.id.tv_return);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		textViews = new ArrayList<TextView>();
		textViews.add(tv_return);
		textViews.add(tv_progress);
		ScreenUtils.getTextViewList(tv_return, tv_progress);
		ll_return_order.setVisibility(View.VISIBLE);
		orderForms = new ArrayList<OrderForm>();
		tv_title_center_text.setText("售后服务-订单列表");
		ll_title_left.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		no_order = (LinearLayout) findViewById(R.id.no_order);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_common_list;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_return) {//可退货
			// Clicking the tab that is already active does nothing. Switching clears the shared
			// list and reloads from page 1.
			if (mId != R.id.tv_return) {
				index = 1;
				orderForms.clear();
				listView.setAdapter(returnAdapter);
				ScreenUtils.changeTab(0, textViews);
				showProgressDialog();
				GoodsRequest.getIntance().getReturnGoodsList(handler, index);
				mId = R.id.tv_return;
			}
		} else if (id == R.id.tv_progress) {//退货进度
				if (mId != R.id.tv_progress) {
					index = 1;
					orderForms.clear();
					ScreenUtils.changeTab(1, textViews);
					showProgressDialog();
					GoodsRequest.getIntance().getProgressList(handler, index);
					mId = R.id.tv_progress;
				}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Leaves orderForms in place; the parse methods clear it when a page-1 reply arrives.
		index = 1;
		if (mId == R.id.tv_return) {
			GoodsRequest.getIntance().getReturnGoodsList(handler, index);
			
		}
		else 			
			GoodsRequest.getIntance().getProgressList(handler, index);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// isLoading is true only when the last page of the current tab was full. When it is false, the
		// spinner is stopped without sending a request.
		CommonUtils.initRefreshLabel(listView, isLoading);
		if (isLoading) {
			index++;
			if (mId == R.id.tv_return)
				GoodsRequest.getIntance().getReturnGoodsList(handler, index);
			
			else 
				GoodsRequest.getIntance().getProgressList(handler, index);			
		} else {
			listView.onRefreshComplete();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first one and any return from another screen, reloads page 1
		// of the current tab.
		index = 1;
		if (mId == R.id.tv_return) {
			GoodsRequest.getIntance().getReturnGoodsList(handler, index);
			
		}
		else 
			GoodsRequest.getIntance().getProgressList(handler, index);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every reply code, so the dialog and the refresh spinner stop before the
			// result is parsed. msg.obj must be non-null.
			disMissDialog();
			listView.onRefreshComplete();
			String result = msg.obj.toString();
			switch (msg.what) {
			case 27://可退货订单列表
				getReturnList(result);
				break;
			case 25:
				getProgressList(result);
				break;
			case 26://取消申请
				ScreenUtils.showMessage("取消成功");
				// Status 4 is the value sent with cancelReturn. Setting it locally hides the
				// cancel button on the next bind without reloading.
				orderForms.get(progressPosition).setStatus(4);
				mProgressAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	private void getReturnList(String result) {
		try {
			List<OrderForm> returnList = JSON.parseArray(String.valueOf(BaseJsonUtils.getDataArray(result)), OrderForm.class);
			if (returnList != null) {
				// A page-1 reply replaces the list instead of appending, which is how pull-down
				// and resume avoid duplicates.
				if (index == 1) {
					orderForms.clear();
				}
				if (returnList.size() == 0) {
					isLoading = false;
					ScreenUtils.showMessage("已经加载到最后");
					// Rolls the page number back so the next pull-up asks for the same page again.
					// For example, if page 3 comes back empty, index returns to 2.
					if (index > 1) {
						index--;
					}
				} else if (returnList.size() > 0) {
					// A full page of 10 is taken to mean more may follow. Seven rows, for example,
					// turn isLoading off, so the next pull-up only stops the spinner.
					isLoading = returnList.size() < 10 ? false : true;
				}

				// Copies each order's allowReturn flag onto every one of its goods, so the adapter
				// can read it per item. Each order must have a non-null goods list.
				for (OrderForm orderForm : returnList) {
					List<OrderFormGoods> orderFormGoods=orderForm.getGoodsList();
					for (OrderFormGoods orderFormGoods2 : orderFormGoods) {
						orderFormGoods2.setAllowreturn(orderForm.isAllowReturn());
					}
				}
				orderForms.addAll(returnList);
			}
			// Runs even when parsing gives null, so the list view and empty view still reflect the
			// current contents of orderForms.
			returnAdapter = new ReturnOrderFormListAdapter(this,
					orderForms);
			listView.setAdapter(returnAdapter);
			if (orderForms.size() == 0) {
				listView.setVisibility(View.GONE);
				no_order.setVisibility(View.VISIBLE);
			} else {
				no_order.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void getProgressList(String result) {

		List<OrderForm> progressList = Json2list.getList(result,
				OrderForm.class);
		if (index == 1) {
			orderForms.clear();
		}
		// A null or empty first page shows the empty view. A later empty page only steps index
		// back and keeps the rows already shown.
		if (progressList == null || progressList.size() <= 0) {
			isLoading = false;
			if (index > 1) {
				index--;
			} else {
				listView.setVisibility(View.GONE);
				no_order.setVisibility(View.VISIBLE);
			}
		} else {
			isLoading = progressList.size() < 10 ? false : true;
			orderForms.addAll(progressList);

			// A new adapter is made on each non-empty reply and given the whole accumulated list
			// through setmDatas.
			mProgressAdapter = new CommonAdapter<OrderForm>(
					OrderFormrReturnListActivity.this,
					R.layout.item_progress_order_list) {

				@Override
				public void convert(ViewHolder holder, final OrderForm item) {
					// 退货单号
					final String orderformcode = String.format("退货单号:%s",
							item.getCode());
					holder.setText(R.id.item_order_form_list_order_id,
							orderformcode);
					holder.setText(R.id.item_order_form_list_order_status, StringUtils.getReturnStatus(item.getStatus()));
					holder.setText(R.id.item_order_form_list_time,
							String.format("时间:%s", item.getTime()));
					holder.setText(R.id.sure_order_form_othername,
							String.format("%s", item.getGoodsName()));
					holder.setText(R.id.sure_order_form_num,
							String.format("共%s件", String.valueOf(item.getCount())));
					holder.setImageByUrl(R.id.sure_order_form_image, item.getImg1());
					// The cancel button appears only for status 1; any other status hides it.
					if (item.getStatus()!=1) {
						holder.setVisible(R.id.ll_cancel_return, View.GONE);
					} else {
						holder.setVisible(R.id.ll_cancel_return, View.VISIBLE);
					}
					holder.setOnClick(R.id.ll_cancel_return, new ViewHolder.OnClick() {
						
						@Override
						public void onClick(View v) {
							// Stored before sending the request so that the reply, handled as case
							// 26, can find this row. indexOf returns -1 if the item is no longer
							// in the list.
							progressPosition = orderForms.indexOf(item);
							GoodsRequest.getIntance().cancelReturn(handler, item.getERP_GoodsReturnId(),4);
						}
					});
				}
			};
			listView.setAdapter(mProgressAdapter);
			mProgressAdapter.setmDatas(orderForms);

			no_order.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

		}
	}
}
