/*
 * Binds merchant orders to list rows using the same row layout as the unused-order adapter. Each
 * row gets a title from the company and goods name, the quantity, the actual unit price, the
 * validity date cut to ten characters, and the first order image or a placeholder. The adapter
 * reads the caller's list directly, so list changes appear after the adapter is notified. Rows are
 * recycled through a ViewHolder tag, and for a non-null order every view is rewritten on each
 * bind, so no stale content carries over.
 */
package com.selbeza.reliable.mine.merchant.adapter;

import android.content.Context;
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
 * 商家订单列表
 */
public class MerchantOrderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller, not copied.
     */
    private List<MerchantOrder> datas;

    public MerchantOrderListAdapter(Context context, List<MerchantOrder> datas) {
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
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // With no recycled view, the row is inflated and its children are cached in a ViewHolder
        // set as the tag; otherwise the cached holder is fetched.
        if (view == null) {
            holder = new ViewHolder();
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
            // The title joins the company name and the goods name with a full-width colon.
            holder.tv_shangjiaorder_title.setText(merchantOrder.getCompanyName() + "：" + merchantOrder.getGoodsName());
            holder.tv_shangjiaorder_count.setText("数量：" + merchantOrder.getNum());
            holder.tv_shangjiaorder_money.setText("金额：¥" + merchantOrder.getActualUnitPrice());
            // Keeps only the first 10 characters of the validity date; a shorter one is shown whole.
            String validityDate = merchantOrder.getValidityDate();
            holder.tv_shangjiaorder_time.setText("有效期至：" + (validityDate.length() > 10 ? validityDate.substring(0, 10) : validityDate));
            // With no images, the image view shows the no-picture placeholder.
            if (merchantOrder.getOrderimage()!=null&&merchantOrder.getOrderimage().size() != 0) {
                ImageUtils.showImage(((ShangPinImgBean) merchantOrder.getOrderimage().get(0)).getImgUrl(), holder.iv_shangjiaorder);
            } else {
                holder.iv_shangjiaorder.setImageResource(R.mipmap.no_pic_logy);
            }
        }
        return view;
    }

    /**
     * Holds the row's child views, so binding skips findViewById after the first inflate.
     */
    class ViewHolder {
        ImageView iv_shangjiaorder;
        TextView tv_shangjiaorder_title;
        TextView tv_shangjiaorder_count;
        TextView tv_shangjiaorder_money;
        TextView tv_shangjiaorder_time;
    }
}
