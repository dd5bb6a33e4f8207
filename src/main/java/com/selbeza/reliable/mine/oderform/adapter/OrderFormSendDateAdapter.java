/*
 * Adapts a list of date strings to one text row per date.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;

import java.util.List;

/**
 * One choosable delivery date a row.
 */
public class OrderFormSendDateAdapter extends BaseAdapter {

    private Context context;
    private List<String> datas;

    /**
     * The list is kept as given and must not be null, since getCount reads its size directly.
     */
    public OrderFormSendDateAdapter(Context context, List<String> datas) {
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
        // Inflates item_send_date only when no recycled row is offered; the date text is then set
        // on the new or reused row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_send_date, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(datas.get(position).toString());
        return convertView;
    }
}
