/*
 * Binds shopping-cart rows and reports each row's add, subtract and check taps to listeners set by
 * the screen. getView inflates or reuses a row and stores its ViewHolder in the shared holder
 * field. showContent then fills the row and clickable wires its taps, both through that field, so
 * they must run right after it is set. The selection lives in cartListInfos, keyed by CGID: the
 * adapter draws check marks from it, drops over-stock items from it outside edit mode, and gives
 * callers the live map. Tapping a row body opens a goods detail screen unless the takeaway type is
 * 2 or 3.
 */
package com.selbeza.reliable.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.bean.CartListItem;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartListAdapter extends BaseAdapter
{
	private Context context;
	private int index = -1;
	private List<CartListItem.CartListInfo> datas;
	/**
	 * Holder of the row being bound. Each getView call overwrites it, so it is valid only during
	 * that call.
	 */
	private ViewHolder holder;
	private boolean isEdit;

	private OnAddClickListener mOnAddClickListener = null;
	private OnSubClickListener mOnSubClickListener = null;
	private OnCheckedClickListener mOnCheckedClickListener = null;
	/**
	 * Selected cart items keyed by CGID. setEdit empties it, and callers fill it through the map
	 * returned by getCartListInfos.
	 */
	private Map<String,CartListItem.CartListInfo> cartListInfos=new HashMap<String,CartListItem.CartListInfo>();

	public CartListAdapter(Context context, List<CartListItem.CartListInfo> datas)
	{
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Switching edit mode drops every selection and redraws all rows.
	 */
	public void setEdit(boolean isEdit)
	{
		cartListInfos.clear();
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	/**
	 * Returns the map itself, so a caller's changes show on the next redraw.
	 */
	public Map<String,CartListItem.CartListInfo> getCartListInfos(){
		return cartListInfos;
	}
	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int i)
	{
		return datas.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	/**
	 * 页面初始化求均放到getView得初始化方法中。
	 *
	 * @param i
	 * @param view
	 * @param viewGroup
	 * @return
	 */
	@Override
	@SuppressLint("InflateParams")
	public View getView(final int i, View view, ViewGroup viewGroup)
	{
		// A new row gets a fresh holder, and a recycled row brings back the holder saved in its
		// tag.
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.item_cart_list, null);
			holder = new ViewHolder();
			initView(view);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		showContent(i);
		clickable(i);
		return view;
	}

	private void initView(View convertView)
	{
		holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
		holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods);
		holder.goodsTitle = (TextView) convertView.findViewById(R.id.tv_goods_name);
		holder.cart_sub = (ImageView) convertView.findViewById(R.id.cart_sub);
		holder.cart_num = (TextView) convertView.findViewById(R.id.cart_num);
		holder.cart_add = (ImageView) convertView.findViewById(R.id.cart_add);
		holder.saleddone = (ImageView) convertView.findViewById(R.id.iv_saled_done);
		holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_sum_price);
		holder.company = (TextView) convertView.findViewById(R.id.tv_company);
		holder.pstype = (TextView) convertView.findViewById(R.id.tv_pstype);
		holder.item_market_cart_root = (RelativeLayout) convertView.findViewById(R.id.item_market_cart_root);
		holder.weekName = (TextView) convertView.findViewById(R.id.tv_weekname);
		holder.date = (TextView) convertView.findViewById(R.id.tv_date);
		holder.isSpecSale = (TextView) convertView.findViewById(R.id.tv_spec_sale_flag);
		holder.salePrice = (TextView) convertView.findViewById(R.id.tv_saleprice);
		// The holder is tagged on the row and on the check, minus and plus views. Code that
		// receives only one of those views can then reach the holder for the whole row.
		convertView.setTag(holder);
		holder.iv_checked.setTag(holder);
		holder.cart_sub.setTag(holder);
		holder.cart_add.setTag(holder);
	}

	/**
	 * 加入点击跳转
	 *
	 * @param position
	 */
	private void clickable(final int position)
	{
		// Listeners are set again on every bind, because a recycled row would otherwise keep the
		// position of the row it showed before.
		holder.item_market_cart_root.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoCategory2DetailsActivity(position);
			}
		});

		holder.cart_add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnAddClickListener != null)
				{
					mOnAddClickListener.onAddClick(v, position);
				}
			}
		});

		// With the quantity exactly "1" the minus tap is removed, so the quantity can't drop below
		// one. The test is a string match, so "1.0" keeps the listener.
		if (!datas.get(position).getNum().equals("1"))
		{
			holder.cart_sub.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mOnSubClickListener != null)
					{
						mOnSubClickListener.onSubClick(v, position);
					}
				}
			});
		}
		else
		{
			holder.cart_sub.setOnClickListener(null);
		}
		holder.iv_checked.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnCheckedClickListener != null)
				{
					mOnCheckedClickListener.onCheckedClick(v, position);
				}
			}
		});
	}

	private void gotoCategory2DetailsActivity(int position)
	{
		CartListItem.CartListInfo info = datas.get(position);
		// Takeaway types "2" and "3" have no detail screen, so tapping them does nothing.
		if (!info.getTakeawayType().equals("2") && !(info.getTakeawayType().equals("3")))
		{
			Intent intent;
			// Fruit (kind 2) and normal goods open different screens with different extra keys;
			// both also receive the entrepot ID.
			if (info.getGoodsKind() == 2)
			{
				// 水果
				intent = new Intent(context, FruitDetailActivity.class);
				intent.putExtra("title", info.getAnotherName());
				intent.putExtra("GoodsID", info.getGoodsID());
				intent.putExtra("saleprice", info.getUnitPrice());
				intent.putExtra("discountprice", info.getActualUnitPrice());
			}
			else
			{
				// 普通商品
				intent = new Intent(context, Category2DetailsActivity.class);
				intent.putExtra("typeid", info.getTypeID());
				intent.putExtra("goodsid", info.getGoodsID());
				intent.putExtra("SpecID", info.getSpecID());
				intent.putExtra("spectype", info.getSpecialType());
			}
			intent.putExtra("MainEntrepotID", info.getEntrepotID());
			context.startActivity(intent);

		}
	}

	private void showContent(int position)
	{
		CartListItem.CartListInfo item = datas.get(position);
		if (item != null)
		{
			holder.saleddone.setTag(position);

			// 系统商品状态
			if (StringUtils.isEmpty(item.getGoodsNum()))
			{
				// An empty stock is written back as "0" on the item itself, so the parseDouble
				// below gets a number.
				item.setGoodsNum("0");
			}
			// 已售完状态:库存量<=0||预约日期早于当前日期
			if ((Double.parseDouble(item.getGoodsNum())<=0) || (!TextUtils.isEmpty(item.getBookingDate()) && Integer.parseInt(BeanUtils.numberDeal(item.getBookingDate().replace("-", ""))) < Integer.parseInt(BeanUtils.numberDeal(item.getCurrentTime().replace("-", "")))))
			{
				// Sold-out branch: stock at or below zero, or a booking date smaller than the
				// current time. Both dates are compared as integers after '-' is removed and
				// BeanUtils.numberDeal is applied; for example, stock "0.0" alone marks the item
				// sold out.
				if (position == Integer.parseInt(holder.saleddone.getTag().toString()))
				{
					holder.saleddone.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (position == Integer.parseInt(holder.saleddone.getTag().toString()))
				{
					holder.saleddone.setVisibility(View.GONE);
				}

			}
			// 失效状态
			if (item.getIsInvalid())
			{
				// An invalid item shows the badge with the invalid image even when the stock check
				// has hidden it.
				holder.saleddone.setVisibility(View.VISIBLE);
				holder.saleddone.setImageResource(R.mipmap.ic_good_invalid);
			}

			holder.goodsImage.setTag(item.getImg1());
			if (holder.goodsImage.getTag().equals(item.getImg1()))
				ImageUtils.showImage(item.getImg1(), holder.goodsImage);
			// The quantity is shown as its integer part, so "2.0" shows as 2. The subtotal
			// multiplies the quantity by the actual unit price.
			double num = PriceUtils.getDouble(item.getNum());
			holder.cart_num.setText(""+(int)num);
			holder.date.setText(item.getBookingDate());
			holder.salePrice.setText("小计:￥" + PriceUtils.multiply(item.getNum(), item.getActualUnitPrice()));
			holder.goodsPrice.setText("￥" + item.getActualUnitPrice());
			holder.goodsTitle.setText(item.getAnotherName());
			holder.weekName.setText("库存：" + datas.get(position).getGoodsNum());

			// 当库存量小于购物车中的数量时默认不选中
			if (!isEdit)
			{
				// Outside edit mode, an item whose stock is below its cart quantity (for example
				// stock 1, quantity 3) is removed from the selection on each bind and is drawn
				// unchecked.
				if (PriceUtils.getDouble(datas.get(position).getGoodsNum()) < num)
				{
					cartListInfos.remove(datas.get(position).getCGID());
				}
			}

			// 数量为1时处于不可点击状态
			if ((int) Double.parseDouble(item.getNum()) != 1)
			{
				// Only a quantity other than 1 sets the active minus background and the clickable
				// state here.
				holder.cart_sub.setBackgroundResource(R.mipmap.market_category2_details_sub_clickable);
				holder.cart_sub.setClickable(true);
			}

			if (cartListInfos.containsKey(datas.get(position).getCGID()))
			{
				// The check mark follows map membership alone.
				holder.iv_checked.setImageResource(R.mipmap.checked);
			}
			else
			{
				holder.iv_checked.setImageResource(R.mipmap.uncheck);
			}

			if ("1".equalsIgnoreCase(item.getIsSpecSelling()))
			{
				holder.isSpecSale.setVisibility(View.VISIBLE);
				//0 限时抢购 8 新人专区
				if (item.getSpecialType() == 0)
				{
					holder.isSpecSale.setText("限时抢购");
				}
				if (8 == item.getSpecialType())
				{
					holder.isSpecSale.setText("新人专区");
				}
			}
			else
			{
				// INVISIBLE hides the badge but keeps its space in the row layout.
				holder.isSpecSale.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * iv_checked, cart_num and cart_sub are public, so code holding the holder from a view tag can
	 * reach those views.
	 */
	public class ViewHolder
	{
		public ImageView iv_checked;
		ImageView goodsImage;
		TextView goodsTitle;
		TextView pstype;
		TextView company;
		TextView salePrice;
		TextView weekName;
		TextView date;
		TextView goodsPrice;
		TextView isSpecSale;
		public TextView cart_num;
		public ImageView cart_sub;
		ImageView cart_add;
		ImageView saleddone;
		RelativeLayout item_market_cart_root;
	}

	/**
	 * Each callback receives the tapped view, whose tag holds the row's ViewHolder, and the row
	 * position bound at that time.
	 */
	public interface OnAddClickListener
	{
		void onAddClick(View v, int i);
	}

	public void setOnAddClickListener(OnAddClickListener l)
	{
		mOnAddClickListener = l;
	}

	public interface OnSubClickListener
	{
		void onSubClick(View v, int i);
	}

	public void setOnSubClickListener(OnSubClickListener l)
	{
		mOnSubClickListener = l;
	}

	public interface OnCheckedClickListener
	{
		void onCheckedClick(View v, int i);
	}

	public void setOnCheckedClickListener(OnCheckedClickListener l)
	{
		mOnCheckedClickListener = l;
	}
}
