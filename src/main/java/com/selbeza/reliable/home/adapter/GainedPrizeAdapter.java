/*
 * Renders one list row per order item, showing order number, order time, item count, an amount
 * labelled by payment type, and the status text. getView recycles row views through a ViewHolder.
 * On every bind it shows or hides the action buttons according to the order status. Taps on pay,
 * confirm receipt, cancel, chase and complain are passed by row position to optional listeners
 * registered through the setters. The logistics button opens the express-info screen itself.
 * setValue must be called before the first getView, because getView calls equals on that string.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bean.OrderGoodse;
import com.selbeza.reliable.mine.oderform.activity.EvaluateActivity;
import com.selbeza.reliable.mine.oderform.activity.ExpressInfoActivity;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/*自己的订单列表*/
public class GainedPrizeAdapter extends BaseAdapter {
    /**
     * Backing list. The constructor replaces this initial empty list with the caller's list by
     * reference, so later changes to that list show after notifyDataSetChanged.
     */
    private List<OrderGoodse> mygoods = new ArrayList<OrderGoodse>();
    private Context context;
    /**
     * Each listener below is optional. Every click handler checks for null first, so a tap on a
     * button whose listener was never set does nothing.
     */
    private OnPayOrderFormLister mOnPayOrderFormLister;//继续支付接口
    private OnReceivedOrderFormLister mOnReceivedOrderFormLister;//确认收货接口
    private OnCuinOrderFormLister mOnCuinOrderFormLister;//催单
    private OnTouSuOrderFormLister mOnTouSuOrderFormLister;//投诉
    private OnCancelOrderFormLister mOnCancelOrderFormLister;//取消订单接口-----点击事件
    /**
     * Mode string read on every bind. When it equals "VALUE_STRING_GAINED_PRIZE" the cancel button
     * is hidden; any other value shows it.
     */
    private String value;
    public GainedPrizeAdapter(Context context, List<OrderGoodse> mygoods) {
        this.context = context;
        this.mygoods = mygoods;
    }
    /**
     * The adapter is not refreshed here, so a new value only affects rows bound after this call.
     */
    public void setValue(String value) {
        this.value = value;
    }
    @Override
    public int getCount() {
        return mygoods.size();
    }

    @Override
    public Object getItem(int i) {
        return mygoods.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchanged_prize, null);
            holder.orderId= (TextView) convertView.findViewById(R.id.item_order_form_list_order_id);
            holder.orderTime= (TextView) convertView.findViewById(R.id.item_order_form_list_time);
            holder.goodsCategory= (TextView) convertView.findViewById(R.id.item_order_form_list_goods_category);
            holder.moneySum= (TextView) convertView.findViewById(R.id.item_order_form_list_money_sum);
            holder.goodsImage= (ImageView) convertView.findViewById(R.id.image);
            holder.status= (TextView) convertView.findViewById(R.id.item_order_form_list_order_status);
            holder.pay= (TextView) convertView.findViewById(R.id.order_form_pay);
            holder.cancel= (TextView) convertView.findViewById(R.id.order_form_cancel);
            holder.operation= (LinearLayout) convertView.findViewById(R.id.ll_order_form_operation);
            holder.tousu= (TextView) convertView.findViewById(R.id.tousu);
            holder.tv_deliver_way= (TextView) convertView.findViewById(R.id.tv_deliver_fee);
            holder.received= (TextView) convertView.findViewById(R.id.order_form_received);
            holder.cuidan= (TextView) convertView.findViewById(R.id.order_cui);
            holder.order_form_logisticsinfo= (TextView) convertView.findViewById(R.id.order_form_logisticsinfo);//物流信息
            // Storing the holder on the view lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Both branches set visibility because a recycled row may come from the other mode.
        if(value.equals("VALUE_STRING_GAINED_PRIZE")){
            holder.cancel.setVisibility(View.GONE);
        }else{
            holder.cancel.setVisibility(View.VISIBLE);
        }
        OrderGoodse orderGoodse = mygoods.get(position);
        ImageUtils.showImage(orderGoodse.getImg1(), holder.goodsImage);
        // An empty value and the literal text "null" are both skipped, so the delivery label
        // shows text only for a real value and is cleared otherwise.
        if(!TextUtils.isEmpty(orderGoodse.getPSorZT()) && !"null".equals(orderGoodse.getPSorZT()))
            holder.tv_deliver_way.setText(StringUtils.getSend(orderGoodse.getPSorZT()));
        else
            holder.tv_deliver_way.setText("");

