/*
 * Lists the goods of an order being confirmed, one row each with image, name, quantity and line
 * total. getView inflates or recycles a row, stores that row's ViewHolder in the holder field and
 * then calls showContent, which reads that field. initView and showContent therefore depend on
 * getView having set the holder first.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 确认订单
 */
public class GoodsOrderFormAdapter extends BaseAdapter {
    private Context context;
    private List<OrderFormGoods> datas;
    private int index = -1;
    /**
     * Reassigned on every getView call; it only refers to the row being bound at that moment.
     */
    private ViewHolder holder;

    public GoodsOrderFormAdapter(Context context, List<OrderFormGoods> datas) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_sure_order_form, null);
            holder = new ViewHolder();
            initView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showContent(position);
        return convertView;
    }

    private void initView(View view) {
        holder.goodsImage = (ImageView) view.findViewById(R.id.sure_order_form_image);
        holder.goodsOtherName = (TextView) view.findViewById(R.id.sure_order_form_othername);
        holder.goodsNum = (TextView) view.findViewById(R.id.sure_order_form_num);
        holder.goodsPrice = (TextView) view.findViewById(R.id.sure_order_form_price);
        view.setTag(holder);
    }

    private void showContent(int position) {
        OrderFormGoods orderForm = datas.get(position);
        ImageUtils.showImage(orderForm.getImg(), holder.goodsImage);
        holder.goodsOtherName.setText(orderForm.getAnotherName());
        // The quantity string is parsed as a double and truncated, so "3.0" shows 3.
        holder.goodsNum.setText("" + (int) Double.parseDouble(orderForm.getNum()));
        // Line total is the quantity times the actual unit price, both passed as strings to
        // PriceUtils.multiply, with "￥" put in front of the result; for example, quantity "2" and
        // unit price 4.5 are passed as "2" and "4.5".
        holder.goodsPrice.setText("￥" + PriceUtils.multiply(orderForm.getNum(), String.valueOf(orderForm.getActualUnitPrice())));
    }


    public class ViewHolder {

        ImageView goodsImage;
        TextView goodsOtherName;
        TextView goodsNum;
        TextView goodsPrice;
    }

}
