/*
 * Shows each flash-sale slot's start time and status from its SpecGoodsList. mSelected, 0 at
 * first, picks the highlighted slot. changeSelected redraws only when the choice moves to another
 * row.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.market.bean.SpecGoodsList;

import java.util.List;

/**
 * Time slots of the flash sale (限时抢购): start time (HH:mm) and status of each slot, the chosen
 * slot highlighted.
 */
public class XSQGTimerAdapter extends BaseAdapter {
	private Context context;
	private List<SpecGoodsList> datas;
	private int mSelected = 0;

	public XSQGTimerAdapter(Context context, List<SpecGoodsList> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void changeSelected(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xsqg_timer, parent, false);
		}
		SpecGoodsList slot = datas.get(position);
		// StartTime reads "yyyy-MM-dd HH:mm:ss"; the slot shows its HH:mm.
		String start = slot.getStartTime();
		// The HH:mm part is the five characters after the first space, for example "10:00" from a
		// value ending in " 10:00:00".
		int space = start.indexOf(' ');
		// The length check keeps substring within bounds. Without a space, or with fewer than five
		// characters after it, the full StartTime is shown.
		if (space >= 0 && start.length() >= space + 6) {
			start = start.substring(space + 1, space + 6);
		}
		TextView time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView status = (TextView) convertView.findViewById(R.id.tv_status);
		time.setText(start);
		status.setText(slot.getSpecialStatus());
		// All three colours are set in both branches so that recycled rows do not keep the
		// highlight of their previous slot.
		if (position == mSelected) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.title_bg));
			time.setTextColor(context.getResources().getColor(R.color.white));
			status.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			time.setTextColor(context.getResources().getColor(R.color.black));
			status.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
