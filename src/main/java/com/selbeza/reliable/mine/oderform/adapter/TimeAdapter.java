/*
 * Adapts a list of Time items to one text row each, showing the item's getTime().
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.oderform.bean.Time;

import java.util.List;

/**
 * One choosable delivery time a row.
 */
public class TimeAdapter extends BaseAdapter {

    private Context context;
    private List<Time> datas;

    /**
     * The list is held as given and must not be null, since getCount reads its size directly.
     */
    public TimeAdapter(Context context, List<Time> datas) {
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
        // Inflates item_time only for a new row; a recycled row just gets the time text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(datas.get(position).getTime());
        return convertView;
    }
}
