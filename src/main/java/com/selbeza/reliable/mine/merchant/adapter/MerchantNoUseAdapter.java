/*
 * Turns a list of merchant orders into rows for a list view. Each row shows the first order image,
 * the company and goods name, the quantity, the actual unit price and a shortened validity date.
 * The list is held by reference, so the owner changes it and then notifies the adapter for rows to
 * refresh. getView reuses recycled rows through a ViewHolder stored as the view's tag, and each
 * bound field is set on every call so it overwrites the previous row's content.
 */
package com.selbeza.reliable.mine.merchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.bean.ShangPinImgBean;
import com.selbeza.reliable.mine.merchant.bean.MerchantOrder;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 商家订单-未消费
 */
public class MerchantNoUseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Caller's list, not a copy; getCount and getItem read it live.
     */
    private List<MerchantOrder> datas;

    public MerchantNoUseAdapter(Context context, List<MerchantOrder> datas) {
        this.context = context;
        this.datas = datas;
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
        // The position doubles as the id, so ids change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a ViewHolder tag; otherwise the cached holder is reused and the
        // lookups are skipped.
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the root's layout params
            // from the XML.
            view = LayoutInflater.from(context).inflate(R.layout.activity_mine_merchantorderlist, null);
            holder.iv_shangjiaorder = (ImageView) view.findViewById(R.id.iv_shangjiaorder);
            holder.tv_shangjiaorder_title = (TextView) view.findViewById(R.id.tv_shangjiaorder_title);
            holder.tv_shangjiaorder_count = (TextView) view.findViewById(R.id.tv_shangjiaorder_count);
            holder.tv_shangjiaorder_money = (TextView) view.findViewById(R.id.tv_shangjiaorder_money);
            holder.tv_shangjiaorder_time = (TextView) view.findViewById(R.id.tv_shangjiaorder_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MerchantOrder merchantOrder = datas.get(i);
        if (merchantOrder != null) {
            // With no images, the image view shows the no-picture placeholder.
            if (merchantOrder.getOrderimage() != null && merchantOrder.getOrderimage().size() != 0) {
                ImageUtils.showImage(((ShangPinImgBean) merchantOrder.getOrderimage().get(0)).getImgUrl(), holder.iv_shangjiaorder);
            } else {
                holder.iv_shangjiaorder.setImageResource(R.mipmap.no_pic_logy);
            }
            holder.tv_shangjiaorder_title.setText(merchantOrder.getCompanyName() + "：" + merchantOrder.getGoodsName());
            holder.tv_shangjiaorder_count.setText("数量：" + merchantOrder.getNum());
            holder.tv_shangjiaorder_money.setText("金额：¥" + merchantOrder.getActualUnitPrice());
            // A null or empty date clears the time row.
            if (!TextUtils.isEmpty(merchantOrder.getValidityDate())) {
                // Only the first 10 characters are kept. For example, a 19-character date-time
                // value is cut down to its first 10; a shorter one is shown whole.
                String validityDate = merchantOrder.getValidityDate();
                holder.tv_shangjiaorder_time.setText("有效期至：" + (validityDate.length() > 10 ? validityDate.substring(0, 10) : validityDate));
            } else {
                // Clearing here matters because a recycled row may still hold the previous order's
                // date.
                holder.tv_shangjiaorder_time.setText("");
            }
        }
        return view;
    }

    /**
     * Caches the row's child views so recycled rows avoid repeated findViewById calls.
     */
    class ViewHolder {
        ImageView iv_shangjiaorder;
        TextView tv_shangjiaorder_title;
        TextView tv_shangjiaorder_count;
        TextView tv_shangjiaorder_money;
        TextView tv_shangjiaorder_time;
    }
}
