/*
 * Binds SaleModeGoods to item_sale_mode_goods rows: image, name, price with the currency symbol,
 * and the ratio as a percentage. Rows are reused, but their child views are looked up with
 * findViewById on every bind.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.enumeration.Type;
import com.selbeza.reliable.home.bean.SaleModeGoods;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * 收益商品: each goods with its price and the share paid on it.
 */
public class SaleModeGoodsListAdapter extends BaseAdapter {
	private Context context;
	private List<SaleModeGoods> datas;

	public SaleModeGoodsListAdapter(Context context, List<SaleModeGoods> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view rather than an exception in getCount.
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
			convertView = View.inflate(context, R.layout.item_sale_mode_goods, null);
		}
		// Ratio is shown as given, with 收益 before it and % after: "5" becomes "收益5%"; the price is
		// the symbol plus the raw sale price string.
		SaleModeGoods item = datas.get(position);
		// Every field is overwritten on each bind, so a recycled row keeps nothing from its
		// previous goods.
		ImageUtils.showImage(item.getImg(), (ImageView) convertView.findViewById(R.id.iv_goods));
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(item.getGoodsName());
		((TextView) convertView.findViewById(R.id.tv_goods_price)).setText(StringUtils.getSymbol(Type.RMB_SYMBOL) + item.getSalePrice());
		((TextView) convertView.findViewById(R.id.tv_ratio)).setText("收益" + item.getRatio() + "%");
		return convertView;
	}
}
