/*
 * Binds Tool products to item_phone_cost rows with a name line and a price line. The name text
 * comes from the overridable nameText, so a subclass can change the name line while keeping the
 * rest of the binding.
 */
package com.selbeza.reliable.home.bianmin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bianmin.bean.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 话费充值 products: face value (元) and the price paid.
 */
public class PhoneCostAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Empty at first, so getCount is 0 before setDatas.
	 */
	private List<Tool> datas = new ArrayList<>();

	public PhoneCostAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The caller's list is held directly, not copied.
	 */
	public void setDatas(List<Tool> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Clears the list object currently held, which after setDatas is the caller's own list.
	 */
	public void clearDatas() {
		datas.clear();
		notifyDataSetChanged();
	}

	public List<Tool> getDatas() {
		return datas;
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
			convertView = View.inflate(context, R.layout.item_phone_cost, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		Tool tool = datas.get(position);
		tv_name.setText(nameText(tool));
		// A price of "29.8" shows as "售价29.8元".
		tv_price.setText("售价" + tool.getPrice() + "元");
		return convertView;
	}

	/** The face value in 元. */
	protected String nameText(Tool tool) {
		// A name of "30" shows as "30元"; PhoneLLAdapter overrides this to show the name bare.
		return tool.getName() + "元";
	}
}
