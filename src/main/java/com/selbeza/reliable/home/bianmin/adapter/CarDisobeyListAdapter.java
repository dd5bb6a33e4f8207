/*
 * Binds a list of DisobeyCarList records to rows of item_car_disobey_list for a list widget.
 * setDatas swaps in a new list and triggers a redraw. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag and fills six text fields per record.
 */
package com.selbeza.reliable.home.bianmin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bianmin.bean.DisobeyCarList;

import java.util.ArrayList;
import java.util.List;

public class CarDisobeyListAdapter extends BaseAdapter{

  private List<DisobeyCarList> datas;
  private Context   context;

  /**
   * Keeps the caller's list reference and does not copy it, so later changes to that list show on
   * the next redraw. A null list would make getCount throw.
   */
  public void setDatas(List<DisobeyCarList> datas) {
    this.datas = datas;
    notifyDataSetChanged();
  }

  /**
   * Starts with an empty list, so getCount returns 0 until setDatas is called.
   */
  public CarDisobeyListAdapter(Context context) {
    this.context = context;
    datas = new ArrayList<>();
  }

  @Override public int getCount() {
    return datas.size();
  }

  @Override public Object getItem(int i) {
    return i;
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder=null;
    // Only a freshly inflated row looks up its views. The holder is stored as the tag so recycled
    // rows skip findViewById.
    if(view==null){
      viewHolder = new ViewHolder();
      view =View.inflate(context,R.layout.item_car_disobey_list,null);
      viewHolder.disobey_reason = (TextView)view.findViewById(R.id.disobey_reason);
      viewHolder.tv_date_time = (TextView)view.findViewById(R.id.tv_date_time);
      viewHolder.tv_money = (TextView)view.findViewById(R.id.tv_money);
      viewHolder.tv_address = (TextView)view.findViewById(R.id.tv_address);
      viewHolder.tv_car_score = (TextView)view.findViewById(R.id.tv_car_score);
      viewHolder.tv_hanlded = (TextView)view.findViewById(R.id.tv_hanlded);
      view.setTag(viewHolder);
    }else{
      viewHolder = (ViewHolder)view.getTag();
    }
    // Every field is set on each call, so a recycled row never keeps text from an earlier record.
    DisobeyCarList disobeyCarList = datas.get(i);
    viewHolder.disobey_reason.setText("违章原因:"+disobeyCarList.getAct());
    viewHolder.tv_date_time.setText(disobeyCarList.getDate());
    viewHolder.tv_money.setText("¥"+disobeyCarList.getMoney());
    viewHolder.tv_address.setText(disobeyCarList.getArea());
    viewHolder.tv_car_score.setText(disobeyCarList.getFen() +"分");
    // getHandled must not be null. "0" shows 未处理; a recycled row must not keep it for others.
    viewHolder.tv_hanlded.setText(disobeyCarList.getHandled().equals("0") ? "未处理" : "已处理");
    return view;
  }

  static class ViewHolder{
    TextView disobey_reason;
    TextView tv_date_time;
    TextView tv_money;
    TextView tv_address;
    TextView tv_car_score;
    TextView tv_hanlded;
  }
}
