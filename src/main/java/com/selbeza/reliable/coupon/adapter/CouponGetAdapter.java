/*
 * Lists coupons that can be claimed and reports claim taps to a listener. getView reuses rows
 * through a ViewHolder and grays out coupons with no stock left or already received. For the other
 * rows it attaches a click handler on btn_get that passes the row position to GetCouponListener.
 * The list starts empty, and setDatas replaces it by reference.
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

import java.util.ArrayList;
import java.util.List;

public class CouponGetAdapter extends BaseAdapter {

	private Context context;
	private List<CouponBean> datas;

	/**
	 * Replaces the reference without copying or clearing, so the caller's list becomes the
	 * adapter's data.
	 */
	public void setDatas(List<CouponBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public List<CouponBean> getDatas() {
		return datas;
	}

	public CouponGetAdapter(Context context) {
		this.context = context;
		// Starts empty so getCount returns 0 until setDatas is called.
		datas = new ArrayList<>();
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_get_coupon, null);
			holder.tv_coupon_value = (TextView) view
					.findViewById(R.id.tv_coupon_value);
			holder.tv_where = (TextView) view.findViewById(R.id.tv_where);
			holder.tv_category = (TextView) view.findViewById(R.id.tv_category);
			holder.tv_limit_money = (TextView) view
					.findViewById(R.id.tv_limit_money);
			holder.tv_limit_num = (TextView) view
					.findViewById(R.id.tv_limit_num);
			holder.tv_laibaoquan = (TextView) view
					.findViewById(R.id.tv_laibaoquan);
			holder.iv_small_line = (ImageView) view
					.findViewById(R.id.iv_small_line);
			holder.btn_get = (ImageView) view.findViewById(R.id.btn_get);
			holder.ll_num = (LinearLayout) view.findViewById(R.id.ll_num);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final CouponBean bean = datas.get(position);
		// A row is inactive when Surplus is 0 or IsReceive is exactly the string "true". Any other
		// IsReceive value with stock left keeps the row active.
		if (bean.getSurplus() == 0 || "true".equals(bean.getIsReceive())) {
			holder.iv_small_line
					.setImageResource(R.mipmap.coupon_small_line_gray);
			holder.ll_num.setBackgroundResource(R.mipmap.coupon_get_bg_gray);
			holder.tv_laibaoquan
					.setBackgroundResource(R.mipmap.coupon_get_quan_gray);
			holder.tv_limit_num.setTextColor(context.getResources().getColor(
					R.color.bianmin_tip_primary));
			holder.tv_limit_money.setTextColor(context.getResources().getColor(
					R.color.bianmin_tip_primary));
			holder.tv_coupon_value.setTextColor(context.getResources().getColor(
					R.color.bianmin_tip_primary));
			// Inactive rows use a different button image when already received than when out of
			// stock.
			if ("true".equals(bean.getIsReceive())) {
				holder.btn_get.setImageResource(R.mipmap.coupon_get_linged);
			} else {
				holder.btn_get.setImageResource(R.mipmap.coupon_get_end);
			}
			// Cleared because the view may be recycled from an active row whose listener would
			// otherwise still fire.
			holder.btn_get.setOnClickListener(null);
		} else {
			holder.iv_small_line
					.setImageResource(R.mipmap.coupon_small_line_red);
			holder.ll_num.setBackgroundResource(R.mipmap.coupon_get_bg_green);
			holder.tv_laibaoquan
					.setBackgroundResource(R.mipmap.coupon_get_quan_red);
			holder.tv_limit_num.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_limit_money.setTextColor(context.getResources().getColor(
					R.color.title_bg));
			holder.tv_coupon_value.setTextColor(context.getResources().getColor(
					R.color.title_bg));
			holder.btn_get.setImageResource(R.mipmap.coupon_get_ling);
            // The captured position is the index into datas at bind time, and it is passed on only
            // if a listener has been set.
            holder.btn_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mGetCouponListener != null){
                        mGetCouponListener.onGetCoupon(position);
                    }
                }
            });
		}

		holder.tv_coupon_value.setText("¥ " + bean.getValue());
		holder.tv_where.setText(bean.getName());
		holder.tv_category.setText("(" + bean.getTypesName() + ")");
		holder.tv_limit_money.setText("满" + bean.getRestrictValue() + "元可用");
		// A Surplus of 5 displays as "剩余(5)张".
		holder.tv_limit_num.setText("剩余" + "(" + bean.getSurplus() + ")张");
		return view;
	}

    private GetCouponListener mGetCouponListener;
    public void setmGetCouponListener(GetCouponListener mGetCouponListener) {
        this.mGetCouponListener = mGetCouponListener;
    }
    /**
     * Implemented by the owner of the list to act on a claim; index is the row position in
     * getDatas().
     */
    public interface GetCouponListener{
        void onGetCoupon(int index);
    }
	class ViewHolder {
		TextView tv_coupon_value;
		TextView tv_where;
		TextView tv_category;
		TextView tv_limit_money;
		TextView tv_limit_num;
		TextView tv_laibaoquan;
		LinearLayout ll_num;

		ImageView btn_get;
		ImageView iv_small_line;
	}

}
