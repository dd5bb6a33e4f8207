/*
 * Lists categories, each row holding a header and a nested grid of subtypes. Both a header tap and
 * a grid tap open CategoryItemListActivity, carrying the tapped item's value in the extra "value".
 * getView keeps its own map of row views by position instead of recycling convertView.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.market.activity.CategoryItemListActivity;
import com.selbeza.reliable.market.bean.GridGoodsCategory;
import com.selbeza.reliable.view.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketListRightAdapter extends BaseAdapter {


	private Context context;
	private List<GridGoodsCategory> datas;
	private int mSelected = 0;

	/**
	 * Holds one inflated row per position for the adapter's lifetime, so each row view is created
	 * only once.
	 */
	private Map<Integer, View> views = new HashMap<Integer, View>();
		
	public MarketListRightAdapter(Context context, List<GridGoodsCategory> datas) {
		super();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A cached row is found by position, whatever the list passes in as convertView.
		if (views.get(position) == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_market_list_right, null);

			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.rl_text = (RelativeLayout) convertView.findViewById(R.id.rl_text);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
			views.put(position, convertView);
			convertView.setTag(holder);
		} else {  
			convertView = views.get(position); 
			holder = (ViewHolder) convertView.getTag();
		}


		final GridGoodsCategory category = datas.get(position);
		// The text, grid adapter and click listeners are set again on every call, so a cached row
		// always shows the current item at that position.
		holder.text.setText(category.getText());
		MarketGridAdapter mAdapter = new MarketGridAdapter(context,
				category.getGoodstypes());
		holder.gridView.setAdapter(mAdapter);
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long id) {
				// The tapped grid index selects the subtype, whose value is passed on to the item
				// list.
				GridGoodsCategory.GoodsTypes goodsTypes = (GridGoodsCategory.GoodsTypes) category.getGoodstypes().get(index); 	
				Intent intent = new Intent(context,
						CategoryItemListActivity.class);
				intent.putExtra("value", goodsTypes.getValue());
				context.startActivity(intent);
			}
		});
		holder.rl_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CategoryItemListActivity.class);
				intent.putExtra("value", datas.get(position).getValue());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView text;
		MyGridView gridView;
		RelativeLayout rl_text;
	}

}
