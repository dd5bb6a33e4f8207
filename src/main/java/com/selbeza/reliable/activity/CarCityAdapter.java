/*
 * Shows CarSearchBean cities in item_university rows, with the province before the city name when
 * the two differ. setList swaps the whole list and refreshes the view.
 */
package com.selbeza.reliable.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.bean.CarSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities that the car-violation search covers, with their province.
 */
public class CarCityAdapter extends BaseAdapter {
	private Context context;
	private List<CarSearchBean> list = new ArrayList<>();

	public CarCityAdapter(Context context) {
		this.context = context;
	}

	public List<CarSearchBean> getList() {
		return list;
	}

	public void setList(List<CarSearchBean> list) {
		// A null list becomes an empty one, so getCount and getView never see null.
		this.list = list == null ? new ArrayList<CarSearchBean>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
		CarSearchBean item = list.get(position);
		String name = item.getName();
		// For example pname "江苏" and name "南京" show "江苏 南京", while pname "上海" and name "上海" show
		// just "上海"; with no pname only the name is shown.
		if (item.getPname() != null && !item.getPname().equals(name)) {
			name = item.getPname() + " " + name;
		}
		((TextView) convertView.findViewById(R.id.tv_university)).setText(name);
		return convertView;
	}
}
