/*
 * Binds a list of points-exchange goods to rows. Each row shows the image, a title prefixed with
 * 【积分兑换】, the struck-through cash price, the points price, and the start to end date range. Rows
 * are reused through the holder kept in each view's tag. The exchange button on a row reports only
 * the row position to an optional listener set with setOnExchangeClickListener; the caller looks
 * the item up itself.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bean.ExchangeGoods;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 积分兑换列表
 */

public class ExchangeGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as the list the caller passed in. Count and rows are read from it on each call.
     */
    private List<ExchangeGoods> datas;
    /**
     * Stays null until a listener is set; until then, taps on the exchange button do nothing.
     */
    private OnExchangeClickListener mOnExchangeClickListener = null;

    public ExchangeGoodsAdapter(Context context, List<ExchangeGoods> datas) {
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
        // The row position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row gets a holder with its children looked up once. A recycled row gets its holder
        // back from the tag instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_goods, null);
            viewHolder.iv_left_img = (ImageView) convertView.findViewById(R.id.iv_left_img);
            viewHolder.tv_jifen_title = (TextView) convertView.findViewById(R.id.tv_jifen_title);
            viewHolder.tv_jifen_shoujia = (TextView) convertView.findViewById(R.id.tv_jifen_shoujia);
            viewHolder.tv_jifen_price = (TextView) convertView.findViewById(R.id.tv_jifen_price);
            viewHolder.tv_jifen_time = (TextView) convertView.findViewById(R.id.tv_jifen_time);
            viewHolder.iv_jifen_exchange = (ImageView) convertView.findViewById(R.id.iv_jifen_exchange);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExchangeGoods exchangeGoods = datas.get(position);
        ImageUtils.showImage(exchangeGoods.getImg1(), viewHolder.iv_left_img);
        viewHolder.tv_jifen_title.setText("【积分兑换】" + exchangeGoods.getGoodsName());

        // The strike spans the whole string, currency sign included. For example, a price of 12.5
        // gives "¥12.5" and a span from 0 to 5.
        String shoujia = "¥" + exchangeGoods.getSaleUnitPrice();
        SpannableString spannableString = new SpannableString(shoujia);
        spannableString.setSpan(new StrikethroughSpan(), 0, shoujia.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_jifen_shoujia.setText(spannableString);
        viewHolder.tv_jifen_price.setText(exchangeGoods.getActualSaleUnitPrice() + " 积分");
        // Takes only the first ten characters of the start and end times, so both strings must be
        // at least ten characters long.
        viewHolder.tv_jifen_time.setText(exchangeGoods.getStartTime().substring(0,10) + "至" + exchangeGoods.getEndTime().substring(0,10));
        // A new listener is attached on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        viewHolder.iv_jifen_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnExchangeClickListener != null) {
                    mOnExchangeClickListener.onExchange(position);
                }
            }
        });
        return convertView;
    }

    public void setOnExchangeClickListener(OnExchangeClickListener onExchangeClickListener) {
        mOnExchangeClickListener = onExchangeClickListener;
    }

    class ViewHolder {
        ImageView iv_left_img;
        TextView tv_jifen_title;
        TextView tv_jifen_shoujia;
        TextView tv_jifen_price;
        TextView tv_jifen_time;
        ImageView iv_jifen_exchange;
    }


    public interface OnExchangeClickListener {
        public void onExchange(int i);
    }
}
