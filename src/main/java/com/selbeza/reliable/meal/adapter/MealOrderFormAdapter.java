/*
 * Lists the items of an order being confirmed, with no click handling. Each row shows the item's
 * first image, its getAnotherName text, the quantity after an "x", and the price after "￥".
 * getView reuses rows through a ViewHolder saved as the tag, and showContent binds the data each
 * time.
 */
package com.selbeza.reliable.meal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.meal.bean.MealBean;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

public class MealOrderFormAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getCount and getView read the caller's list directly.
     */
    private List<MealBean> datas;
    /**
     * Set by getView to the holder of the row being bound, then used by showContent.
     */
    private ViewHolder holder;
    private int index = -1;

    public MealOrderFormAdapter(Context context, List<MealBean> datas) {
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
        // A new row is inflated and its holder built only when none is recycled; otherwise the
        // saved tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sure_order_form, null);
            holder = new ViewHolder();
            initView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        showContent(position);

        return convertView;
    }

    /**
     * Looks up the four views once per inflated row and keeps them in the tag.
     */
    private void initView(View convertView) {
        holder.goodsImage = (ImageView) convertView.findViewById(R.id.sure_order_form_image);
        holder.goodsOtherName = (TextView) convertView.findViewById(R.id.sure_order_form_othername);
        holder.goodsNum = (TextView) convertView.findViewById(R.id.sure_order_form_num);
        holder.goodsPrice = (TextView) convertView.findViewById(R.id.sure_order_form_price);
        convertView.setTag(holder);
    }

    private void showContent(int position) {
        MealBean item = datas.get(position);
        ImageUtils.showImage(item.getImg1(),holder.goodsImage);
        holder.goodsOtherName.setText(item.getAnotherName());
        // For example, a num of "3" shows "x3". The price shows only "￥" and the amount, without
        // the unit used in the other lists.
        holder.goodsNum.setText("x" + item.getNum());
        holder.goodsPrice.setText("￥" + item.getGoodsPrice());
    }

    public class ViewHolder {
        ImageView goodsImage;
        TextView goodsOtherName;
        TextView goodsNum;
        TextView goodsPrice;
    }
}
