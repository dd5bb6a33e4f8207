/*
 * Binds Home items to recommended-goods rows, keeping a ViewHolder in each row's tag so views are
 * looked up only when a row is first inflated. Each bind loads the image, picks a display name,
 * formats prices with the currency symbol from StringUtils, and wires the add-cart icon to report
 * the row position through the AddCart the caller set.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.enumeration.Type;
import com.selbeza.reliable.home.bean.Home;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * 为您推荐: the home page's recommended goods, two a row, each with a "+" that reports its
 * position through AddCart.
 */
public class HomeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null; getCount then reports 0 rows.
	 */
	private List<Home> datas;
	/**
	 * Optional; with none set, taps on the add icon do nothing.
	 */
	private AddCart addCart;

	public HomeAdapter(Context context, List<Home> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setAddCart(AddCart addCart) {
		this.addCart = addCart;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_home_recommend, null);
			holder = new ViewHolder();
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			holder.iv_add_cart = (ImageView) convertView.findViewById(R.id.iv_add_cart);
			// The strike-through flag is set once at inflation and stays with the reused TextView.
			holder.tv_old_price.setPaintFlags(holder.tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Home item = datas.get(position);
		ImageUtils.showImage(item.getImg1(), holder.iv_goods);
		// The alternative name wins when it is not empty; otherwise the goods name shows.
		holder.tv_goods_name.setText(StringUtils.isEmpty(item.getAnotherName()) ? item.getGoodsName() : item.getAnotherName());
		String symbol = StringUtils.getSymbol(Type.RMB_SYMBOL);
		// The symbol is prepended to the raw sale price string, with no number formatting.
		holder.tv_goods_price.setText(symbol + item.getSalePrice());
		// The guide price shows struck through only when it is above the sale price.
		String guided = item.getGuidedPrice();
		boolean higher = false;
		try {
			// With guide "12.5" and sale "9.9", 12.5 > 9.9, so the guide shows; with equal prices,
			// or a sale price that does not parse, the text is empty.
			higher = !StringUtils.isEmpty(guided) && Double.parseDouble(guided) > Double.parseDouble(item.getSalePrice());
		} catch (NumberFormatException e) {
			higher = false;
		}
		// Setting empty text, rather than leaving the view alone, clears a guide price left over
		// from a recycled row.
		holder.tv_old_price.setText(higher ? symbol + guided : "");
		// A fresh listener on each bind captures this bind's position; a recycled row would
		// otherwise report its old one.
		holder.iv_add_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addCart != null) {
					addCart.onAdd(position);
				}
			}
		});
		return convertView;
	}

	public interface AddCart {
		void onAdd(int position);
	}

	/**
	 * Cached in each row's tag by getView.
	 */
	static class ViewHolder {
		ImageView iv_goods;
		TextView tv_goods_name;
		TextView tv_goods_price;
		TextView tv_old_price;
		ImageView iv_add_cart;
	}
}
