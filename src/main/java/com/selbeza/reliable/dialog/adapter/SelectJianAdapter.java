/*
 * Works like the consultation-type adapter, but over Tool items, showing each Tool's name in a 40
 * dp cell. setDatas and setIndex store their value and refresh. getView gives the position equal
 * to index white text on the title colour, and every other cell normal text on the
 * selected-background colour.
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
import com.selbeza.reliable.home.bianmin.bean.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The licence-plate prefixes (简称) of SelectJianDialog as a grid of names; the picked one
 * (setIndex) is highlighted.
 */
public class SelectJianAdapter extends BaseAdapter {

	private final Context context;
	private List<Tool> datas = new ArrayList<>();
	/**
	 * -1 matches no cell, so no prefix is picked at first.
	 */
	private int index = -1;

	public SelectJianAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<Tool> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Returns the held list, so a picked position can be mapped back to its Tool.
	 */
	public List<Tool> getDatas() {
		return datas;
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
		// The cast holds because recycled cells are only the TextViews built below.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (40 * context.getResources().getDisplayMetrics().density)));
			cell.setGravity(Gravity.CENTER);
		}
		cell.setText(datas.get(position).getName());
		boolean picked = position == index;
		// Colours are reset on each bind, so a reused cell loses any earlier highlight.
		cell.setTextColor(context.getResources().getColor(picked ? R.color.white : R.color.core_text));
		cell.setBackgroundColor(context.getResources().getColor(picked ? R.color.title_bg : R.color.core_selected_bg));
		return cell;
	}
}
