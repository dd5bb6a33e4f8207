/*
 * Displays the user's past points exchanges as list rows, read-only, with no click callbacks. Each
 * row shows the goods image, a title prefixed with 【积分兑换】, the total amount followed by 积分, and
 * the pay time. Rows are reused through a holder kept in each view's tag, as in
 * ExchangeGoodsAdapter.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bean.OrderGoodse;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 积分兑换
 */

public class ExchangeHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<OrderGoodse> datas;

    public ExchangeHistoryAdapter(Context context, List<OrderGoodse> datas) {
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
        // The position serves as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Children are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_history, null);
            viewHolder.iv_left_img = (ImageView) convertView.findViewById(R.id.iv_left_img);
            viewHolder.tv_jifen_title = (TextView) convertView.findViewById(R.id.tv_jifen_title);
            viewHolder.tv_jifen_price = (TextView) convertView.findViewById(R.id.tv_jifen_price);
            viewHolder.tv_jifen_time = (TextView) convertView.findViewById(R.id.tv_jifen_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.showImage(datas.get(position).getImg1(), viewHolder.iv_left_img);

        viewHolder.tv_jifen_title.setText("【积分兑换】" + datas.get(position).getGoodsName());

        // The order's total amount is shown as the points spent, with the 积分 suffix added.
        viewHolder.tv_jifen_price.setText(datas.get(position).getTotalAmt() + " 积分");
        // Replaces each T in the pay time with a space for display; nothing else in the string is
        // changed.
        viewHolder.tv_jifen_time.setText(datas.get(position).getPayTime().replace("T"," "));

        return convertView;
    }


    class ViewHolder {
        ImageView iv_left_img;
        TextView tv_jifen_title;
        TextView tv_jifen_price;//积分
        TextView tv_jifen_time;
    }
}
