/*
 * Adapts wallet balance records to rows of name, date and signed amount. Rows are inflated from
 * the parent's context, so the adapter needs no Context of its own.
 */
package com.selbeza.reliable.mine.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.wallet.bean.RestMoney;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细: name, time and the signed amount of each record.
 */
public class RestMoneyAdapter extends BaseAdapter {

    /**
     * Starts empty, so the list shows no rows before setDatas.
     */
    private List<RestMoney> datas = new ArrayList<>();

    /**
     * Swaps in the caller's list and redraws at once; a null list would break getCount, which
     * reads its size.
     */
    public void setDatas(List<RestMoney> data) {
        this.datas = data;
        notifyDataSetChanged();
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
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            // Inflates item_rest_money only for a new row; recycled rows are rebound in place.
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rest_money, parent, false);
        }
        // The amount text is getJiajian() placed before getNum(), which gives the signed amount
        // shown in each row.
        RestMoney ex = datas.get(position);
        ((TextView) contentView.findViewById(R.id.tv_name)).setText(ex.getName());
        ((TextView) contentView.findViewById(R.id.tv_date)).setText(ex.getDateTime());
        ((TextView) contentView.findViewById(R.id.tv_value)).setText(ex.getJiajian() + ex.getNum());
        return contentView;
    }
}
