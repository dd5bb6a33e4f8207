/*
 * Binds a list of exchange goods to rows that show an image, a prefixed title, a struck-through
 * original price, a bean price, a date range and an exchange button. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag. The button reports the row's position to an
 * optional listener. That listener is read only at click time, so setOnExchangeClickListener may
 * be called before or after rows exist.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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

public class LaBeanAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so later changes to it show up in getCount and
     * getView.
     */
    private List<ExchangeGoods> datas;
    private OnExchangeClickListener mOnExchangeClickListener = null;

    class ViewHolder {
        ImageView iv_left_img;
        TextView tv_jifen_title;
        TextView tv_jifen_shoujia;
        TextView tv_jifen_price;
        TextView tv_jifen_time;
        ImageView iv_jifen_exchange;
    }

    public LaBeanAdapter(Context context, List<ExchangeGoods> datas) {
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
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_exchange_goods, null);
            holder.iv_left_img = (ImageView) view.findViewById(R.id.iv_left_img);
            holder.tv_jifen_title = (TextView) view.findViewById(R.id.tv_jifen_title);
            holder.tv_jifen_shoujia = (TextView) view.findViewById(R.id.tv_jifen_shoujia);
            holder.tv_jifen_price = (TextView) view.findViewById(R.id.tv_jifen_price);
            holder.tv_jifen_time = (TextView) view.findViewById(R.id.tv_jifen_time);
            holder.iv_jifen_exchange = (ImageView) view.findViewById(R.id.iv_jifen_exchange);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ExchangeGoods integralGoods = datas.get(position);
        ImageUtils.showImage(integralGoods.getImg1(), holder.iv_left_img);
        holder.tv_jifen_title.setText("【来宝豆兑换】" + integralGoods.getGoodsName());
        String str = "¥" + integralGoods.getSaleUnitPrice();
        SpannableString sp = new SpannableString(str);
        StrikethroughSpan sps = new StrikethroughSpan();
        // The span covers the whole string, currency sign included. Being exclusive at both ends,
        // it would not extend to text inserted at either edge.
        sp.setSpan(sps, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_jifen_shoujia.setText(sp);
        holder.tv_jifen_price.setText(integralGoods.getActualSaleUnitPrice() + " 来宝豆");
        // Keeps only the first ten characters of each time string, so both start and end time must
        // be at least ten characters long.
        holder.tv_jifen_time.setText(integralGoods.getStartTime().substring(0, 10) + "至" + integralGoods.getEndTime().substring(0, 10));
        // A new listener is set on every bind and captures this call's final position, so a
        // recycled row reports its current index, not the one it was created for.
        holder.iv_jifen_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnExchangeClickListener != null) {
                    mOnExchangeClickListener.onExchange(position);
                }
            }
        });
        return view;
    }

    //自定义接口
    public interface OnExchangeClickListener {
        /**
         * pos is the adapter position, which is also the index into the data list.
         */
        void onExchange(int pos);
    }

    //  定义方法并暴露给外面的调用者
    public void setOnExchangeClickListener(OnExchangeClickListener listener) {
        // Passing null clears the listener, and button clicks are then ignored.
        mOnExchangeClickListener = listener;
    }
}
