/*
 * Binds a list of FruitBean items to grid cells for an AdapterView. getView builds each cell from
 * the bean at that position. It fills the name, the discount and sale prices and the image, and it
 * toggles the tv_saledone label from the bean's GoodsNum string.
 */
package com.selbeza.reliable.fruit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.fruit.bean.FruitBean;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

public class FruitAdapter extends BaseAdapter {
	private Context context;
	private List<FruitBean> datas;

	public FruitAdapter(Context mContext, List<FruitBean> mData) {
		this.context = mContext;
		this.datas = mData;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// A new layout is inflated on every call, so the recycled view passed in is never reused.
		view = View.inflate(context, R.layout.item_fruit_grid, null);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_discountprice = (TextView) view.findViewById(R.id.tv_discountprice);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_saledone = (TextView) view.findViewById(R.id.tv_saledone);
		// tv_saledone is hidden only when GoodsNum is non-empty, not "0" and parses to a
		// non-negative int. For example "5" hides it, while "0", "-2", null or "" show it. A
		// non-numeric value makes Integer.parseInt throw.
		if (!TextUtils.isEmpty(datas.get(position).getGoodsNum())) {
			if (!datas.get(position).getGoodsNum().equals("0") && Integer.parseInt(datas.get(position).getGoodsNum()) >= 0) {
			tv_saledone.setVisibility(View.GONE);
			}else{
			tv_saledone.setVisibility(View.VISIBLE);
			}
		}else{
			tv_saledone.setVisibility(View.VISIBLE);
		}
		// The cell title comes from AnotherName, not GoodsName.
		tv_name.setText(datas.get(position).getAnotherName());
		tv_discountprice.setText("￥\t" + datas.get(position).getDiscountprice()+"/份");
		tv_price.setText("￥\t" + datas.get(position).getSalePrice());
		ImageUtils.showImage(datas.get(position).getImg1(), iv_icon);
		return view;
	}
}
