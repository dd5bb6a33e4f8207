/*
 * Shows ticket goods rows, at most three at first, and opens the order screen when a row's pay
 * button is tapped. The constructor sets the row count from the list length, setSize changes it
 * later and redraws, and getView binds each row through a ViewHolder kept in the view's tag. The
 * pay listener checks the login state only at tap time, so logging in after the list is drawn
 * takes effect without a rebind.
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

/**
 * 点评商品的adapter
 */
public class BSRTicketListAdapter extends BaseAdapter {

    /**
     * Rows reported by getCount; getView reads datas at every position below this, so it must not
     * exceed the list length.
     */
    private int size = 3;
    private List<BSTicket> datas;
    private Context context;
    private BSPayParam bsPayParam;

    public BSRTicketListAdapter(Context context, List<BSTicket> datas, BSPayParam payparam) {

        this.context = context;
        this.datas = datas;
        this.bsPayParam = payparam;
        // Caps the first count at 3: a list of 2 gives 2 rows, a list of 7 gives 3. The count is
        // not recomputed if the list changes later.
        if (datas.size() < 3) {
            size = datas.size();
        } else {
            size = 3;
        }
    }

    /**
     * Sets the row count as given and asks the list view to redraw; callers keep it no larger than
     * datas.size(), since getView indexes datas by position.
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

        // A new row inflates the layout and caches its child views in a holder; a recycled row
        // takes the holder from its tag, so every field below is rebound for each position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shangpin, null);
            holder.shangpinname = (TextView) convertView.findViewById(R.id.shangpin_name);
            holder.shangpinimage = (ImageView) convertView.findViewById(R.id.shangpin_image);
            holder.shangpinguide = (TextView) convertView.findViewById(R.id.shangpin_guide);
            holder.shangpinprice = (TextView) convertView.findViewById(R.id.shangpin_price);
            holder.ty_pay = (TextView) convertView.findViewById(R.id.ty_pay);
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
        // Strike-through is added to the paint's existing flags. It runs on every
        // bind, so recycled rows look the same.
        holder.shangpinguide.setPaintFlags(holder.shangpinguide.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A new listener replaces the old one on each bind, so a recycled row opens the item at
        // its current position.
        holder.ty_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isLogin()) {
                    // 点击的时候，判断是否是登录状态，如果是登录状态，进入购票界面，不是登录状态，进入登录界面
                    Intent intent = new Intent(context, BSTicketSureOrderActivity.class);
                    // The item is cast to Serializable to go in the intent; the pay parameters
                    // given to the constructor go with it under "payparam".
                    intent.putExtra("bsrticket", (Serializable) datas.get(position));
                    intent.putExtra("payparam", bsPayParam);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView shangpinname;
        ImageView shangpinimage;
        TextView shangpinguide;
        TextView shangpinprice;
        TextView shangpin_salenum;
        TextView ty_pay;
    }
}
