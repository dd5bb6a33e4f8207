/*
 * Shows income records as fixed-height rows with a timestamp and a text line whose wording depends
 * on flag. With flag "NO_TAKE" the list is capped at ten rows, and with "TAKE" the text reads as
 * money moved into the wallet. getCount and getView both call equals on flag, so setFlag must be
 * called before the adapter is attached.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bean.SaleModeIncome;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.List;

public class SaleModeIncomeListAdapter extends BaseAdapter {

    private Context context;
    private List<SaleModeIncome> datas;
    /**
     * Any value other than "TAKE" or "NO_TAKE" shows the full list with the non-TAKE wording.
     */
    private String flag;

    class ViewHolder {
        TextView time;
        TextView text;
        ImageView shangjia_image;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public SaleModeIncomeListAdapter(Context context, List<SaleModeIncome> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        if (flag.equals("NO_TAKE")) {
            // With 25 records this gives 10 rows; with 3 records it gives 3.
            return Math.min(datas.size(), 10);
        }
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
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
            // The 50dp height is set in code because inflating with a null parent drops the XML
            // root's parameters. It uses AbsListView.LayoutParams, the type a list view expects
            // for its children.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(50));
            view.setLayoutParams(params);
            holder.time = (TextView) view.findViewById(R.id.shop_name);
            holder.text = (TextView) view.findViewById(R.id.tv_text);
            holder.shangjia_image = (ImageView) view.findViewById(R.id.shangjia_image);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Visibility is set on every bind so a recycled row never keeps a different state.
        holder.text.setVisibility(View.VISIBLE);
        holder.shangjia_image.setVisibility(View.GONE);
        SaleModeIncome income = datas.get(position);
        // Replaces the "T" separator with a space for display.
        holder.time.setText(income.getTakeDate().replace("T", " "));
        String subtotal = income.getSubtotal();
        // Keeps the first 4 characters without rounding, but never cuts the whole-number part. For
        // example, "123.45" shows as "123." and "12.345" as "12.3".
        int dot = subtotal.indexOf('.');
        // A value with no dot is kept whole; "12345.6" has its dot at 5, so keep is 5 and it shows
        // as "12345".
        int keep = dot < 0 ? subtotal.length() : Math.max(4, dot);
        if (subtotal.length() > keep) {
            subtotal = subtotal.substring(0, keep);
        }
        // Only the exact value "TAKE" picks the wallet wording; "NO_TAKE" uses the income wording.
        if (flag.equals("TAKE")) {
            holder.text.setText(subtotal + "已转入我的钱包余额");
        } else {
            holder.text.setText("来宝消费所得收益" + subtotal);
        }
        return view;
    }
}
