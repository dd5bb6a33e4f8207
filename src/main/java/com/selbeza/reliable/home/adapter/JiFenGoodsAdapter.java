/*
 * Lists goods that can be redeemed with points, reusing rows through a ViewHolder. Each row shows
 * an image, a title with its last word on a new line, the original price struck through, the
 * points price and a validity range. A tap on the exchange icon passes the row position to an
 * optional listener.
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
import com.selbeza.reliable.home.bean.JiFenGoods;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * @desc   积分兑换的商品
 */
public class JiFenGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<JiFenGoods> datas;
    /**
     * Null until a listener is set, and exchange taps are ignored until then.
     */
    private OnExchangeClickListener mOnExchangeClickListener = null;

    public JiFenGoodsAdapter(Context context, List<JiFenGoods> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_goods, null);
            holder.iv_left_img = (ImageView) convertView.findViewById(R.id.iv_left_img);
            holder.tv_jifen_title = (TextView) convertView.findViewById(R.id.tv_jifen_title);
            holder.tv_jifen_shoujia = (TextView) convertView.findViewById(R.id.tv_jifen_shoujia);
            holder.tv_jifen_price = (TextView) convertView.findViewById(R.id.tv_jifen_price);
            holder.tv_jifen_time = (TextView) convertView.findViewById(R.id.tv_jifen_time);
            holder.iv_jifen_exchange = (ImageView) convertView.findViewById(R.id.iv_jifen_exchange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JiFenGoods jiFenGoods = datas.get(position);

        ImageUtils.showImage(jiFenGoods.getImg1(), holder.iv_left_img);
        // The name is split on single spaces. Every word but the last gets a trailing space, and
        // the last goes after "\n ". For example "A B C" becomes "A B \n C", and a single word "A"
        // becomes "\n A".
        String name[] = jiFenGoods.getGoodsName().split(" ");
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < name.length; i++){
        	if(i == name.length - 1){
        		buffer.append("\n ");
        		buffer.append(name[name.length - 1]);
			}else{
				buffer.append(name[i] + " ");
			}
			
		}
        holder.tv_jifen_title.setText("【积分兑换】"+buffer.toString());
        
        // The strikethrough covers the whole string, currency symbol included.
        String val = "¥" + jiFenGoods.getSaleUnitPrice();
        SpannableString spannableString = new SpannableString(val);
        // 添加删除线
        spannableString.setSpan(new StrikethroughSpan(), 0, val.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_jifen_shoujia.setText(spannableString);
        holder.tv_jifen_price.setText(jiFenGoods.getActualSaleUnitPrice() + " 积分");
        
        // The first ten characters of each timestamp are kept, which is the date part of a
        // date-time string. A value shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        holder.tv_jifen_time.setText(jiFenGoods.getStartTime().substring(0, 10)+"至"+jiFenGoods.getEndTime().substring(0, 10));

        // Bound again on every call so the callback gets the position of the goods now shown in
        // this recycled row.
        holder.iv_jifen_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnExchangeClickListener != null) {
                    mOnExchangeClickListener.onExchange(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView iv_left_img;// 左边图片
        TextView tv_jifen_title, tv_jifen_shoujia, tv_jifen_price, tv_jifen_time;
        ImageView iv_jifen_exchange;// 兑换
    }

    /**
     * 接口回调，兑换
     */
    public interface OnExchangeClickListener {
        void onExchange(int position);
    }
    /**
     * Replaces any earlier listener. Passing null turns exchange taps off.
     */
    public void setOnExchangeClickListener(OnExchangeClickListener l) {
        this.mOnExchangeClickListener = l;
    }
}
