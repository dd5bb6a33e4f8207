/*
 * Lists unpaid orders, one row each with order code, time, item count, payable total and status, a
 * horizontal strip of the order's goods images, and pay and cancel buttons. Pay and cancel taps,
 * and taps on any goods image, are passed out as the row position to listeners the owner sets; if
 * none is set, the tap does nothing. The total is built from string forms of the order amounts
 * through PriceUtils.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.HorizontalListView;

import java.util.List;

//待付款
public class OrderWaitPayListAdapter extends BaseAdapter {
	private List<OrderForm> datas;
	private Context context;
	RequestQueue requestQueue;
	/**
	 * Both listeners stay null until their setters are called; every click handler checks for null
	 * first.
	 */
	private OnPayOrderFormLister mOnPayOrderFormLister;
	private OnCancelOrderFormLister mOnCancelOrderFormLister;

	public OrderWaitPayListAdapter(Context context, List<OrderForm> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up once per inflated row and cached in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_form_list, null);
			holder.orderCode = (TextView) convertView.findViewById(R.id.item_order_form_list_order_id);
			holder.orderTime = (TextView) convertView.findViewById(R.id.item_order_form_list_time);
			holder.goodsCategory = (TextView) convertView.findViewById(R.id.item_order_form_list_goods_category);
			holder.moneySum = (TextView) convertView.findViewById(R.id.item_order_form_list_money_sum);
			holder.horizontalListView = (HorizontalListView) convertView.findViewById(R.id.item_order_form_list_image);
			holder.status = (TextView) convertView.findViewById(R.id.item_order_form_list_order_status);
			holder.cancel = (TextView) convertView.findViewById(R.id.order_form_cancel);
			holder.pay = (TextView) convertView.findViewById(R.id.order_form_pay);
			holder.operation = (LinearLayout) convertView.findViewById(R.id.ll_order_form_operation);
			holder.tv_deliver_way = (TextView) convertView.findViewById(R.id.tv_deliver_fee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new image adapter is built on every bind, so a recycled row shows the goods of the
		// order it now holds.
		OrderFormListGridAdapter mOrderFormListGridAdapter = new OrderFormListGridAdapter(context, datas.get(position).getOrdergoods());
		holder.horizontalListView.setAdapter(mOrderFormListGridAdapter);
		// The index of the tapped image is ignored; the whole order's position is passed, the same
		// as the pay button.
		holder.horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// tapping any goods image opens payment for the whole order
				if (mOnPayOrderFormLister != null) {
					mOnPayOrderFormLister.onPayOrderForm(position);
				}
			}
		});
		OrderForm order = datas.get(position);
		holder.tv_deliver_way.setText(StringUtils.getSend(order.getPSorZT()));
		holder.orderCode.setText("订单编号：" + order.getOrderCode());
		// Replaces the "T" between date and time in the creation timestamp with a space.
		holder.orderTime.setText("下单时间：" + order.getCreateDate().replace("T", " "));
		holder.goodsCategory.setText("共" + order.getOrderNum() + "件商品");
		// Delivery price is added to the total, then the cut value and the coupon value are
		// subtracted: with total 100, delivery "8", cut 5 and coupon "10" this gives 108, then
		// 103, then 93. The "discounted" figure shown is coupon plus cut, 15 here.
		double middlemoney=PriceUtils.add(String.valueOf(order.getTotalAmt()), order.getDeliveryPrice());
		double middlecutmoney=PriceUtils.sub(String.valueOf(middlemoney), String.valueOf(order.getCutValue()));
		double finalmoney=PriceUtils.sub(String.valueOf(middlecutmoney), order.getCouponsValue());
		holder.moneySum.setText("总价：￥" + finalmoney + "(已优惠"+PriceUtils.add(order.getCouponsValue(), String.valueOf(order.getCutValue())) +",含配送费"+order.getDeliveryPrice()+"元)");
		holder.status.setText(StringUtils.getOrderFormStatus(order.getOrderStatus()));
		// The pay/cancel bar is made visible only for status "0".
		if(order.getOrderStatus().equals("0")){
			holder.operation.setVisibility(View.VISIBLE);
		}
		// Only the position is passed; the owner looks the order up in its own list.
		holder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnPayOrderFormLister != null) {
					mOnPayOrderFormLister.onPayOrderForm(position);
				}
			}
		});
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnCancelOrderFormLister != null) {
					mOnCancelOrderFormLister.onCancelOrderForm(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Replaces any earlier listener; passing null turns cancel taps off.
	 */
	public void setOnCancelOrderFormLister(OnCancelOrderFormLister mOnCancelOrderFormLister) {
		this.mOnCancelOrderFormLister = mOnCancelOrderFormLister;
	}

	/**
	 * Replaces any earlier listener; passing null turns pay taps and image taps off.
	 */
	public void setOnPayOrderFormLister(OnPayOrderFormLister mOnPayOrderFormLister) {
		this.mOnPayOrderFormLister = mOnPayOrderFormLister;
	}

	/**
	 * The position passed is an index into the list given to this adapter.
	 */
	public interface OnPayOrderFormLister {
		void onPayOrderForm(int position);
	}

	public interface OnCancelOrderFormLister {
		void onCancelOrderForm(int position);
	}

	class ViewHolder {
		TextView orderCode, orderTime, goodsCategory, moneySum, status,tv_deliver_way;
		HorizontalListView horizontalListView;
		LinearLayout operation;
		TextView cancel, pay;

	}
}
