/*
 * Shows each day's date, plus the count of dishes booked for it. selected starts at -1, so no day
 * is marked until changeSelected is called. changeSelected redraws only when the selection moves.
 */
package com.selbeza.reliable.meal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.meal.bean.WeekMeal;

import java.util.List;

/**
 * The day strip of the breakfast booking (BreakerFragment): each day with the number of dishes
 * booked for it (sumNum, hidden at 0); the selected day is marked.
 */
public class WeekAdapter extends BaseAdapter {

	private Context context;
	private List<WeekMeal> datas;
	/**
	 * -1 matches no position, so every date is drawn in the normal colour at first.
	 */
	private int selected = -1;

	public WeekAdapter(Context context, List<WeekMeal> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void changeSelected(int position) {
		if (position != selected) {
			selected = position;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_week, parent, false);
		}
		WeekMeal day = datas.get(position);
		TextView date = (TextView) convertView.findViewById(R.id.tv_week_date);
		TextView sum = (TextView) convertView.findViewById(R.id.tv_week_sum);
		date.setText(day.getDate());
		// The colour is set on every call, so a recycled row does not keep the mark of the day it
		// showed before.
		date.setTextColor(position == selected ? Color.parseColor("#E8541E") : Color.parseColor("#333333"));
		// The null test comes first so that equals and isEmpty are never called on null. For
		// example, "2" shows the count, while "0", "" or null hides it.
		boolean none = day.getSumNum() == null || day.getSumNum().equals("0") || day.getSumNum().isEmpty();
		sum.setVisibility(none ? View.GONE : View.VISIBLE);
		// The text is set even when the view is hidden, so a recycled row never carries a stale
		// count into view.
		sum.setText(day.getSumNum());
		return convertView;
	}
}
