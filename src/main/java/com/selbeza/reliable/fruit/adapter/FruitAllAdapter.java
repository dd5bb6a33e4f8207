/*
 * Shows each FruitAllBean's text in an inflated item_fruit_all row, reusing the rows the list
 * hands back.
 */
package com.selbeza.reliable.fruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.fruit.bean.FruitAllBean;

import java.util.List;

/**
 * The pre-order categories of FruitAllActivity: one category name a row.
 */
public class FruitAllAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must not be null: getCount calls size() on it directly.
	 */
	private List<FruitAllBean> datas;

	public FruitAllAdapter(Context context, List<FruitAllBean> datas) {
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
		if (convertView == null) {
			// Passing parent with false lets the row take the parent's layout params without being
			// attached here; the list attaches it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fruit_all, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(datas.get(position).getText());
		// A recycled row only has its text replaced; it holds no other per-item state.
		return convertView;
	}
}
