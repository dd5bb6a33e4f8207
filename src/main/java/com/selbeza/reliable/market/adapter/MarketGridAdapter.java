/*
 * Binds each subtype to a grid cell showing its text and image; a null list simply gives an empty
 * grid.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.market.bean.GridGoodsCategory;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * Grid of the subtypes of one category: picture and name of each.
 */
public class MarketGridAdapter extends BaseAdapter {
	private Context context;
	private List<GridGoodsCategory.GoodsTypes> datas;

	public MarketGridAdapter(Context context, List<GridGoodsCategory.GoodsTypes> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are stable only while the list stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused. Text and image are set on every call, so a reused cell never
		// keeps the previous subtype.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_market_grid, parent, false);
		}
		GridGoodsCategory.GoodsTypes type = datas.get(position);
		((TextView) convertView.findViewById(R.id.text)).setText(type.getText());
		ImageUtils.showImage(type.getGoodsTypeImg(), (ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
