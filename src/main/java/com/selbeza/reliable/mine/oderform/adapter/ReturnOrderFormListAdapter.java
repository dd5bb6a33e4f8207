/*
 * Lists orders for returns, each row showing order id, send way, time and status above a nested
 * list of that order's goods. Every bind builds a new OrderFormReturnAdapter for the order's goods
 * and passes it the order's delivery, contact and coupon data, so the inner rows and the return
 * requests they start carry the parent order's details.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.List;

/**
 * @Description: 退货订单列表Adapter
 */
public class ReturnOrderFormListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderForm> datas;

    public ReturnOrderFormListAdapter(Context context, List<OrderForm> datas) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Views are looked up once per inflated row and kept in the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_order_form_list, null, false);
            holder.orderId = (TextView) convertView.findViewById(R.id.item_order_form_list_order_id);
            holder.orderTime = (TextView) convertView.findViewById(R.id.item_order_form_list_time);
            holder.listView = (MyListView) convertView.findViewById(R.id.item_order_form_list_image);
            holder.status = (TextView) convertView.findViewById(R.id.item_order_form_list_order_status);
            holder.tv_send_way = (TextView) convertView.findViewById(R.id.tv_send_way);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderForm orderForm = datas.get(position);
        // This row shows the order id, where the main order list shows the code instead.
        holder.orderId.setText("订单号：" + orderForm.getOrderID());
        holder.tv_send_way.setText(StringUtils.getSend(orderForm.getPSorZT()));
        holder.orderTime.setText("下单时间：" + orderForm.getCreateDate().replace("T", " "));
        holder.status.setText(StringUtils.getOrderFormStatus(orderForm.getOrderStatus()));
        // A new inner adapter is made on each bind, so a recycled row never keeps the previous
        // order's goods. The pick-up centre list must be non-null because its size is taken, and
        // ReceiveStuInfoID is what the inner adapter stores as its self address id.
        OrderFormReturnAdapter adapter = new OrderFormReturnAdapter(context, orderForm.getGoodsList());
        adapter.setData(orderForm.getPSorZT(), orderForm.getUserAddress(), orderForm.getDays(), orderForm.getDeliveryTime(), orderForm.getPickUpCenterList().size(), orderForm.getTel(), orderForm.getUniversityId(), orderForm.getReceiveStuInfoID());
        adapter.setUserInfo(orderForm.getUserName(), orderForm.getUserPhone());
        adapter.setCouponValue(orderForm.getCouponsValue());
        holder.listView.setAdapter(adapter);
        return convertView;
    }

    class ViewHolder {
        TextView status;
        TextView orderId;
        TextView orderTime;
        TextView tv_send_way;
        ListView listView;
    }
}
