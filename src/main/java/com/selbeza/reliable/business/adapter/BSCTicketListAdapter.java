/*
 * Binds up to three ticket offers into list rows, each with an image, a name, a selling price, a
 * struck-through original price and a buy button. The constructor caps the visible count, setSize
 * raises or lowers it and redraws the list, and getView reads the ticket list by position. A click
 * on the buy button checks login first. It then either opens the order screen with the ticket and
 * the shared pay parameters, or opens the login screen instead.
 */
package com.selbeza.reliable.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.business.activity.BSTicketSureOrderActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.ImageUtils;

import java.io.Serializable;
import java.util.List;

public class BSCTicketListAdapter extends BaseAdapter {

    /**
     * Number of rows reported to the list; it can be smaller than datas, and it must never exceed
     * datas.size(), because getView and the click handler index datas directly.
     */
    private int size = 3;
    private Context context;
    private List<BSTicket> datas;
    private BSPayParam bsPayParam;

    public BSCTicketListAdapter(Context context, List<BSTicket> datas, BSPayParam bsPayParam) {
        this.context = context;
        this.datas = datas;
        this.bsPayParam = bsPayParam;
        // Caps the first count at three: 5 tickets give 3 rows, 2 give 2, and an empty list gives
        // 0; a null list throws here on size().
        if (datas.size() < 3) {
            size = datas.size();
        } else {
            size = 3;
        }
    }


    @Override
    public int getCount() {
        return size;
    }

    /**
     * Lets the owner expand or collapse the list, for example setSize(datas.size()) to show all 5
     * of 5 tickets, and redraws through notifyDataSetChanged.
     */
    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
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
        // Inflates and looks up child views only for a new row; a recycled row brings its
        // ViewHolder back through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bst_common,
                    null);

            holder.shangpinname = (TextView) view.findViewById(R.id.shangpin_name);
            holder.shangpinimage = (ImageView) view.findViewById(R.id.shangpin_image);
            holder.shangpinguide = (TextView) view.findViewById(R.id.shangpin_guide);
            holder.shangpinprice = (TextView) view.findViewById(R.id.shangpin_price);
            holder.ty_pay = (TextView) view.findViewById(R.id.ty_pay);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BSTicket bsTicket = datas.get(i);
        ImageUtils.showImage(bsTicket.getDetailImg(), holder.shangpinimage);
        holder.shangpinname.setText(bsTicket.getGoodsName());
        holder.shangpinprice.setText("￥" + bsTicket.getSellingPrice());
        holder.shangpinguide.setText("￥" + bsTicket.getOriginalPrice());
        // OR-ing keeps the row's existing paint flags while adding the strike-through that marks
        // the original price.
        holder.shangpinguide.setPaintFlags(holder.shangpinguide.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.ty_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler reads datas by the captured position at click time, not at bind
                // time. The cast needs BSTicket to be Serializable, and the "from" extra tells the
                // order screen that this ticket came from this list.
                if (AppUtils.isLogin()) {
                    Intent intent = new Intent(context, BSTicketSureOrderActivity.class);
                    intent.putExtra("bsrticket", (Serializable) datas.get(i));
                    intent.putExtra("payparam", bsPayParam);
                    intent.putExtra("from", "common");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Holds the child views of one inflated row, so rebinding a recycled row skips findViewById.
     */
    class ViewHolder {

        ImageView shangpinimage;
        TextView shangpinname;
        TextView shangpinprice;
        TextView shangpinguide;
        TextView ty_pay;
    }

}
