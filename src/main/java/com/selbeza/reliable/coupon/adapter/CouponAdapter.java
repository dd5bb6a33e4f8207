/*
 * Renders coupon rows for a ListView from a CouponBean list. getView inflates item_coupon_list
 * once per recycled row and caches its views in a ViewHolder tag. It then styles the row gray or
 * red and fills in value, place, type, minimum spend and date range. setDatas swaps the list and
 * the mode flag together and refreshes the list.
 */
package com.selbeza.reliable.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.coupon.bean.CouponBean;
import com.selbeza.reliable.utils.CommonUtils;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private Context context;
	private List<CouponBean> datas;
	/**
	 * When false, every row gets the gray style regardless of each coupon's own state.
	 */
	private boolean isAvailable = true;

	public List<CouponBean> getDatas() {
		return datas;
	}

	/**
	 * Keeps the caller's list itself, so later changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	public CouponAdapter(Context context, List<CouponBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setDatas(List<CouponBean> datas, boolean isAvailable) {
		// Empties the list held until now before adopting the new one, so a caller that still
		// holds the old list sees it cleared.
		this.datas.clear();
		this.datas = datas;
		this.isAvailable = isAvailable;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_coupon_list, null);
			holder.tv_coupon_value = (TextView) view
					.findViewById(R.id.tv_coupon_value);
			holder.tv_where = (TextView) view.findViewById(R.id.tv_where);
			holder.tv_category = (TextView) view.findViewById(R.id.tv_category);
			holder.tv_limit_money = (TextView) view
					.findViewById(R.id.tv_limit_money);
			holder.tv_limit_date = (TextView) view
					.findViewById(R.id.tv_limit_date);
			holder.iv_small_line = (ImageView) view
					.findViewById(R.id.iv_small_line);
			holder.iv_big_line = (ImageView) view.findViewById(R.id.iv_big_line);
			holder.coupon_root = (LinearLayout) view
					.findViewById(R.id.coupon_root);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		CouponBean bean = datas.get(position);

		// Gray when the coupon is used, past, or the adapter is in unavailable mode. Both branches
		// set the same five views, so a recycled row never keeps the previous row's colors.
		if (bean.isBeenUsed() || bean.ispast()||!isAvailable) {
			holder.iv_small_line.setImageResource(R.mipmap.coupon_small_line_gray);
			holder.iv_big_line.setBackgroundResource(R.mipmap.coupon_big_line_gray);
			holder.coupon_root.setBackgroundResource(R.mipmap.coupon_bg_gray);
			holder.tv_coupon_value.setTextColor(context.getResources().getColor(R.color.bianmin_tip_primary));
			holder.tv_limit_money.setTextColor(context.getResources().getColor(R.color.bianmin_tip_primary));
		} else {
			holder.iv_small_line.setImageResource(R.mipmap.coupon_small_line_red);
			holder.iv_big_line.setBackgroundResource(R.mipmap.coupon_big_line_red);
			holder.coupon_root.setBackgroundResource(R.mipmap.coupon_bg_red);
			holder.tv_coupon_value.setTextColor(context.getResources().getColor(R.color.title_bg));
			holder.tv_limit_money.setTextColor(context.getResources().getColor(R.color.title_bg));
		}

		holder.tv_coupon_value.setText("¥ " + bean.getValue());
		holder.tv_where.setText(bean.getUniversitysName());
		holder.tv_category.setText("(" + bean.getTypesName() + ")");
		// For a RestrictValue of 100 this reads "满100元可用".
		holder.tv_limit_money.setText("满" + bean.getRestrictValue() + "元可用");
		// Both dates go through CommonUtils.getDateTime and are joined with "至".
		holder.tv_limit_date.setText(CommonUtils.getDateTime(bean.getDateBegin())+"至"+
				CommonUtils.getDateTime(bean.getDateEnd()));
		return view;
	}

	class ViewHolder {
		TextView tv_coupon_value;
		TextView tv_where;
		TextView tv_category;
		TextView tv_limit_money;
		TextView tv_limit_date;
		ImageView iv_small_line;
		ImageView iv_big_line;
		LinearLayout coupon_root;
	}

}
