/*
 * Shows every merchant in the given list as one row with a door image, a name, a shortened
 * address, a distance and a five-star rating. getView reuses rows through a ViewHolder stored in
 * the view tag and fills it from the BSBean at that position. The list is held by reference, so
 * the owner's changes to it show after notifyDataSetChanged.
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

import java.util.List;

/**
 * 商家列表
 */
public class BSCommonListAdapter extends BaseAdapter {


    private Context context;
    private List<BSBean> datas;

    public BSCommonListAdapter(Context context, List<BSBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The count follows the held list, so every element gets a row.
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
            view = LayoutInflater.from(context).inflate(R.layout.item_bs_common,
                    null);
            holder.shangjiaimage = (ImageView) view.findViewById(R.id.shangjia_image);
            holder.shangjianame = (TextView) view.findViewById(R.id.shangjia_name);
            holder.shangjiaaddress = (TextView) view.findViewById(R.id.shangjia_address);
            holder.shangjiajuli = (TextView) view.findViewById(R.id.shangjia_juli);
            holder.goodsStar1 = (ImageView) view.findViewById(R.id.goodsStar1);
            holder.goodsStar2 = (ImageView) view.findViewById(R.id.goodsStar2);
            holder.goodsStar3 = (ImageView) view.findViewById(R.id.goodsStar3);
            holder.goodsStar4 = (ImageView) view.findViewById(R.id.goodsStar4);
            holder.goodsStar5 = (ImageView) view.findViewById(R.id.goodsStar5);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BSBean  bsBean=datas.get(i);
        ImageUtils.showImage(bsBean.getDoorImg(), holder.shangjiaimage);
        holder.shangjianame.setText(bsBean.getBusinessName());
        holder.shangjiaaddress.setText(bsBean.getBusinessAddress());
        // Distance is treated as kilometres and floored to one decimal. For 0.25, 1000*0.25*10 =
        // 2500 is floored and divided by 10, giving "250.0m". For 2.75, floor(27.5)/10 gives
        // "2.7km". Exactly 1.0 still takes the metre branch and shows "1000.0m".
        if(bsBean.getJuLi()<=1.0){
            holder.shangjiajuli.setText(Math.floor(1000*bsBean.getJuLi()*10)/10+"m");
        }else{
            holder.shangjiajuli.setText(Math.floor(10*bsBean.getJuLi())/10+"km");
        }

        // Addresses over 12 characters are cut to their first 10 plus "...", so a 15-character
        // address shows as 13 characters and one of exactly 12 stays whole. Null becomes an empty
        // string, and this text replaces the one set above.
        String address=bsBean.getBusinessAddress();
        if(address!=null){
            if(address.length()>12){
                address=address.substring(0,10)+"...";
            }
        }else{
            address="";
        }
        holder.shangjiaaddress.setText(address);
        // Each of the five star images is passed the same average score together with its position
        // from 1 to 5.
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar1, 1);
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar2, 2);
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar3, 3);
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar4, 4);
        ScreenUtils.star(bsBean.getAverageScore(), holder.goodsStar5, 5);
        return view;
    }


    /**
     * Caches the child views of one inflated row, found once when the row is created.
     */
    class ViewHolder {

        ImageView shangjiaimage;
        TextView shangjianame;
        TextView shangjiaaddress;
        TextView shangjiajuli;

        ImageView goodsStar1, goodsStar2, goodsStar3, goodsStar4, goodsStar5;
    }

}
