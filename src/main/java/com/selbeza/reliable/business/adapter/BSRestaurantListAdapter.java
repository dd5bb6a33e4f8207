/*
 * Binds merchant rows: image, name, shortened address, distance, a five-star score, and either
 * per-person spending or delivery details. getView reuses row views through a ViewHolder kept in
 * the tag and fills every field on each call from the BSBean at that position. setCustomType picks
 * which of the two info layouts rows use; it makes no redraw call, so it is set before the list is
 * shown or followed by notifyDataSetChanged.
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

public class BSRestaurantListAdapter extends BaseAdapter {
    private List<BSBean> datas;
    private Context context;
    /**
     * Display mode read in getView; only the value 6 shows delivery info, and the default 0 shows
     * per-person spending.
     */
    private int CustomType;

    public void setCustomType(int customType) {
        CustomType = customType;
    }

    public BSRestaurantListAdapter(Context context, List<BSBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Every item in the list gets a row; an empty list shows none.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shangjia, null);
            holder.shangjiaimage = (ImageView) convertView.findViewById(R.id.shangjia_image);
            holder.shangjianame = (TextView) convertView.findViewById(R.id.shangjia_name);
            holder.shangjiapingjia = (TextView) convertView.findViewById(R.id.shangjia_pingjia);
            holder.shangjiaaddress = (TextView) convertView.findViewById(R.id.shangjia_address);
            holder.tv_send_price = (TextView) convertView.findViewById(R.id.tv_send_price);
            holder.tv_send_time = (TextView) convertView.findViewById(R.id.tv_send_time);
            holder.tv_start_price = (TextView) convertView.findViewById(R.id.tv_start_price);
            holder.shangjiajuli = (TextView) convertView.findViewById(R.id.shangjia_juli);
            holder.goodsStar1 = (ImageView) convertView.findViewById(R.id.goodsStar1);
            holder.goodsStar2 = (ImageView) convertView.findViewById(R.id.goodsStar2);
            holder.goodsStar3 = (ImageView) convertView.findViewById(R.id.goodsStar3);
            holder.goodsStar4 = (ImageView) convertView.findViewById(R.id.goodsStar4);
            holder.goodsStar5 = (ImageView) convertView.findViewById(R.id.goodsStar5);
            holder.ll_takeaway_info = (LinearLayout) convertView.findViewById(R.id.ll_takeaway_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BSBean shangjia = datas.get(position);
        ImageUtils.showImage(shangjia.getDoorImg(), holder.shangjiaimage);
        holder.shangjianame.setText(shangjia.getBusinessName());
        holder.shangjiaaddress.setText(shangjia.getBusinessAddress());

        // Distances up to 1 are multiplied by 1000 and shown with "m", larger ones with "km", both
        // cut down (not rounded) to one decimal: 0.25 gives "250.0m", 2.35 gives "2.3km".
        if (shangjia.getJuLi() <= 1) {
            holder.shangjiajuli.setText(Math.floor(shangjia.getJuLi() * 1000 * 10) / 10 + "m");
        } else {
            holder.shangjiajuli.setText(Math.floor(shangjia.getJuLi() * 10) / 10 + "km");
        }
        // An address longer than 12 characters keeps its first 10 and gets "...", so 15 characters
        // show as 13; 11 or 12 stay whole, and null shows empty. This text replaces the one set a
        // few lines above.
        String address = shangjia.getBusinessAddress();
        if (address != null) {
            if (address.length() > 12) {
                address = address.substring(0, 10);
                address = address + "...";
            }
        } else {
            address = "";
        }

        holder.shangjiaaddress.setText(address);
        // Each star view gets the same average score with its place, 1 to 5, so ScreenUtils.star
        // can set each one separately.
        ScreenUtils.star(shangjia.getAverageScore(), holder.goodsStar1, 1);
        ScreenUtils.star(shangjia.getAverageScore(), holder.goodsStar2, 2);
        ScreenUtils.star(shangjia.getAverageScore(), holder.goodsStar3, 3);
        ScreenUtils.star(shangjia.getAverageScore(), holder.goodsStar4, 4);
        ScreenUtils.star(shangjia.getAverageScore(), holder.goodsStar5, 5);
        // Score shown with one decimal in the default locale, e.g. 4.0 gives "4.0分".
        holder.shangjiapingjia.setText(String.format(Locale.getDefault(), "%.1f分", shangjia.getAverageScore()));

        // Both branches set the visibility of the shared views themselves, because a recycled row
        // may come from the other mode; INVISIBLE keeps the space the view takes.
        if (CustomType != 6) {
            holder.ll_takeaway_info.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(shangjia.getPerConsumer())) {
                holder.tv_send_time.setVisibility(View.VISIBLE);
                holder.tv_send_time.setText("¥" + shangjia.getPerConsumer() + "/人");
            } else {
                holder.tv_send_time.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.ll_takeaway_info.setVisibility(View.VISIBLE);
            // Delivery mode always shows the time view again, since the other mode may have hidden
            // it on this recycled row.
            holder.tv_send_time.setVisibility(View.VISIBLE);
            holder.tv_send_time.setText(shangjia.getAvgDeliveryTime() + "分钟");
            holder.tv_start_price.setText(StringUtils.getRMBSymbol() + shangjia.getStartDeliveryPrice() + "起送");
            holder.tv_send_price.setText("配送费" + StringUtils.getRMBSymbol() + shangjia.getDeliveryPrice());
        }

        return convertView;
    }

    class ViewHolder {
        ImageView shangjiaimage;
        TextView shangjianame;
        TextView shangjiapingjia;
        TextView shangjiaaddress;
        TextView shangjiajuli;
        ImageView goodsStar1;
        ImageView goodsStar2;
        ImageView goodsStar3;
        ImageView goodsStar4;
        ImageView goodsStar5;
        TextView tv_send_time, tv_send_price, tv_start_price;
        LinearLayout ll_takeaway_info;
    }
}
