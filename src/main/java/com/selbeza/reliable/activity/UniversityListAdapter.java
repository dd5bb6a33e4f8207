/*
 * Shows a list of University items in item_university rows, one text each, and the mode string
 * decides which field that text comes from. The mode is fixed when the adapter is built.
 */
package com.selbeza.reliable.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.bean.University;

import java.util.List;

/**
 * One row a University, showing the name its mode picks: "builder" the building number, "region"
 * the region name, "university" (any other) the area/university name.
 */
public class UniversityListAdapter extends BaseAdapter {
	private Context context;
	private List<University> datas;
	private String mode;

	public UniversityListAdapter(Context context, List<University> datas, String mode) {
		this.context = context;
		this.datas = datas;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return datas == null ? 0 : datas.size();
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
			convertView = View.inflate(context, R.layout.item_university, null);
		}
		University item = datas.get(position);
		String text;
		// equals on the constant also handles a null mode, which falls through to the university
		// name.
		if ("builder".equals(mode)) {
			text = item.getBuildingNo();
		} else if ("region".equals(mode)) {
			text = item.getRegionName();
		} else {
			text = item.getUniversityName();
		}
		((TextView) convertView.findViewById(R.id.tv_university)).setText(text);
		return convertView;
	}
}
