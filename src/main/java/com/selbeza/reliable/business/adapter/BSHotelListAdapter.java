/*
 * Shows hotel merchants as list rows with a door image, a name, a shortened address, a distance,
 * the lowest price, a five-star rating and the score as text. getView reuses rows through a
 * ViewHolder kept in the view tag. It sets every field from the BSBean at that position, so a
 * recycled row keeps none of its old values.
 */
package com.selbeza.reliable.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * 酒店商家列表
 */
public class BSHotelListAdapter extends BaseAdapter {


    private Context context;
    private List<BSBean> datas;

    public BSHotelListAdapter(Context context, List<BSBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The count follows the held list; the owner's changes to it show after
        // notifyDataSetChanged.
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
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_shangjia_hotel, null);
            holder.shangjiaimage = (ImageView) view.findViewById(R.id.shangjia_image);
            holder.shangjianame = (TextView) view.findViewById(R.id.shangjia_name);
            holder.shangjiapingjia = (TextView) view.findViewById(R.id.shangjia_pingjia);
            holder.shangjiaaddress = (TextView) view.findViewById(R.id.shangjia_address);
            holder.shangjiajuli = (TextView) view.findViewById(R.id.shangjia_juli);
            holder.tv_price = (TextView) view.findViewById(R.id.shangjia_price);
            holder.goodsStar1 = (ImageView) view.findViewById(R.id.goodsStar1);
            holder.goodsStar2 = (ImageView) view.findViewById(R.id.goodsStar2);
            holder.goodsStar3 = (ImageView) view.findViewById(R.id.goodsStar3);
            holder.goodsStar4 = (ImageView) view.findViewById(R.id.goodsStar4);
            holder.goodsStar5 = (ImageView) view.findViewById(R.id.goodsStar5);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BSBean bsBean = datas.get(i);
        ImageUtils.showImage(bsBean.getDoorImg(), holder.shangjiaimage);
        holder.shangjianame.setText(bsBean.getBusinessName());
        holder.shangjiaaddress.setText(bsBean.getBusinessAddress());
        // The lowest price is prefixed with the currency symbol from StringUtils and followed by
        // "起", marking it as a starting price.
        holder.tv_price.setText(StringUtils.getRMBSymbol() + bsBean.getMinPrice() + "起");
        // Distance is treated as kilometres and floored, not rounded, to one decimal. For 0.5,
        // floor(5000)/10 gives "500.0m". For 1.25, floor(12.5)/10 gives "1.2km". Exactly 1.0 still
        // shows as "1000.0m".
        if (bsBean.getJuLi() <= 1.0) {
            holder.shangjiajuli.setText(Math.floor(1000 * bsBean.getJuLi() * 10) / 10 + "m");
        } else {
            holder.shangjiajuli.setText(Math.floor(10 * bsBean.getJuLi()) / 10 + "km");
        }

        // Addresses longer than 12 characters keep their first 10 plus "...", while null shows as
        // empty; this replaces the untrimmed text set above.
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
        // Formats the score with one decimal in the device locale, so 3.5 shows as "3.5分", and
        // locales with a decimal comma give "3,5分".
        holder.shangjiapingjia.setText(String.format(Locale.getDefault(), "%.1f分", bsBean.getAverageScore()));

        return view;
    }

    /**
     * Caches the child views of one hotel row, found once at inflation.
     */
    class ViewHolder {

        ImageView shangjiaimage;
        TextView shangjianame;
        TextView shangjiapingjia;
        TextView shangjiaaddress;
        TextView shangjiajuli;
        TextView tv_price;

        ImageView goodsStar1, goodsStar2, goodsStar3, goodsStar4, goodsStar5;
    }

}
