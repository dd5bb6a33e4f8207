/*
 * Binds a list of special-sale items into rows for an AdapterView, in one of two styles picked by
 * the type string. The default style shows an icon, a name and prices; any other type inflates a
 * layout that also has an add-to-cart icon and prefixed price labels. getView reuses rows through
 * a ViewHolder kept in the row's tag and fills the texts from the item at that position. Taps on
 * the cart icon reach the listener set through setOnAddCartLister as a position. The adapter keeps
 * the caller's list and writes "0" back into items whose prices are empty.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.market.bean.SpecialSalesListItem;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * @Description：  热点销售adapter
 */
public class OnSaleAdapter extends BaseAdapter {
    private List<SpecialSalesListItem> datas;
    private Context context;
    /**
     * Any value other than this default string selects the second row layout and the prefixed
     * price labels.
     */
    private String onsaleType = "HOME_TYPE_LOOP_OR_TOPLINE";

    public OnSaleAdapter(Context context, List<SpecialSalesListItem> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Call this before the list first asks for rows: the layout is chosen only when a new row is
     * inflated, and recycled rows keep the layout they were built with.
     */
    public void setOnsaleType(String onsaleType) {
        this.onsaleType = onsaleType;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (onsaleType.equals("HOME_TYPE_LOOP_OR_TOPLINE")) {
                convertView = View.inflate(context, R.layout.item_on_sale, null);
            } else {
                convertView = View.inflate(context, R.layout.item_new_person, null);
                // Only this layout fills iv_cart, so a non-null iv_cart later marks the row as the
                // cart-capable style.
                holder.iv_cart = (ImageView) convertView.findViewById(R.id.iv_add_cart);
            }
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_discountprice = (TextView) convertView.findViewById(R.id.tv_discountprice);
            holder.tv_guideprice = (TextView) convertView.findViewById(R.id.tv_guideprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder.iv_cart != null) {
            // Stock is parsed as a double and then truncated, so "0.5" becomes 0 and hides the
            // icon; a non-numeric value throws NumberFormatException.
            if (((int) Double.parseDouble(datas.get(position).getNum())) <= 0) {
                holder.iv_cart.setVisibility(View.GONE);
            } else {
                holder.iv_cart.setVisibility(View.VISIBLE);
                // The listener is set again on every bind so that a recycled row reports its
                // current position, not the one it was created for.
                holder.iv_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加购物车
                        if (mOnAddCartLister != null) {
                            mOnAddCartLister.onAddCart(position);
                        }
                    }
                });
            }

        }
        holder.tv_text.setText(datas.get(position).getAnotherName());

        // Empty prices are replaced in the item itself, so both the parse and the displayed text
        // below use "0".
        if (StringUtils.isEmpty(datas.get(position).getActualSaleUnitPrice())) {
            datas.get(position).setActualSaleUnitPrice("0");
        }
        if (StringUtils.isEmpty(datas.get(position).getGuidedPrice())) {
            datas.get(position).setGuidedPrice("0");
        }
        double actualPrice = PriceUtils.getDouble(datas.get(position).getActualSaleUnitPrice());
        double guidePrice = PriceUtils.getDouble(datas.get(position).getGuidedPrice());
        if (onsaleType.equals("HOME_TYPE_LOOP_OR_TOPLINE")) {
            holder.tv_discountprice.setText("￥" + datas.get(position).getActualSaleUnitPrice());
        } else {
            holder.tv_discountprice.setText("新人专享价:￥" + datas.get(position).getActualSaleUnitPrice());
        }
        // Example: actual 8 and guide 10 show the guide price struck through; actual 10 and guide
        // 10 hide it. INVISIBLE keeps its space, so rows keep the same height.
        if (actualPrice < guidePrice)//如果指导价大于正常售价，就使指导价可见，出现杠杆
        {
            holder.tv_guideprice.setVisibility(View.VISIBLE);
            if (onsaleType.equals("HOME_TYPE_LOOP_OR_TOPLINE")) {
                holder.tv_guideprice.setText("￥" + datas.get(position).getGuidedPrice());
            } else {
                holder.tv_guideprice.setText("原价:￥" + datas.get(position).getGuidedPrice());
            }
        } else {
            holder.tv_guideprice.setVisibility(View.INVISIBLE);
        }
        // This runs on every bind; OR-ing a flag that is already set leaves it unchanged.
        holder.tv_guideprice.getPaint().setFlags(holder.tv_guideprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ImageUtils.showImage(datas.get(position).getImg1(), holder.iv_icon);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon,
                iv_cart;
        TextView tv_text;
        TextView tv_guideprice;
        TextView tv_discountprice;
    }


    /**
     * Receives only the adapter position; the caller looks the item up in its own list.
     */
    public interface OnAddCartLister {
        void onAddCart(int position);
    }

    private OnAddCartLister mOnAddCartLister;


    public void setOnAddCartLister(OnAddCartLister onAddCartLister) {
        mOnAddCartLister = onAddCartLister;
    }
}
