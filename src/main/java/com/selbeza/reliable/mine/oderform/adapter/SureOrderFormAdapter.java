/*
 * Shows the goods of an order being confirmed, at most three rows unless setSize widens the count.
 * getView inflates or recycles a row, puts its ViewHolder into the shared holder field, and
 * showContent then fills that holder from the goods at the position. Each row also gets a fresh
 * nested CommonAdapter on its inner ListView for the goods' discount detail items. Because
 * showContent reads the holder field rather than a parameter, it has to run right after getView
 * sets it.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.cart.bean.NormalGoods;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

public class SureOrderFormAdapter extends BaseAdapter {
    private int size = 3;
    private List<NormalGoods> datas;
    private Context context;

    public SureOrderFormAdapter(Context context, List<NormalGoods> datas) {
        this.context = context;
        this.datas = datas;
        // Row count is the smaller of the list size and three: five goods give 3 rows, two give 2,
        // and an empty list gives none.
        if (datas.size() < 3) {
            size = datas.size();
        } else {
            size = 3;
        }
    }

    /**
     * The value is not checked, so it must not exceed datas.size(), because getView calls
     * datas.get for each position below it.
     */
    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sure_order_form, null);
            holder = new ViewHolder();
            initView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showContent(position);
        return convertView;
    }

    /**
     * ViewHolder of the row now being bound; getView sets it and showContent reads it.
     */
    private ViewHolder holder;

    private void initView(View view) {
        holder.goodsImage = (ImageView) view.findViewById(R.id.sure_order_form_image);
        holder.goodsOtherName = (TextView) view.findViewById(R.id.sure_order_form_othername);
        holder.goodsNum = (TextView) view.findViewById(R.id.sure_order_form_num);
        holder.goodsPrice = (TextView) view.findViewById(R.id.sure_order_form_price);
        holder.listview = (ListView) view.findViewById(R.id.listview);
        view.setTag(holder);
    }

    private void showContent(int position) {
        final NormalGoods itemgoods = datas.get(position);
        ImageUtils.showImage(itemgoods.getImg1(), holder.goodsImage);
        holder.goodsOtherName.setText(itemgoods.getGoodsName());
        holder.goodsNum.setText("x" + itemgoods.getNum());
        holder.goodsPrice.setText("￥" + itemgoods.getActualUnitPrice());
        // A detail's num is parsed as a double and truncated, so "2.7" gives 2. A positive result
        // overwrites the outer goods' allowNum, and every sub-row shows that outer allowNum. A
        // price of zero or below is labelled a gift (赠品), and any other price a discount (优惠).
        CommonAdapter<NormalGoods> adapter = new CommonAdapter<NormalGoods>(context, R.layout.item_sure_order_form) {
            @Override
            public void convert(com.selbeza.reliable.adapter.ViewHolder holder,
                                NormalGoods goods) {
                holder.setImageByUrl(R.id.sure_order_form_image, goods.getImg1());
                holder.setText(R.id.sure_order_form_othername, goods.getGoodsName());
                holder.setText(R.id.sure_order_form_price, StringUtils.getRMBSymbol() + goods.getActualUnitPrice());
                if ((int)Double.parseDouble(goods.getNum())>0){
                    itemgoods.setAllowNum((int)Double.parseDouble(goods.getNum()));
                }
                holder.setText(R.id.sure_order_form_num, "x" + itemgoods.getAllowNum());

                holder.setVisible(R.id.tv_spec_sale_flag, View.VISIBLE);
                if (goods.getActualUnitPrice() <= 0) {
                    holder.setText(R.id.tv_spec_sale_flag, "赠品");
                } else {
                    holder.setText(R.id.tv_spec_sale_flag, "优惠");
                }
            }
        };
        holder.listview.setAdapter(adapter);
        // The nested adapter gets data only when the goods have a detail list and isFirst is true.
        if (itemgoods.getList_DiscountCartGoodsDetails() != null) {
            if (itemgoods.isFirst()) {
                adapter.setmDatas(itemgoods.getList_DiscountCartGoodsDetails());
            }
        }
    }

    public class ViewHolder {
        ImageView goodsImage;
        TextView goodsOtherName;
        TextView goodsNum;
        TextView goodsPrice;
        ListView listview;
    }
}
