/*
 * Supplies list rows for second-hand items the user has published: each row is inflated from
 * item_elease_grid and filled from the SecondHandsDTO at the same index of the list passed in. The
 * adapter keeps the caller's list by reference, so the count, items and rows follow that list's
 * current contents.
 */
package com.selbeza.reliable.second.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.second.bean.SecondHandsDTO;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * 我发布的二手adapter
 */

public class ReleaseAdapter extends BaseAdapter {
	private Context context;
	private List<SecondHandsDTO> datas;

	public ReleaseAdapter(Context context, List<SecondHandsDTO> datas) {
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
		// Ids are the row positions, so an id names a place in the list rather than a particular
		// item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_elease_grid, null);
		ImageView iv_touxiang_second = (ImageView) view
				.findViewById(R.id.iv_touxiang_second);
		ImageView iv_goods_second = (ImageView) view
				.findViewById(R.id.iv_goods_second);
		TextView tv_name_second = (TextView) view
				.findViewById(R.id.tv_name_second);
		TextView tv_goods_name_second = (TextView) view
				.findViewById(R.id.tv_goods_name_second);
		TextView tv_price_second = (TextView) view
				.findViewById(R.id.tv_price_second);
		TextView tv_time_second = (TextView) view
				.findViewById(R.id.tv_time_second);
		tv_name_second.setText(datas.get(position).getName());
		tv_goods_name_second.setText(datas.get(position).getGoodsName());
		// The price is put after a yen sign with no formatting, so a price of 12.5 appears as
		// ￥12.5.
		tv_price_second.setText("￥" + datas.get(position).getGoodsPrice());
		// When the release date is empty, the time view keeps whatever text the layout gives it;
		// otherwise BeanUtils.dateDeal turns the date into the displayed text.
		if (!StringUtils.isEmpty(datas.get(position).getReleaseDate())){
			tv_time_second.setText(BeanUtils.dateDeal(datas.get(position).getReleaseDate()));
		}
		// 处理商品图片
		ImageUtils.showImage(datas.get(position).getImgUrl(), iv_goods_second);
		// 处理头像图片
		ImageUtils.showImage(Constant.getUserHeadUrl(datas.get(position).getReleaseUserID(), datas.get(position).getExt()),iv_touxiang_second);

		return view;
	}

}
