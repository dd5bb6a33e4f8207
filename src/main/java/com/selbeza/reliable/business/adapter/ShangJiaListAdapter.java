/*
 * Binds a list of shops, each a ShangJiaBean, to rows that show the door image, name, shortened
 * address, distance, a five-star average score and a per-person price. getView inflates a row only
 * when no recycled view is given and keeps its child views in a ViewHolder on the view's tag. It
 * then sets every field from the bean at that position. Both states of each star and of the price
 * label are written on every bind, so a recycled row shows only the current shop. The list is held
 * as passed in and read on every call.
 */
package com.selbeza.reliable.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.bean.ShangJiaBean;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

public class ShangJiaListAdapter extends BaseAdapter {
    private List<ShangJiaBean> datas;
    private Context context;

    public ShangJiaListAdapter(Context context, List<ShangJiaBean> datas) {
        this.context = context;
        this.datas = datas;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shangjia, null);

            holder.shangjiaimage = (ImageView) convertView.findViewById(R.id.shangjia_image);
            holder.shangjianame = (TextView) convertView.findViewById(R.id.shangjia_name);
            holder.shangjiapingjia = (TextView) convertView.findViewById(R.id.shangjia_pingjia);
            holder.shangjiaaddress = (TextView) convertView.findViewById(R.id.shangjia_address);
            holder.shangjiajuli = (TextView) convertView.findViewById(R.id.shangjia_juli);
            holder.goodsStar1 = (ImageView) convertView.findViewById(R.id.goodsStar1);
            holder.goodsStar2 = (ImageView) convertView.findViewById(R.id.goodsStar2);
            holder.goodsStar3 = (ImageView) convertView.findViewById(R.id.goodsStar3);
            holder.goodsStar4 = (ImageView) convertView.findViewById(R.id.goodsStar4);
            holder.goodsStar5 = (ImageView) convertView.findViewById(R.id.goodsStar5);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShangJiaBean shangjia = datas.get(position);
        ImageUtils.showImage(shangjia.getDoorImg(), holder.shangjiaimage);
        holder.shangjianame.setText(shangjia.getBusinessName());
        holder.shangjiaaddress.setText(shangjia.getBusinessAddress());

        //距离

        if (shangjia.getJuLi() <= 1) {
            // JuLi is treated as kilometres here: at most 1 it is shown in metres, truncated to
            // one decimal, e.g. 0.45678 gives floor(4567.8)/10 = 456.7 and the text "456.7m", and
            // exactly 1 gives "1000.0m".
            holder.shangjiajuli.setText((Math.floor(shangjia.getJuLi() * 1000 * 10) / 10) + "m");
        } else {
            // Above 1 the value stays in kilometres, truncated rather than rounded: 3.256 gives
            // floor(32.56)/10 = 3.2 and the text "3.2km", and 2 gives "2.0km".
            holder.shangjiajuli.setText((Math.floor(shangjia.getJuLi() * 10) / 10) + "km");
        }

        // An address longer than 12 characters is cut to its first 10 plus "...", so a
        // 15-character address becomes 13 characters, while one of 11 or 12 stays whole; null
        // becomes empty text.
        String address = shangjia.getBusinessAddress();
        if (address != null) {
            if (address.length() > 12) {
                address = address.substring(0, 10) + "...";
            }
        } else {
            address = "";
        }
        holder.shangjiaaddress.setText(address);

        // Star i is selected when the average score is at least i, so 3.5 lights stars one to
        // three and 0 lights none; the unselected branch is needed because a recycled row may
        // still show the previous shop's stars.
        if (shangjia.getAverageScore() >= 1) {

            holder.goodsStar1.setImageResource(R.mipmap.star_selected);

        } else {

            holder.goodsStar1.setImageResource(R.mipmap.star_unselected);
        }
        if (shangjia.getAverageScore() >= 2) {

            holder.goodsStar2.setImageResource(R.mipmap.star_selected);

        } else {

            holder.goodsStar2.setImageResource(R.mipmap.star_unselected);
        }
        if (shangjia.getAverageScore() >= 3) {

            holder.goodsStar3.setImageResource(R.mipmap.star_selected);

        } else {

            holder.goodsStar3.setImageResource(R.mipmap.star_unselected);
        }
        if (shangjia.getAverageScore() >= 4) {

            holder.goodsStar4.setImageResource(R.mipmap.star_selected);

        } else {

            holder.goodsStar4.setImageResource(R.mipmap.star_unselected);
        }
        if (shangjia.getAverageScore() >= 5) {

            holder.goodsStar5.setImageResource(R.mipmap.star_selected);

        } else {

            holder.goodsStar5.setImageResource(R.mipmap.star_unselected);
        }

        // A null or empty price hides the label with INVISIBLE, which keeps its space in the row;
        // otherwise it reads ¥, the value, then /人, e.g. 25 gives "¥25/人".
        if (!TextUtils.isEmpty(shangjia.getPerConsumer())) {
            holder.shangjiapingjia.setVisibility(View.VISIBLE);
            holder.shangjiapingjia.setText("¥" + shangjia.getPerConsumer() + "/人");
        } else {
            holder.shangjiapingjia.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Child views cached per row so that each bind skips findViewById.
     */
    class ViewHolder {
        ImageView shangjiaimage;
        TextView shangjianame;
        TextView shangjiapingjia;
        TextView shangjiaaddress;
        TextView shangjiajuli;
        ImageView goodsStar1, goodsStar2, goodsStar3, goodsStar4, goodsStar5;
    }
}
