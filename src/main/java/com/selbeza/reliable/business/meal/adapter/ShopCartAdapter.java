package com.selbeza.reliable.business.meal.adapter;

import android.content.Context;
import android.view.View;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.business.meal.assistant.ShopToDetailListener;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * The cart popup of the menu screen: one row per chosen dish with − / count / +. It holds the
 * screen's own cart list. + and − change the dish's Num and report it ("1" up, "2" down); the last
 * − reports the dish as removed.
 */
public class ShopCartAdapter extends CommonAdapter<MealRight> {

	private ShopToDetailListener shopToDetailListener;

	public ShopCartAdapter(Context context, List<MealRight> products) {
		super(context, R.layout.item_meal_cart);
		mDatas = products;
	}

	public void setShopToDetailListener(ShopToDetailListener shopToDetailListener) {
		this.shopToDetailListener = shopToDetailListener;
	}

	@Override
	public void convert(ViewHolder helper, final MealRight item) {
		helper.setText(R.id.tv_name, item.getGoodsName());
		helper.setText(R.id.tv_price, StringUtils.getRMBSymbol() + item.getSellingPrice());
		helper.setText(R.id.tv_num, String.valueOf(item.getNum()));
		helper.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setNum(item.getNum() + 1);
				notifyDataSetChanged();
				if (shopToDetailListener != null) {
					shopToDetailListener.onUpdateDetailList(item, "1");
				}
			}
		});
		helper.setOnClickListener(R.id.iv_sub, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getNum() < 1) {
					return;
				}
				item.setNum(item.getNum() - 1);
				notifyDataSetChanged();
				if (shopToDetailListener == null) {
					return;
				}
				if (item.getNum() == 0) {
					shopToDetailListener.onRemovePriduct(item);
				} else {
					shopToDetailListener.onUpdateDetailList(item, "2");
				}
			}
		});
	}
}
