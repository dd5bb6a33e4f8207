/*
 * Rows show each category's text, and mSelected decides the highlighted row. Callers report taps
 * through changeSelected, which redraws only when the position actually changes. Row 0 is
 * highlighted before any tap.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.market.bean.ListGoodsCategory;

import java.util.List;

/**
 * Left list of top categories: one text row per category, the chosen row highlighted.
 */
public class MarketListAdapter extends BaseAdapter {
	private Context context;
	private List<ListGoodsCategory> datas;
	private int mSelected = 0;

	public MarketListAdapter(Context context, List<ListGoodsCategory> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Marks the row at position as chosen and redraws the list.
	 */
	public void changeSelected(int position) {
		// Skipping an unchanged position avoids a needless redraw of the whole list when the same
		// row is tapped again.
		if (position != mSelected) {
			mSelected = position;
			notifyDataSetChanged();
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_market_list_left, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(datas.get(position).getText());
		// Both branches set background and text colour, because a recycled row would otherwise
		// keep the colours of the row it showed before.
		if (position == mSelected) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			text.setTextColor(context.getResources().getColor(R.color.title_bg));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.default_activity_bg));
			text.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
