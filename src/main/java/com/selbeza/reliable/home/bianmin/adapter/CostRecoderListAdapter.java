/*
 * Shows recharge orders as rows of item_cost_list, each with a date, signed fee, description,
 * carrier icon and status label. setDatas appends to the held list, so showing a fresh list needs
 * clearDatas first. Both methods end with notifyDataSetChanged. getView reuses rows through a
 * ViewHolder tag and maps coded string fields to labels and icons, and getStatus turns status
 * codes into text.
 */
package com.selbeza.reliable.home.bianmin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bianmin.bean.CostorLLOrder;

import java.util.ArrayList;
import java.util.List;

public class CostRecoderListAdapter extends BaseAdapter{

  private List<CostorLLOrder> datas;
  private Context context;

  /**
   * Appends rather than replaces: calling it twice with the same three orders makes getCount
   * return 6.
   */
  public void setDatas(List<CostorLLOrder> datas) {
    this.datas.addAll(datas);
    notifyDataSetChanged();
  }

  public void clearDatas(){
    datas.clear();
    notifyDataSetChanged();
  }

  public CostRecoderListAdapter(Context context) {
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
    if(view==null){
      viewHolder = new ViewHolder();
      view =View.inflate(context, R.layout.item_cost_list,null);
      viewHolder.tv_date = (TextView)view.findViewById(R.id.tv_date);
      viewHolder.tv_cost_price = (TextView)view.findViewById(R.id.tv_cost_price);
      viewHolder.tv_desc = (TextView)view.findViewById(R.id.tv_desc);
      viewHolder.flag = (ImageView)view.findViewById(R.id.flag);
      viewHolder.tv_status = (TextView)view.findViewById(R.id.tv_status);
      view.setTag(viewHolder);
    }else{
      viewHolder = (ViewHolder)view.getTag();
    }
    CostorLLOrder costorLLOrder = datas.get(i);
    viewHolder.tv_status.setText(getStatus(costorLLOrder.getStatus()));

    // Keeps only the first 10 characters of createTime. Shorter or empty values give a blank date,
    // which also clears text left in a recycled row.
    if(!TextUtils.isEmpty(costorLLOrder.getCreateTime())&&costorLLOrder.getCreateTime().length()>=10){
      viewHolder.tv_date.setText(costorLLOrder.getCreateTime().substring(0,10));
    }else{
      viewHolder.tv_date.setText("");
    }
    // Only status "3" gets a leading minus, so a fee of 10 reads "-10元". Other statuses show the
    // fee unsigned. The status must be non-null here.
    if(costorLLOrder.getStatus().equals("3"))
      viewHolder.tv_cost_price.setText("-"+costorLLOrder.getFee()+"元");
    else
      viewHolder.tv_cost_price.setText(costorLLOrder.getFee()+"元");

    // Type "1" is shown as a call-credit recharge with code in yuan. Any other type is shown as a
    // data recharge with code in M.
    if(costorLLOrder.getType().equals("1")){
      viewHolder.tv_desc.setText("话费充值"+costorLLOrder.getCode()+"元-"+costorLLOrder.getMobile());
    }else{
      viewHolder.tv_desc.setText("流量充值"+costorLLOrder.getCode()+"M"+"-"+costorLLOrder.getMobile());
    }

    if(costorLLOrder.getPhoneType().equals("1")){ //1：移动； 2：联通； 3：电信；
      viewHolder.flag.setImageResource(R.mipmap.mobile);
    }else if (costorLLOrder.getPhoneType().equals("2")){
      viewHolder.flag.setImageResource(R.mipmap.unicom);
    }else {
      // Any phoneType other than "1" or "2", including unknown codes, falls through to the telicom
      // icon.
      viewHolder.flag.setImageResource(R.mipmap.telicom);
    }
    return view;
  }

  static class ViewHolder{
    TextView tv_date;
    TextView tv_cost_price;
    TextView tv_desc;
    ImageView flag;
    TextView tv_status;
  }

  /**
   * Codes outside 1 to 4 return an empty label. A null status throws, because a switch on a String
   * dereferences it.
   */
  private  String getStatus(String status){
    switch (status){
      case "1":
        return "未付款";
      case "2":
        return "充值中";
      case "3":
        return"已完成";
      case "4":
        return"充值失败";
    }
    return "";

  }
}
