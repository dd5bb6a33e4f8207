/*
 * Binds a list of goods to recycled rows, each showing an image, title, company, stock, price and
 * an add-to-cart button. getView reuses the ViewHolder stored as the row's tag, and initData fills
 * in the text and the price pair. Taps on the add-to-cart button go to the listener the host sets,
 * while taps on the row open a detail screen chosen by the goods kind.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.market.bean.Category2ListItem;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class CategoryItemListAdapter extends BaseAdapter {

	private Context context;
	private List<Category2ListItem> datas;
	/**
	 * When set to "search" by setFrom, the company text is not written in initData.
	 */
	private String from = "normal";
	private OnAddCartLister mOnAddCartLister;


	
	public CategoryItemListAdapter(Context context, List<Category2ListItem> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}
	
	public void setFrom(String from) {
		this.from = from;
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

	/**
	 * A new row is inflated and its views are cached in a ViewHolder kept in the tag; a recycled
	 * row gets its holder back from that tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_category2_goods, parent, false);
			holder = new ViewHolder();
			initView(convertView, holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Category2ListItem item = datas.get(position);
		initData(holder, item);
		getListener(holder, item);
		// The stock is cut down to an int, so "0.9" gives 0 and hides the add-to-cart button; only
		// rows with stock get a click listener, which passes the position to the host's listener
		// when one is set.
		int storeNum = (int) Double.parseDouble(item.getGoodsNum());
		if (storeNum <= 0) {
			holder.addCart.setVisibility(View.GONE);
		} else {
			holder.addCart.setVisibility(View.VISIBLE);
			holder.addCart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnAddCartLister != null)
						mOnAddCartLister.onAddCart(position);
				}
			});
		}
		return convertView;
	}

	private void getListener(ViewHolder holder, final Category2ListItem item) {
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDetails(item);
			}
		});
	}

	private void initData(ViewHolder holder, Category2ListItem item) {
		String img1 = item.getImg1();
		if (img1 == null) {
			img1 = "";
		}
		// Both image views are tagged with the image URL, with null turned into "", before the
		// image is loaded.
		holder.saleddone.setTag(img1);
		holder.goodsImage.setTag(img1);
		ImageUtils.showImage(item.getImg1(), holder.goodsImage);
		// With no stock the sold-out mark is shown and the stock label hidden; otherwise the label
		// reads "库存：" (stock) followed by the raw goods number.
		double storeNum = Double.parseDouble(item.getGoodsNum());
		if (storeNum<=0) {
			if (img1.equals(holder.saleddone.getTag())) {
				holder.saleddone.setVisibility(View.VISIBLE);
			}
			holder.store_num.setVisibility(View.GONE);
		} else {
			holder.store_num.setVisibility(View.VISIBLE);
			if (img1.equals(holder.saleddone.getTag())) {
				holder.saleddone.setVisibility(View.GONE);
				holder.store_num.setText(String.format(Locale.getDefault(),"库存：%s",item.getGoodsNum()));
			}
		}
		holder.goodsTitle.setText(item.getAnotherName());
		// For "search" the company view is left unchanged, so a recycled row keeps the text it had
		// before.
		if (!from.equals("search")) {
			holder.company.setText(item.getCompanyName());
		}
		// DZprice takes priority over SalePrice. A blank guided price is written back into the
		// item as "0". The old price is shown struck through only when it is above the sale price:
		// DZprice "8" with guided "10" shows "￥8" and "   原价￥10" (original price), while guided
		// "8" or less hides it.
		if (!StringUtils.isEmpty(item.getDZprice())) {
			double salePrice = PriceUtils.getDouble(item.getDZprice());
			if (StringUtils.isEmpty(item.getGuidedPrice())) {
				item.setGuidedPrice("0");
			}
			double guidedPrice = PriceUtils.getDouble(item.getGuidedPrice());
			if (guidedPrice <= salePrice) {
				holder.oldPrice.setVisibility(View.GONE);
				holder.goodsPrice.setText("￥" + item.getDZprice());
			} else {
				holder.goodsPrice.setText("￥" + item.getDZprice());
				holder.oldPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setPaintFlags(
						holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.oldPrice.setText("   原价￥" + item.getGuidedPrice());
			}
		} else if (!StringUtils.isEmpty(item.getSalePrice())) {
			double salePrice = PriceUtils.getDouble(item.getSalePrice());
			if (StringUtils.isEmpty(item.getGuidedPrice())) {
				item.setGuidedPrice("0");
			}
			double guidedPrice = PriceUtils.getDouble(item.getGuidedPrice());
			if (guidedPrice <= salePrice) {
				holder.oldPrice.setVisibility(View.GONE);
				holder.goodsPrice.setText("￥" + item.getSalePrice());
			} else {
				holder.goodsPrice.setText("￥" + item.getSalePrice());
				holder.oldPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setPaintFlags(
						holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.oldPrice.setText("   原价￥" + item.getGuidedPrice());
			}
		}

	}

	private void initView(View v, ViewHolder holder) {
		holder.goodsImage = (ImageView) v.findViewById(R.id.iv_goods);
		holder.addCart = (ImageView) v.findViewById(R.id.iv_add_cart);
		holder.goodsTitle = (TextView) v.findViewById(R.id.tv_goods_introduce);
		holder.goodsPrice = (TextView) v.findViewById(R.id.tv_goods_price);
		holder.oldPrice = (TextView) v.findViewById(R.id.details_old_price);
		// The strike-through flag is added to the existing paint flags.
		holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.linearLayout = (LinearLayout) v.findViewById(R.id.ll_category2_root);
		holder.saleddone = (ImageView) v.findViewById(R.id.iv_saled_done);
		holder.company = (TextView) v.findViewById(R.id.details_company);
		holder.store_num = (TextView) v.findViewById(R.id.store_num);
		v.setTag(holder);
	}

	public void setOnAddCartLister(OnAddCartLister mOnAddCartLister) {
		this.mOnAddCartLister = mOnAddCartLister;
	}

	/**
	 * The host gets the list position of the tapped row and looks the item up in its own list.
	 */
	public interface OnAddCartLister {
		void onAddCart(int position);
	}
	
	/**
	 * Kind 0 opens Category2DetailsActivity with the extra "goodsid"; kind 2 (the fruit section)
	 * opens FruitDetailActivity with "GoodsID" and "MainEntrepotID"; any other kind does nothing.
	 */
	private void gotoDetails(Category2ListItem item) {
		if (item.getGoodsKind() == 0) {
			Intent intent = new Intent(context, Category2DetailsActivity.class);
			intent.putExtra("goodsid", item.getGoodsID());
			context.startActivity(intent);
		} else if(item.getGoodsKind() ==2){/*水果专区*/
			Intent intent = new Intent(context, FruitDetailActivity.class);
			intent.putExtra("GoodsID",item.getGoodsID());
			intent.putExtra("MainEntrepotID",item.getMainEntrepotID());
			context.startActivity(intent);
		}
	}
	
	class ViewHolder {
		LinearLayout linearLayout;
		ImageView goodsImage;
		ImageView addCart;
		TextView goodsTitle;
		TextView goodsPrice;
		TextView oldPrice;
		ImageView saleddone;
		TextView company;
		TextView store_num;
	}
}
