package com.selbeza.reliable.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 点评商品的adapter
 */
public class ShangPinListAdapter extends BaseAdapter {

    /**
     * Number of rows shown. It is at most three at first and can be widened through setSize.
     */
    private int size = 3;
    private List<BSTicket> datas;
    private Context context;

    public ShangPinListAdapter(Context context, List<BSTicket> datas) {

        this.context = context;
        this.datas = datas;
        // datas must not be null. For example, 2 items give size 2 and 10 items give 3.
        if (datas.size() < 3) {
            size = datas.size();
        } else {
            size = 3;
        }
    }

    /**
     * size must stay at or below datas.size(), because getView reads datas.get(position) for every
     * row below it.
     */
    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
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
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shangpin, null);
            holder.shangpinname = (TextView) convertView.findViewById(R.id.shangpin_name);
            holder.shangpinimage = (ImageView) convertView.findViewById(R.id.shangpin_image);
            holder.shangpinguide = (TextView) convertView.findViewById(R.id.shangpin_guide);
            holder.shangpinprice = (TextView) convertView.findViewById(R.id.shangpin_price);
            holder.shangpin_salenum = (TextView) convertView.findViewById(R.id.shangpin_salenum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BSTicket shangpin = datas.get(position);

        ImageUtils.showImage(shangpin.getDetailImg(), holder.shangpinimage);
        holder.shangpinname.setText(shangpin.getGoodsName());
        holder.shangpinprice.setText("￥" + shangpin.getSellingPrice());
        holder.shangpinguide.setText("￥" + shangpin.getOriginalPrice());
        // setFlags replaces the paint's whole flag set with strike-through only. It runs on every
        // bind, so recycled rows look the same.
        holder.shangpinguide.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }

    class ViewHolder {
        TextView shangpinname;
        ImageView shangpinimage;
        TextView shangpinguide;
        TextView shangpinprice;
        TextView shangpin_salenum;
    }
}
