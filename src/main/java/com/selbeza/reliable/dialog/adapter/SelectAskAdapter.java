/*
 * Adapts a list of strings to centred TextView rows, built in code at 48 dp high. setDatas and
 * setIndex each store their value and call notifyDataSetChanged, and getView compares each
 * position against index to choose the highlight colours.
 */
package com.selbeza.reliable.dialog.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The consultation types of SelectAskDialog, one text row each; the picked row (setIndex) is
 * highlighted.
 */
public class SelectAskAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts as an empty list so getCount returns 0 before setDatas is called.
	 */
	private List<String> datas = new ArrayList<>();
	/**
	 * -1 matches no position, so nothing is highlighted until setIndex picks a row.
	 */
	private int index = -1;

	public SelectAskAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<String> datas) {
		// Keeps the caller's list itself, not a copy.
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void setIndex(int index) {
		this.index = index;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every recycled view is one of the TextViews this method creates.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (48 * context.getResources().getDisplayMetrics().density)));
			row.setGravity(Gravity.CENTER);
		}
		row.setText(datas.get(position));
		// Both colours are set on every bind, so a recycled row that was highlighted returns to
		// plain when reused for another position.
		boolean picked = position == index;
		row.setTextColor(context.getResources().getColor(picked ? R.color.title_bg : R.color.core_text));
		row.setBackgroundColor(context.getResources().getColor(picked ? R.color.core_selected_bg : R.color.white));
		return row;
	}
}
