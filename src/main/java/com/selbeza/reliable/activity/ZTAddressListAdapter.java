/*
 * Fills one item_zt_address row per ZTBean with the pickup point's name, address, contact and time
 * period.
 */
package com.selbeza.reliable.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.bean.ZTBean;

import java.util.List;

/**
 * 自提点: name, address, contact and opening period of each pickup point.
 */
public class ZTAddressListAdapter extends BaseAdapter {
	private Context context;
	private List<ZTBean> datas;
	private String mode;

	public ZTAddressListAdapter(Context context, List<ZTBean> datas, String mode) {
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
		// Recycled rows are reused; all four fields are set on every call, so no text from an
		// earlier item is left.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_zt_address, null);
		}
		ZTBean item = datas.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getPickupCName());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getPickupCAddress());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(item.getPickupCContact());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getTimePeriod());
		return convertView;
	}
}
