/*
 * Lists hotel room types, at most three rows at first, each with an image, a name, a price, and
 * labels for breakfast, window and payment mode. The owner passes the stay dates through setDatas
 * and can change the row count with setSize. The book button on each row checks that all three
 * date values are set. If they are, it opens the hotel order screen with the dates, pay
 * parameters, room and pay type; if not, it only shows a message asking for check-in and leave
 * dates.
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
 * 酒店房型列表
 */
public class BSHTicketListAdapter extends BaseAdapter {


    /**
     * Stay values given by setDatas; they stay null until it is called.
     */
    private String days;
    private String endDate;
    private String startDate;
    /**
     * Rows reported to the list, capped at three by the constructor; it must not exceed
     * datas.size(), since getView indexes datas directly.
     */
    private int size = 3;
    private Context context;
    private List<BSTicket> datas;
    private BSPayParam payParam;

    /**
     * The book handler reads these fields at click time, so dates set after rows were drawn still
     * apply to those rows without a redraw.
     */
    public void setDatas(String startDate, String endDate, String days) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.days = days;
    }

    public BSHTicketListAdapter(Context context, List<BSTicket> datas, BSPayParam bsPayParam) {
        this.context = context;
        this.datas = datas;
        this.payParam = bsPayParam;
        // Starts with at most three rooms: 4 rooms give 3 rows, 1 gives 1, and none gives 0.
        if (datas.size() < 3) {
            size = datas.size();
        } else {
            size = 3;
        }
    }

    /**
     * Changes the visible count, for example to datas.size() to show every room, and redraws the
     * list.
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
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and looks up child views only for a new row; recycled rows bring their holder
        // back through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).
                    inflate(R.layout.item_shangpin_hotel, null);

            holder.shangpinname = (TextView) view.findViewById(R.id.shangpin_name);
            holder.shangpinimage = (ImageView) view.findViewById(R.id.shangpin_image);
            holder.shangpinprice = (TextView) view.findViewById(R.id.shangpin_price);
            holder.shangpinwindow = (TextView) view.findViewById(R.id.shangpin_window);
            holder.shangpinbreakfast = (TextView) view.findViewById(R.id.shangpin_breakfast);
            holder.tv_paytype = (TextView) view.findViewById(R.id.tv_paytype);
            holder.shangpinbook = (TextView) view.findViewById(R.id.tv_book);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured at bind time, so the click handler sends the room this row showed when it was
        // bound.
        final BSTicket shangpin = datas.get(i);
        ImageUtils.showImage(shangpin.getDetailImg(), holder.shangpinimage);
        holder.shangpinname.setText(shangpin.getGoodsName());
        holder.shangpinprice.setText("￥" + shangpin.getSellingPrice());
        // Both labels are set in each branch, so a recycled row never keeps the previous room's
        // text.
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
        // Only pay type 1 is labelled pay at the store; 0 and every other value are labelled
        // online payment. The raw value also goes to the order screen as "hpaytype".
        if (shangpin.getPayType() == 1) {
            holder.tv_paytype.setText("到店付");
        } else {
            holder.tv_paytype.setText("网上付");
        }
        holder.shangpinbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any empty date value stops booking with the message and opens nothing, so the
                // order screen always gets all three dates.
                if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(days) || StringUtils.isEmpty(endDate)) {

                    ScreenUtils.showMessage("请选择入住和离开的日期");
                    return;
                } else {
                    Intent intent = new Intent(context, BSHotelSureOrderActivity.class);
                    intent.putExtra("payparam", payParam);
                    intent.putExtra("startdate", startDate);
                    intent.putExtra("enddate", endDate);
                    intent.putExtra("days", days);
                    intent.putExtra("bshticket", shangpin);
                    intent.putExtra("hpaytype", shangpin.getPayType());
                    context.startActivity(intent);
                }

            }
        });
        return view;
    }

    /**
     * Caches the child views of one room row.
     */
    class ViewHolder {

        ImageView shangpinimage;
        TextView shangpinname;
        TextView shangpinprice;
        TextView shangpinwindow;
        TextView shangpinbreakfast;
        TextView tv_paytype;
        TextView shangpinbook;
    }

}
