/*
 * Shows each goods item of one order as a row with picture, name, count and two actions: a dial
 * button for the order's phone number and a button that opens ReturnReasonActivity as either a
 * return or an exchange request. Order-level values given through setData, setUserInfo and
 * setCouponValue are kept in fields and copied into the item when its button is tapped, then the
 * item goes to that screen as Gson JSON, so these setters need to run before the list is used.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.enumeration.ReturnOperation;
import com.selbeza.reliable.mine.oderform.activity.ReturnReasonActivity;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

public class OrderFormReturnAdapter extends BaseAdapter {
    private Context context;
    private List<OrderFormGoods> datas;
    /**
     * Holder of the row currently being bound; getView assigns it before initView and showContent
     * read it, so those two only work when called from getView right after that assignment.
     */
    private ViewHolder holder;
    private String sendWay;
    private String addr;
    private String time;
    private int days;
    private int ztaddrsize;
    private String tel;
    private String UniversityId;// 大学UniversityId
    private String selfaddrid;
    private String username;
    private String usertel;
    /**
     * Written into every item during showContent, before any tap, unlike the fields from setData,
     * which are copied only on tap.
     */
    private String couponValue;
    /**
     * Stores send way, address, days, time, pick-up count, phone, university id and self address
     * id, which gotoReturnReasonActivity later copies onto the tapped item.
     */
    public void setData(String sendWay, String addr, int days, String time,
                        int ztaddrsize, String tel, String universityId, String selfaddrid) {
        this.sendWay = sendWay;
        this.addr = addr;
        this.time = time;
        this.days = days;
        this.ztaddrsize = ztaddrsize;
        this.tel = tel;
        this.UniversityId = universityId;
        this.selfaddrid = selfaddrid;
    }
    public void setUserInfo(String username,String usertel)
    {
        this.username = username;
        this.usertel = usertel;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public OrderFormReturnAdapter(Context context, List<OrderFormGoods> datas) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_order_form, null, false);
            holder = new ViewHolder();
            initView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showContent(position);
        return convertView;
    }

    private void initView(View convertView) {
        holder.goodsImage = (ImageView) convertView.findViewById(R.id.sure_order_form_image);
        holder.goodsOtherName = (TextView) convertView.findViewById(R.id.sure_order_form_othername);
        holder.goodsNum = (TextView) convertView.findViewById(R.id.sure_order_form_num);
        holder.returnMoney = (TextView) convertView.findViewById(R.id.tv_apply_return);
        // Keeps the label the layout gives this button, so a recycled row that showed the exchange
        // text can be set back to it.
        holder.returnLabel = holder.returnMoney.getText();
        holder.call = (TextView) convertView.findViewById(R.id.tv_call);
        convertView.setTag(holder);
    }

    private void showContent(final int position) {
        OrderFormGoods orderFormGoods = datas.get(position);
        // Overwrites the item's coupon value with the adapter's on every bind.
        orderFormGoods.setCouponsValue(couponValue);
        ImageUtils.showImage(orderFormGoods.getImg1(), holder.goodsImage);
        holder.goodsOtherName.setText(orderFormGoods.getGoodsName());
        // The count string is parsed as a double and truncated, so "3.0" shows 共3件 and "2.7" shows
        // 共2件; a non-numeric count throws NumberFormatException.
        holder.goodsNum.setText("共" + (int) Double.parseDouble(orderFormGoods.getNum()) + "件");
        // Items that do not allow return get the exchange text and APPLY_EXCHANGE; the rest get
        // the layout's original label and APPLY_RETURN.
        if (!orderFormGoods.isAllowreturn()) {
            holder.returnMoney.setText("申请换货");
            holder.returnMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoReturnReasonActivity(position, ReturnOperation.APPLY_EXCHANGE);
                }
            });
        } else {
            holder.returnMoney.setText(holder.returnLabel);
            holder.returnMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoReturnReasonActivity(position, ReturnOperation.APPLY_RETURN);
                }
            });
        }
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; tel comes from
                // setData and stays null until that is called.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sets the order-level fields on the item in the shared list before serialising it, so the
     * JSON carries them; the enum travels as a separate extra.
     */
    private void gotoReturnReasonActivity(int position, ReturnOperation returnOperation) {
        Intent intent = new Intent(context, ReturnReasonActivity.class);
        Gson gson = new Gson();
        datas.get(position).setSendWay(sendWay);
        datas.get(position).setZtaddrsize(ztaddrsize);
        datas.get(position).setDays(days);
        datas.get(position).setPriodtime(time);
        datas.get(position).setAddr(addr);
        datas.get(position).setUniversityid(UniversityId);
        datas.get(position).setSelfaddrid(selfaddrid);
        datas.get(position).setUsername(username);
        datas.get(position).setUsertel(usertel);
        intent.putExtra("json", gson.toJson(datas.get(position)));
        intent.putExtra("returnOperation", returnOperation);
        context.startActivity(intent);
    }

    public class ViewHolder {
        ImageView goodsImage;
        TextView goodsOtherName;
        TextView goodsNum;
        TextView returnMoney;
        CharSequence returnLabel;
        TextView call;
    }
}
