/*
 * Binds a list of orders to rows of two kinds. Orders whose payment tune-up type is above zero get
 * a compact layout with market name, time and a negative amount; all others get a full layout with
 * an image strip, price, status text and action views. getView picks the layout through
 * getItemViewType, reuses the holder kept in the row's tag, and fills the row, and for full rows
 * otherOrderContent sets each action's visibility from the order status and wires its clicks. Taps
 * on pay, cancel, received, cuidan and tousu go to the callback set through the matching setter,
 * while images, logistics and pingjia start activities with the order id.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.oderform.activity.EvaluateActivity;
import com.selbeza.reliable.mine.oderform.activity.ExpressInfoActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormDetailsActivity;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.HorizontalListView;

import java.util.List;
import java.util.Locale;

/**
 * @Description: 订单列表页Adapter
 */
public class OrderFormListAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the detail, logistics and evaluate activities, so it
     * must be able to start activities.
     */
    private Context context;
    /**
     * Held by reference and read by position on every call, and again inside click handlers at tap
     * time, so caller changes show after notifyDataSetChanged.
     */
    private List<OrderForm> datas;
    /**
     * Optional callbacks, one per action; each stays null until its setter runs, and a tap while
     * it is null does nothing.
     */
    private OnCancelOrderFormLister mOnCancelOrderFormLister;
    private OnPayOrderFormLister mOnPayOrderFormLister;
    private OnReceivedOrderFormLister mOnReceivedOrderFormLister;
    private OnCuinOrderFormLister mOnCuinOrderFormLister;
    private OnTouSuOrderFormLister mOnTouSuOrderFormLister;

    public OrderFormListAdapter(Context context, List<OrderForm> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Receives only the row position, which indexes the same list passed to the constructor.
     */
    public interface OnCancelOrderFormLister {
        void onCancelOrderForm(int position);
    }

    public interface OnPayOrderFormLister {
        void onPayOrderForm(int position);
    }

    public interface OnReceivedOrderFormLister {
        void onReceivedOrderForm(int position);
    }

    public interface OnCuinOrderFormLister {
        void onCuiOrderForm(int position);
    }

    public interface OnTouSuOrderFormLister {
        void onTouSuOrderForm(int position);
    }

    /**
     * Returns 1 for orders whose payment tune-up type is above zero and 0 otherwise; for example a
     * type of 3 gives 1 and the compact pay-code layout. Because getViewTypeCount returns 2, the
     * ListView only hands getView a recycled row of the same type, which is what keeps the tag
     * casts in getView matching.
     */
    public int getItemViewType(int position) {
        return datas.get(position).getPaymentTuneUpType() > 0 ? 1 : 0;
    }

    /**
     * Must equal the number of distinct values getItemViewType can return, or recycled rows of the
     * wrong layout could reach getView.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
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
        // The id is the position itself, so it does not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final OrderForm orderForm = datas.get(position);
        PayCodeOrderViewHolder payCodeOrderviewHodler = null;
        // A new row is inflated for its type with a new holder, or the holder is taken from the
        // recycled row's tag; holder stays null for pay-code rows and payCodeOrderviewHodler stays
        // null for the others, so only the matching one may be used below.
        if (convertView == null) {
            if (getItemViewType(position) > 0) {
                payCodeOrderviewHodler = new PayCodeOrderViewHolder();
                holder = null;
                convertView = getPayCodeView(payCodeOrderviewHodler);
            } else {
                holder = new ViewHolder();
                convertView = getOtherOrderView(holder);
            }
        } else {
            if (getItemViewType(position) > 0) {
                payCodeOrderviewHodler = (PayCodeOrderViewHolder) convertView.getTag();
                holder = null;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        // Same test as getItemViewType, so the pay-code holder is non-null here. The amount is
        // formatted with a leading minus and two decimals from PriceUtils.sub on total and cut
        // value, so a result of 12.5 shows as -12.50; the T in the creation date becomes a space.
        if (orderForm.getPaymentTuneUpType() > 0) {
            payCodeOrderviewHodler.orderTime.setText(orderForm.getCreateDate().replace("T", " "));
            payCodeOrderviewHodler.moneySum.setText(String.format(Locale.getDefault(), "-%.2f", PriceUtils.sub(String.valueOf(orderForm.getTotalAmt()), String.valueOf(orderForm.getCutValue()))));
            payCodeOrderviewHodler.marketname.setText(orderForm.getUniversityName());
        } else {
            otherOrderContent(position, orderForm, holder);

        }
        return convertView;
    }

    /**
     * 非付款码订单
     *
     * @param position
     * @param orderForm
     * @param holder
     */
    private void otherOrderContent(final int position, OrderForm orderForm, ViewHolder holder) {
        // A new image adapter is built and attached on every bind, so a recycled row does not keep
        // the previous order's pictures.
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(context, R.layout.item_image) {
            @Override
            public void convert(com.selbeza.reliable.adapter.ViewHolder holder, String img) {
                holder.setImageByUrl(R.id.item_image_image, img);
            }
        };
        holder.horizontalListView.setAdapter(commonAdapter);
        List<String> imgs = datas.get(position).getImg();
        commonAdapter.setmDatas(imgs);
        // A tap on any picture opens the order details rather than the picture itself; the order
        // id is read from the list at tap time using the position captured at bind.
        holder.horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positions, long id) {
                Intent intent = new Intent(context, OrderFormDetailsActivity.class);
                intent.putExtra("orderid", datas.get(position).getOrderID());
                context.startActivity(intent);
            }
        });
        // A return value of exactly "0" hides the refund line and any other value is shown after
        // the refund label; getReturnValue must not be null, since equals is called on it.
        if (orderForm.getReturnValue().equals("0")) {
            holder.returnvalue.setVisibility(View.GONE);
        } else {
            holder.returnvalue.setVisibility(View.VISIBLE);
            holder.returnvalue.setText("退款：" + orderForm.getReturnValue());
        }
        holder.tv_deliver_way.setText(StringUtils.getSend(orderForm.getPSorZT()));
        holder.orderId.setText(String.format(Locale.getDefault(), "仓库编号:%s", orderForm.getCode()));
        holder.orderTime.setText("下单时间：" + orderForm.getCreateDate().replace("T", " "));
        holder.goodsCategory.setText("共" + orderForm.getOrderNum() + "件商品");
        // The shown price starts from the total plus the delivery price, takes off the cut value,
        // and a second PriceUtils.sub then takes off the coupon value; each intermediate double
        // goes back through String.valueOf before the next call.
        double totalAmt =
                PriceUtils.sub(String.valueOf(PriceUtils.add(String.valueOf(orderForm.getTotalAmt()), orderForm.getDeliveryPrice())), String.valueOf(orderForm.getCutValue()));

        totalAmt =
                PriceUtils.sub(String.valueOf(totalAmt), orderForm.getCouponsValue());
        // totalAmt is concatenated as a raw double, so it prints in Java's default form, such as
        // 18.0, rather than with two fixed decimals as on the pay-code row.
        holder.moneySum.setText("总价：￥" + totalAmt + "(含配送费" + orderForm.getDeliveryPrice() + "元)");
        holder.status.setText(StringUtils.getOrderFormStatus(orderForm.getOrderStatus()));
        // Every branch sets all six action views, because a recycled row would otherwise keep the
        // visibility left by the order it showed before. Status "0" shows only the operation
        // block.
        if (orderForm.getOrderStatus().equals("0")) {// 0 未付款
            holder.operation.setVisibility(View.VISIBLE);
            holder.pingjia.setVisibility(View.GONE);
            holder.tousu.setVisibility(View.GONE);
            holder.received.setVisibility(View.GONE);
            holder.cuidan.setVisibility(View.GONE);
            holder.order_form_logisticsinfo.setVisibility(View.GONE);
        } else if (orderForm.getOrderStatus().equals("5")) {
            // pingjia and the logistics link appear unless both evaluation flags are true; a fully
            // evaluated order gets no actions at all.
            if (!orderForm.isEvaluation() || !orderForm.isAllEvaluation()) {
                holder.operation.setVisibility(View.GONE);
                holder.received.setVisibility(View.GONE);
                holder.cuidan.setVisibility(View.GONE);
                holder.pingjia.setVisibility(View.VISIBLE);
                holder.tousu.setVisibility(View.GONE);
                holder.order_form_logisticsinfo.setVisibility(View.VISIBLE);
            } else {
                holder.operation.setVisibility(View.GONE);
                holder.pingjia.setVisibility(View.GONE);
                holder.tousu.setVisibility(View.GONE);
                holder.received.setVisibility(View.GONE);
                holder.cuidan.setVisibility(View.GONE);
                holder.order_form_logisticsinfo.setVisibility(View.GONE);
            }
        } else if (orderForm.getOrderStatus().equals("2")) {
            // Status "2" shows received and the logistics link.
            holder.operation.setVisibility(View.GONE);
            holder.pingjia.setVisibility(View.GONE);
            holder.tousu.setVisibility(View.GONE);
            holder.received.setVisibility(View.VISIBLE);
            holder.cuidan.setVisibility(View.GONE);
            holder.order_form_logisticsinfo.setVisibility(View.VISIBLE);
        } else if (orderForm.getOrderStatus().equals("1") || orderForm.getOrderStatus().equals("12") || orderForm.getOrderStatus().equals("11")) {
            // Statuses "1", "12" and "11" show logistics plus one of received or cuidan: status
            // "1" with PSorZT "1" shows received, while status "1" with any other PSorZT, or
            // status "11" or "12", shows cuidan.
            holder.operation.setVisibility(View.GONE);
            holder.pingjia.setVisibility(View.GONE);
            holder.tousu.setVisibility(View.GONE);
            if (orderForm.getOrderStatus().equals("1") && orderForm.getPSorZT().equals("1")) {
                holder.received.setVisibility(View.VISIBLE);
                holder.cuidan.setVisibility(View.GONE);
            } else {
                holder.received.setVisibility(View.GONE);
                holder.cuidan.setVisibility(View.VISIBLE);
            }
            holder.order_form_logisticsinfo.setVisibility(View.VISIBLE);
        } else {
            // Any other status, including codes not handled above, hides every action.
            holder.operation.setVisibility(View.GONE);
            holder.pingjia.setVisibility(View.GONE);
            holder.tousu.setVisibility(View.GONE);
            holder.received.setVisibility(View.GONE);
            holder.cuidan.setVisibility(View.GONE);
            holder.order_form_logisticsinfo.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind so they capture this row's position instead of the
        // one the recycled view held before.
        holder.pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEvaluateActivity(position);
            }
        });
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
        holder.received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReceivedOrderFormLister != null) {
                    mOnReceivedOrderFormLister.onReceivedOrderForm(position);
                }
            }
        });
        holder.cuidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCuinOrderFormLister != null) {
                    mOnCuinOrderFormLister.onCuiOrderForm(position);
                }
            }
        });

        holder.tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTouSuOrderFormLister != null) {
                    mOnTouSuOrderFormLister.onTouSuOrderForm(position);
                }
            }
        });
        // Opens the express info screen with the same orderid extra key that the details and
        // evaluate screens receive.
        holder.order_form_logisticsinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExpressInfoActivity.class);
                intent.putExtra("orderid", datas.get(position).getOrderID());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Inflates the full row without a parent, looks up every holder field by id once, and stores
     * the holder as the row's tag so getView can recover it when the row is reused.
     */
    private View getOtherOrderView(ViewHolder holder) {
        View convertView;
        convertView = LayoutInflater.from(context).inflate(R.layout.item_order_form_list, null);
        holder.orderId = (TextView) convertView.findViewById(R.id.item_order_form_list_order_id);
        holder.orderTime = (TextView) convertView.findViewById(R.id.item_order_form_list_time);
        holder.goodsCategory = (TextView) convertView.findViewById(R.id.item_order_form_list_goods_category);
        holder.moneySum = (TextView) convertView.findViewById(R.id.item_order_form_list_money_sum);
        holder.horizontalListView = (HorizontalListView) convertView.findViewById(R.id.item_order_form_list_image);
        holder.status = (TextView) convertView.findViewById(R.id.item_order_form_list_order_status);
        holder.cancel = (TextView) convertView.findViewById(R.id.order_form_cancel);
        holder.returnvalue = (TextView) convertView.findViewById(R.id.returnvalue);
        holder.pay = (TextView) convertView.findViewById(R.id.order_form_pay);
        holder.operation = (LinearLayout) convertView.findViewById(R.id.ll_order_form_operation);
        holder.pingjia = (TextView) convertView.findViewById(R.id.pj);
        holder.tousu = (TextView) convertView.findViewById(R.id.tousu);
        holder.tv_deliver_way = (TextView) convertView.findViewById(R.id.tv_deliver_fee);
        holder.received = (TextView) convertView.findViewById(R.id.order_form_received);
        holder.cuidan = (TextView) convertView.findViewById(R.id.order_cui);
        holder.order_form_logisticsinfo = (TextView) convertView.findViewById(R.id.order_form_logisticsinfo);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Same pattern for the compact pay-code row, which carries only three text fields.
     */
    private View getPayCodeView(PayCodeOrderViewHolder payCodeOrderviewHodler) {
        View convertView;
        convertView = LayoutInflater.from(context).inflate(R.layout.item_orderpaycode, null);
        payCodeOrderviewHodler.marketname = (TextView) convertView.findViewById(R.id.markename);
        payCodeOrderviewHodler.orderTime = (TextView) convertView.findViewById(R.id.createtime);
        payCodeOrderviewHodler.moneySum = (TextView) convertView.findViewById(R.id.amount);
        convertView.setTag(payCodeOrderviewHodler);
        return convertView;
    }

    /**
     * Views of one full order row, filled once when the row is inflated and reused for every order
     * bound to it.
     */
    class ViewHolder {
        TextView orderId;
        TextView status;
        TextView orderTime;
        TextView goodsCategory;
        TextView moneySum;
        TextView cancel;
        TextView returnvalue;
        TextView pay;
        TextView pingjia;
        TextView tousu;
        TextView received;
        TextView cuidan;
        HorizontalListView horizontalListView;
        LinearLayout operation;
        TextView tv_deliver_way;
        TextView order_form_logisticsinfo;
    }

    class PayCodeOrderViewHolder {
        TextView orderTime;
        TextView moneySum;
        TextView marketname;
    }

    /**
     * 跳转到评价页面
     *
     * @param position
     */
    private void gotoEvaluateActivity(int position) {
        // The position is the one captured when the row was bound, and the order id is read from
        // the list at tap time.
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("orderid", datas.get(position).getOrderID());
        context.startActivity(intent);
    }

    /**
     * Each setter replaces any earlier callback; passing null turns that action off.
     */
    public void setOnCancelOrderFormLister(
            OnCancelOrderFormLister mOnCancelOrderFormLister) {
        this.mOnCancelOrderFormLister = mOnCancelOrderFormLister;
    }

    public void setOnPayOrderFormLister(OnPayOrderFormLister mOnPayOrderFormLister) {
        this.mOnPayOrderFormLister = mOnPayOrderFormLister;
    }

    public void setOnReceivedOrderFormLister(OnReceivedOrderFormLister mOnReceivedOrderFormLister) {
        this.mOnReceivedOrderFormLister = mOnReceivedOrderFormLister;
    }

    public void setOnCuinOrderFormLister(OnCuinOrderFormLister mOnCuinOrderFormLister) {
        this.mOnCuinOrderFormLister = mOnCuinOrderFormLister;
    }

    public void setOnTouSuOrderFormLister(OnTouSuOrderFormLister mOnTouSuOrderFormLister) {
        this.mOnTouSuOrderFormLister = mOnTouSuOrderFormLister;
    }
}
