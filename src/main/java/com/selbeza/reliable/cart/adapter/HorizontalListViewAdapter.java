/*
 * Binds a horizontal strip of goods cards from a list holding Discount or HotrecommendedList
 * elements. getView reuses the ViewHolder stored on a recycled view and picks the fields by each
 * element's runtime type. A Discount card shows image, name and price with the old price hidden,
 * while a HotrecommendedList card also shows its sale price struck through.
 */
package com.selbeza.reliable.cart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.bean.Discount;
import com.selbeza.reliable.market.bean.HotrecommendedList;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

public class HorizontalListViewAdapter<T> extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<T> datas;
	// 记录上次选中的当前项
	private int selectIndex = -1;

	public HorizontalListViewAdapter(Context context, List<T> datas)
	{
		this.mContext = context;
		this.datas = datas;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the element, so callers index their own list to get the data.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_horizontal_list, null);
			holder.mImage = (ImageView) convertView.findViewById(R.id.item_horizontal_list_goods_image);
			holder.mTitle = (TextView) convertView.findViewById(R.id.item_horizontal_list_goods_name);
			holder.mPrice = (TextView) convertView.findViewById(R.id.item_horizontal_list_goods_price);
			holder.mOldPrice = (TextView) convertView.findViewById(R.id.item_horizontal_list_goods_old_price);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		T temp = datas.get(position);
		// Elements of any other type bind nothing, so the views keep what they last showed.
		if (temp instanceof Discount)
		{
			ImageUtils.showImage(((Discount) temp).getImg1(), holder.mImage);
			holder.mTitle.setText(((Discount) temp).getGoodsName());
			holder.mPrice.setText(((Discount) temp).getDZprice());
			// INVISIBLE hides the old price but keeps its space in the card layout.
			holder.mOldPrice.setVisibility(View.INVISIBLE);
		}
		else if (temp instanceof HotrecommendedList)
		{

			ImageUtils.showImage(((HotrecommendedList) temp).getImg1(), holder.mImage);
			holder.mTitle.setText(((HotrecommendedList) temp).getAnotherName());
			holder.mPrice.setText(((HotrecommendedList) temp).getDZprice());
			// A recycled card may have been hidden as a Discount card, so it is made visible again
			// here.
			holder.mOldPrice.setVisibility(View.VISIBLE);
			// Adds strike-through to the paint flags already set.
			holder.mOldPrice.setPaintFlags(holder.mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.mOldPrice.setText(((HotrecommendedList) temp).getSalePrice());
		}
		return convertView;
	}

	/**
	 * 设置选中项
	 *
	 * @param pos 选择
	 */
	public void setSelectIndex(int pos)
	{
		selectIndex = pos;
	}

	private static class ViewHolder
	{
		private ImageView mImage;
		private TextView mTitle;
		private TextView mPrice;
		private TextView mOldPrice;
	}
}
