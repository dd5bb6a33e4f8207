/*
 * Adapts a list of Common goods to rows of picture, name and price. Rows are recycled through a
 * ViewHolder kept in each view's tag, so the three child views are looked up only when a row is
 * first inflated.
 */
package com.selbeza.reliable.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.bean.Common;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 收藏 / 足迹: one goods a row (picture, name, price).
 */
public class CommonListAdapter extends BaseAdapter {

    private Context context;
    private List<Common> datas;

    /**
     * Keeps the caller's list itself; getCount and getView read it on every call, so the list must
     * not be null.
     */
    public CommonListAdapter(Context context, List<Common> datas) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its children found; the holder is stored as the tag
        // so a recycled row can skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_list, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_common_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_common_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_common_price);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the tag set above, because every row this adapter
            // makes is built in the first branch.
            holder = (ViewHolder) convertView.getTag();
        }
        Common common = datas.get(position);
        ImageUtils.showImage(common.getImg1(), holder.image);
        holder.name.setText(common.getGoodsName());
        // The price is prefixed with "¥", so a sale price of 12.5 shows as "¥12.5".
        holder.price.setText("¥" + common.getSalePrice());
        return convertView;
    }

    /**
     * Caches one row's child views so rebinding a recycled row only sets the image and text.
     */
    class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
    }
}
