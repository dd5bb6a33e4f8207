/*
 * Binds hotel room rows, at most three at first, and opens the hotel order screen from a row's
 * book button. setDatas stores the check-in date, check-out date and night count that the book
 * listener needs; until all three are non-empty, tapping book only shows a message. Each row is
 * bound from the BSTicket at its position through a ViewHolder kept in the view's tag.
 */
package com.selbeza.reliable.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.activity.BSHotelSureOrderActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * 宾馆ADAPTER
 */
public class BSTicketHotelListAdapter extends BaseAdapter {
    private List<BSTicket> datas;
    private Context context;
    private int size = 3;
    private BSPayParam payParam;
    /**
     * Stay values set by setDatas and read only when book is tapped, so setting them after the
     * list is drawn still applies without a redraw.
     */
    private String startDate, endDate, days;

    public void setDatas(String startDate, String endDate, String days) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.days = days;
    }


    public BSTicketHotelListAdapter(Context context, List<BSTicket> datas, BSPayParam payParam) {
        this.context = context;
        this.datas = datas;
        this.payParam = payParam;
        // Same cap as the constructor above it: 2 rooms give 2 rows, 5 give 3. It is fixed at
        // construction and not recomputed if the list changes.
        if (datas.size() < 3) {
            size = datas.size();
        } else {
            size = 3;
        }
    }

    /**
     * Raises or lowers the row count and redraws; getView indexes datas by position, so the value
     * stays within the list length.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shangpin_hotel, null);
            holder.shangpinname = (TextView) convertView.findViewById(R.id.shangpin_name);
            holder.shangpinimage = (ImageView) convertView.findViewById(R.id.shangpin_image);
            holder.shangpinprice = (TextView) convertView.findViewById(R.id.shangpin_price);
            holder.shangpinwindow = (TextView) convertView.findViewById(R.id.shangpin_window);
            holder.shangpinbreakfast = (TextView) convertView.findViewById(R.id.shangpin_breakfast);
            holder.tv_paytype = (TextView) convertView.findViewById(R.id.tv_paytype);
            holder.shangpinbook = (TextView) convertView.findViewById(R.id.tv_book);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BSTicket shangpin = datas.get(position);

        ImageUtils.showImage(shangpin.getDetailImg(), holder.shangpinimage);
        holder.shangpinname.setText(shangpin.getGoodsName());
        holder.shangpinprice.setText("￥" + shangpin.getSellingPrice());

        // Each flag sets one of two texts on every bind, so a recycled row never keeps the
        // previous room's text.
        if (shangpin.isHasBreakfast()) {
            holder.shangpinbreakfast.setText("含早餐");
        } else {
            holder.shangpinbreakfast.setText("不含早");
        }

        if (shangpin.isHasWindow()) {
            holder.shangpinwindow.setText("有窗");
        } else {
            holder.shangpinwindow.setText("无窗");
        }
        // Pay type 1 shows pay at the hotel; every other value, including 0, shows online payment.
        if (shangpin.getPayType() == 1) {
            holder.tv_paytype.setText("到店付");
        } else {
            holder.tv_paytype.setText("网上付");
        }

        holder.shangpinbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three stay values must be non-empty before leaving this screen; if any is
                // missing the message is shown and nothing starts.
                if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(days) || StringUtils.isEmpty(endDate)) {
                    ScreenUtils.showMessage("请选择入住和离开的日期");
                    return;
                }
                // The order screen gets the pay parameters, the three stay values, the room
                // itself, and its pay type again as a separate int extra.
                Intent intent = new Intent(context, BSHotelSureOrderActivity.class);
                intent.putExtra("payparam", payParam);
                intent.putExtra("startdate", startDate);
                intent.putExtra("enddate", endDate);
                intent.putExtra("days", days);
                intent.putExtra("bshticket", shangpin);
                intent.putExtra("hpaytype", shangpin.getPayType());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView shangpinname;
        ImageView shangpinimage;
        TextView shangpinprice;
        TextView shangpinwindow;
        TextView shangpinbreakfast;
        TextView shangpinbook;
        TextView tv_paytype;
    }
}
