/*
 * Adapts a list of SecondKinds to a grid, one cell per kind showing its text. The adapter keeps
 * the caller's list itself, so changes to that list show after notifyDataSetChanged.
 */
package com.selbeza.reliable.second.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.second.bean.SecondKinds;

import java.util.List;

/**
 * The kinds grid of the second-hand market: one kind name a cell.
 */
public class SecondKindsAdapter extends BaseAdapter {

	private Context context;
	private List<SecondKinds> datas;

	public SecondKindsAdapter(Context context, List<SecondKinds> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives an empty grid.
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
			// Cells are inflated once and reused through convertView; only the text is reset for
			// each position.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_second_kinds, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_second_kind)).setText(datas.get(position).getText());
		return convertView;
	}
}