        holder.orderId.setText("订单号：" + orderGoodse.getOrderID());
        // Turns the 'T' separator of a date-time string into a space. getPayTime must not be null.
        holder.orderTime.setText("下单时间：" + orderGoodse.getPayTime().replace("T", " "));
        // The count is cast to int, which drops any fraction, so 3.0 shows as "3".
        holder.goodsCategory.setText("共" + (int) orderGoodse.getNum() + "件商品");
        // Pay types "7" and "3" are labelled as beans, and "8" and "4" as points. The amount is
        // truncated to an int. For any other pay type this text is not set in this method.
        if (orderGoodse.getPayType().equals("7") || orderGoodse.getPayType().equals("3")) {
            holder.moneySum.setText("来宝豆：" + (int) orderGoodse.getTotalAmt());
        } else if (orderGoodse.getPayType().equals("8") || orderGoodse.getPayType().equals("4")) {
            holder.moneySum.setText("积分：" + (int) orderGoodse.getTotalAmt());
        }
        holder.status.setText(StringUtils.getOrderFormStatus(orderGoodse.getOrderStatus()));
        // Each status branch sets all five action views, so a recycled row never keeps buttons
        // from its previous status. Only status "0" shows the operation row.
        if (orderGoodse.getOrderStatus().equals("0")) {
            //未付款
            holder.operation.setVisibility(View.VISIBLE);
            //投诉按钮
            holder.tousu.setVisibility(View.GONE);
            //确认收货
            holder.received.setVisibility(View.GONE);
            //催单按钮
            holder.cuidan.setVisibility(View.GONE);
            //物流信息按钮
            holder.order_form_logisticsinfo.setVisibility(View.GONE);
        } else if (orderGoodse.getOrderStatus().equals("5")) {
            //已完成
            holder.operation.setVisibility(View.GONE);
            holder.received.setVisibility(View.GONE);
            holder.cuidan.setVisibility(View.GONE);
            //投诉按钮
            holder.tousu.setVisibility(View.GONE);
            //物流信息按钮
            holder.order_form_logisticsinfo.setVisibility(View.VISIBLE);
        } else if (orderGoodse.getOrderStatus().equals("2")) {
            //已发货
            holder.operation.setVisibility(View.GONE);
            //投诉按钮
            holder.tousu.setVisibility(View.VISIBLE);
            
            //确认收货
            holder.received.setVisibility(View.VISIBLE);
            holder.cuidan.setVisibility(View.GONE);
            //物流信息按钮
            holder.order_form_logisticsinfo.setVisibility(View.VISIBLE);
        } else if (orderGoodse.getOrderStatus().equals("1") || orderGoodse.getOrderStatus().equals("12") || orderGoodse.getOrderStatus().equals("11")){
            //未发货
            holder.operation.setVisibility(View.GONE);
            //投诉按钮
            holder.tousu.setVisibility(View.VISIBLE);
            
            holder.received.setVisibility(View.GONE);
            //催单按钮
            holder.cuidan.setVisibility(View.VISIBLE);
            //物流信息按钮
            holder.order_form_logisticsinfo.setVisibility(View.VISIBLE);
        }else{
            //其他状态，隐藏所有按钮
            holder.operation.setVisibility(View.GONE);
            //投诉按钮
            holder.tousu.setVisibility(View.GONE);

            holder.received.setVisibility(View.GONE);
            holder.cuidan.setVisibility(View.GONE);
            //物流信息按钮
            holder.order_form_logisticsinfo.setVisibility(View.GONE);
        }
        // Listeners are bound again on every call, so each one captures the position of the order
        // now in this row rather than the one it showed before recycling.
        holder.pay.setOnClickListener(new View.OnClickListener() {//继续支付
            @Override
            public void onClick(View v) {
                if (mOnPayOrderFormLister != null) {
                    mOnPayOrderFormLister.onPayOrderForm(position);
                }
            }
        });
        //确认收货
        holder.received.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnReceivedOrderFormLister != null) {
                    mOnReceivedOrderFormLister.onReceivedOrderForm(position);
                }
            }
        });
        //取消订单
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnCancelOrderFormLister != null) {
                    mOnCancelOrderFormLister.onCancelOrderForm(position);
                }
            }
        });
        //催单
        holder.cuidan.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if (mOnCuinOrderFormLister != null) {
                    mOnCuinOrderFormLister.onCuiOrderForm(position);
                }
            }
        });
        //投诉
        holder.tousu.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if (mOnTouSuOrderFormLister != null) {
                    mOnTouSuOrderFormLister.onTouSuOrderForm(position);
                }
            }
        });
        //物流信息
        holder.order_form_logisticsinfo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Needs no listener. It starts ExpressInfoActivity with the order id under the
                // "orderid" extra, read from the list at tap time.
                Intent intent = new Intent(context, ExpressInfoActivity.class);
                intent.putExtra("orderid", mygoods.get(position).getOrderID());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    // 评价
    @SuppressWarnings("unused")
    private void gotoEvaluateActivity(int position) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("orderid", mygoods.get(position).getOrderID());
        context.startActivity(intent);
    }
    /**
     * Holds the views looked up once for a row, so binding only sets their content.
     */
    class ViewHolder {
        ImageView goodsImage;
        TextView moneySum, orderId, orderTime, goodsCategory, status, pay, cancel, tousu, tv_deliver_way, received,
                cuidan, order_form_logisticsinfo;
        LinearLayout operation;
        
    }
    /**
     * 接口回调，继续支付
     */
    public interface OnPayOrderFormLister {
        void onPayOrderForm(int position);
    }
    /**
     * Replaces any earlier listener. Passing null makes the pay button do nothing.
     */
    public void setOnPayOrderFormLister(OnPayOrderFormLister l) {
        this.mOnPayOrderFormLister = l;
    }
    /**
     * 接口回调，确认收货
     */
    public interface OnReceivedOrderFormLister {
        void onReceivedOrderForm(int position);
    }
    /**
     * Replaces any earlier confirm-receipt listener. Passing null turns those taps off.
     */
    public void setOnReceivedOrderFormLister(OnReceivedOrderFormLister l) {
        this.mOnReceivedOrderFormLister = l;
    }
    /**
     * 接口回调，催单
     */
    public interface OnCuinOrderFormLister {
        void onCuiOrderForm(int position);
    }
    /**
     * Replaces any earlier chase listener. Passing null turns those taps off.
     */
    public void setOnCuinOrderFormLister(OnCuinOrderFormLister l) {
        this.mOnCuinOrderFormLister = l;
    }
    /**
     * 接口回调，投诉
     */
    public interface OnTouSuOrderFormLister {
        void onTouSuOrderForm(int position);
    }
    /**
     * Replaces any earlier complain listener. Passing null turns those taps off.
     */
    public void setOnTouSuOrderFormLister(OnTouSuOrderFormLister l) {
        this.mOnTouSuOrderFormLister = l;
    }
    /**
     * 接口回调，取消订单
     */
    public interface OnCancelOrderFormLister {
        void onCancelOrderForm(int position);
    }
    /**
     * Replaces any earlier cancel listener. Passing null turns those taps off.
     */
    public void setOnCancelOrderFormLister(OnCancelOrderFormLister l) {
        this.mOnCancelOrderFormLister = l;
    }
}
