/*
 * Adapts an order's goods to picture cells, showing each item's Img1.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * The pictures of an order's goods in a row of the unpaid order list.
 */
public class OrderFormListGridAdapter extends BaseAdapter {

    private Context context;
    private List<OrderFormGoods> datas;

    public OrderFormListGridAdapter(Context context, List<OrderFormGoods> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getItem and getView are never reached for it.
        return datas == null ? 0 : datas.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        }
        // Only the first picture field, Img1, of each goods item is shown.
        ImageUtils.showImage(datas.get(position).getImg1(), (ImageView) convertView.findViewById(R.id.item_image_image));
        return convertView;
    }
}
