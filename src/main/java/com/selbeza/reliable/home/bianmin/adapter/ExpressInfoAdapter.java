/*
 * Lists express tracking entries as a timeline of item_express_info rows. setDatas reverses the
 * given list in place before redrawing. getView highlights position 0 with a distinct ring and
 * title_bg text colour, and splits each datetime into date and time parts.
 */
package com.selbeza.reliable.home.bianmin.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bianmin.bean.ExpressInfoList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Desc:快递详情adapter
 */
public class ExpressInfoAdapter extends BaseAdapter{

  private List<ExpressInfoList> datas=new ArrayList<>();

  /**
   * Reverses the caller's own list, not a copy, so the caller sees the new order too, and the last
   * input item becomes row 0.
   */
  public void setDatas(List<ExpressInfoList> datas) {
    this.datas = datas;
    Collections.reverse(datas);
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return datas.size();
  }

  @Override public Object getItem(int i) {
    return datas.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ExpressViewHolder holder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_info, null);

      holder = new ExpressViewHolder();
      holder.content = (TextView) convertView.findViewById(R.id.info_content);
      holder.time = (TextView) convertView.findViewById(R.id.info_time);
      holder.ring = (View) convertView.findViewById(R.id.ring);
      convertView.setTag(holder);
    } else {
      holder = (ExpressViewHolder) convertView.getTag();
    }

    // Both branches set the ring and both colours, since a recycled row that was once row 0 would
    // otherwise stay highlighted.
    if (position == 0) {
      holder.ring.setBackgroundResource(R.drawable.main_hongbao_num_bg);
      holder.content.setTextColor(parent.getContext().getResources().getColor(R.color.title_bg));
      holder.time.setTextColor(parent.getContext().getResources().getColor(R.color.title_bg));
    } else {
      holder.ring.setBackgroundResource(R.drawable.grey_bg);
      holder.content.setTextColor(parent.getContext().getResources().getColor(R.color.black));
      holder.time.setTextColor(parent.getContext().getResources().getColor(R.color.black));
    }
    ExpressInfoList expressinfos = datas.get(position);

    String timeStr = expressinfos.getDatetime();
    holder.content.setText(expressinfos.getRemark());
    // Inserts a space three characters after the last hyphen, so "yyyy-MM-ddHH:mm" becomes
    // "yyyy-MM-dd HH:mm". Values of 10 characters or fewer give an empty time. With no hyphen, the
    // split falls after the second character.
    if(!TextUtils.isEmpty(timeStr)&&timeStr.length()>10){
      holder.time.setText(timeStr.substring(0,timeStr.lastIndexOf("-")+3)+" "+timeStr.substring(timeStr.lastIndexOf("-") + 3,timeStr.length()));
    } else {
      holder.time.setText("");
    }
    return convertView;
  }

  class ExpressViewHolder {
    View ring;
    TextView content;
    TextView time;
  }
}
