/*
 * Renders the prize-winner list: a user name, the prize name and the award time for each row,
 * using recycled rows with a ViewHolder. A user name of exactly 11 characters is treated as a
 * phone number and masked. Otherwise the name is shown unchanged.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bean.GainedPrize;
import com.selbeza.reliable.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * [榜单]
 */
public class IntegralListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference.
     */
    private List<GainedPrize> datas = new ArrayList<GainedPrize>();

    public IntegralListAdapter(Context context, List<GainedPrize> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_suregift_list, null);
            holder.tv_huojiang_phone = (TextView) convertView.findViewById(R.id.tv_huojiang_phone);
            holder.tv_huojiang_content = (TextView) convertView.findViewById(R.id.tv_huojiang_content);
            holder.tv_huojiang_time = (TextView) convertView.findViewById(R.id.tv_huojiang_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        String tel = datas.get(position).getUserName();
        // Only an 11-character name goes through phone2Star, and any other length is shown as
        // stored. A null user name throws here.
        if (tel.length() == 11) {
            tel = CommonUtils.phone2Star(tel);
        }
        holder.tv_huojiang_phone.setText(tel);
        if (!TextUtils.isEmpty(datas.get(position).getName())) {
            holder.tv_huojiang_content.setText(datas.get(position).getName());
        }else{
            // A single space, rather than leaving the text alone, clears a prize name left over
            // from the previous use of a recycled row.
            holder.tv_huojiang_content.setText(" ");
        }
        // The value is trimmed, then the 'T' between date and time becomes a line break, so the
        // cell shows the date above the time.
        holder.tv_huojiang_time.setText(datas.get(position).getDateBegin().trim().replace("T", "\n"));

        return convertView;
    }

    class ViewHolder {
        TextView tv_huojiang_phone, tv_huojiang_content, tv_huojiang_time;
    }

}
