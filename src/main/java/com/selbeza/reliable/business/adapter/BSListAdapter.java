/*
 * Shows merchants as list rows with a door image, a name, a shortened address, a distance, a star
 * rating and score text. The lower part of each row depends on a type set through setCustomType.
 * Type 6 shows the delivery block with a fixed delivery time, a minimum order and a delivery fee.
 * Any other type hides that block and shows the per-person spend when there is one. getView reads
 * the type while binding, so it has to be set before rows are drawn.
 */
package com.selbeza.reliable.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class BSListAdapter extends BaseAdapter {


    /**
     * Defaults to 0, which takes the non-delivery layout; only the value 6 selects the delivery
     * layout.
     */
    private int CustomType;
    private Context context;
    private List<BSBean> datas;

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old layout until
     * they are rebound.
     */
    public void setCustomType(int customType) {
        CustomType = customType;
    }

    public BSListAdapter(Context context, List<BSBean> datas) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and looks up child views only for a new row; a recycled row brings its holder
        // back through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).
                    inflate(R.layout.item_shangjia, null);
            holder.shangjiaimage = (ImageView) view.findViewById(R.id.shangjia_image);
            holder.shangjianame = (TextView) view.findViewById(R.id.shangjia_name);
            holder.shangjiapingjia = (TextView) view.findViewById(R.id.shangjia_pingjia);
            holder.shangjiaaddress = (TextView) view.findViewById(R.id.shangjia_address);
            holder.tv_send_price = (TextView) view.findViewById(R.id.tv_send_price);
            holder.tv_send_time = (TextView) view.findViewById(R.id.tv_send_time);
            holder.tv_start_price = (TextView) view.findViewById(R.id.tv_start_price);
            holder.shangjiajuli = (TextView) view.findViewById(R.id.shangjia_juli);
            holder.goodsStar1 = (ImageView) view.findViewById(R.id.goodsStar1);
            holder.goodsStar2 = (ImageView) view.findViewById(R.id.goodsStar2);
            holder.goodsStar3 = (ImageView) view.findViewById(R.id.goodsStar3);
            holder.goodsStar4 = (ImageView) view.findViewById(R.id.goodsStar4);
            holder.goodsStar5 = (ImageView) view.findViewById(R.id.goodsStar5);
            holder.ll_takeaway_info = (LinearLayout) view.findViewById(R.id.ll_takeaway_info);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BSBean bsBean = datas.get(i);
        ImageUtils.showImage(bsBean.getDoorImg(), holder.shangjiaimage);
        holder.shangjianame.setText(bsBean.getBusinessName());
        holder.shangjiaaddress.setText(bsBean.getBusinessAddress());
        // Distance is treated as kilometres and floored to one decimal. For 0.125, floor(1250)/10
        // gives "125.0m". For 3.0, floor(30)/10 gives "3.0km".
        if (bsBean.getJuLi() <= 1.0) {
            holder.shangjiajuli.setText(Math.floor(1000 * bsBean.getJuLi() * 10) / 10 + "m");
        } else {
            holder.shangjiajuli.setText(Math.floor(10 * bsBean.getJuLi()) / 10 + "km");
        }

        // Addresses over 12 characters are cut to 10 plus "...", null becomes empty, and this text
        // replaces the untrimmed one set above.
        String address = bsBean.getBusinessAddress();
        if (address != null) {
            if (address.length() > 12) {
                address = address.substring(0, 10) + "...";
            }
        } else {
            address = "";
        }
        holder.shangjiaaddress.setText(address);
        // Each of the five star images is passed the same average score with its position from 1
        // to 5.
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar1, 1);
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar2, 2);
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar3, 3);
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar4, 4);
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar5, 5);
        // One decimal in the device locale, for example 4.0 shows as "4.0分".
        holder.shangjiapingjia.setText(String.format(Locale.getDefault(), "%.1f分", bsBean.getAverageScore()));
        if (CustomType != 6) {
            // INVISIBLE rather than GONE keeps the block's space in the row layout.
            holder.ll_takeaway_info.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(bsBean.getPerConsumer())) {
                // a recycled row may have hidden this view
                holder.tv_send_time.setVisibility(View.VISIBLE);
                // For a per-person value "45", this shows "¥45/人".
                holder.tv_send_time.setText("¥" + bsBean.getPerConsumer() + "/人");
            } else {
                // Hidden when empty, so a recycled row cannot keep another merchant's spend.
                holder.tv_send_time.setVisibility(View.INVISIBLE);
            }
        } else {
            // Both views are shown again here, because a row recycled from the other layout may
            // have them hidden.
            holder.ll_takeaway_info.setVisibility(View.VISIBLE);
            holder.tv_send_time.setVisibility(View.VISIBLE);
            holder.tv_send_time.setText("30分钟");
            // The minimum order and the fee each follow the StringUtils currency symbol, with "起送"
            // after the minimum and "配送费" before the fee.
            holder.tv_start_price.setText(StringUtils.getRMBSymbol() + bsBean.getStartDeliveryPrice() + "起送");
            holder.tv_send_price.setText("配送费" + StringUtils.getRMBSymbol() + bsBean.getDeliveryPrice());
        }

        return view;
    }

    /**
     * Caches the child views of one merchant row, including the delivery block that getView shows
     * or hides.
     */
    class ViewHolder {

        ImageView shangjiaimage;
        TextView shangjianame;
        TextView shangjiapingjia;
        TextView shangjiaaddress;
        TextView shangjiajuli, tv_send_price, tv_send_time, tv_start_price;

        LinearLayout ll_takeaway_info;
        ImageView goodsStar1, goodsStar2, goodsStar3, goodsStar4, goodsStar5;
    }

}
