/*
 * Shows the fast-food cart, one row per MealBean with its name, price line and total count. Rows
 * are recycled the same way as in the ordering list: getView inflates or reuses a row and points
 * the shared holder at it, showContent binds the text, and clickable wires the add and subtract
 * buttons. Both buttons forward the row position to listeners set from outside, so quantities are
 * changed there, not in this adapter.
 */
package com.selbeza.reliable.meal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.meal.bean.MealBean;

import java.util.List;

/**
 * 快餐购物车的适配器
 */
public class MealCartAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so getCount and getView always read the caller's current list.
     */
    private List<MealBean> datas;
    /**
     * Points at the holder of the row that getView is binding; showContent and clickable both
     * depend on it being set first.
     */
    private ViewHolder holder;

    public MealCartAdapter(Context context, List<MealBean> datas) {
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
        // The position is used as the id, so ids are not tied to particular items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a row and builds its holder only when no recycled view is given; otherwise the
        // tag set in initView supplies the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mealcart_list, null);
            holder = new ViewHolder();
            initView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        showContent(position);
        clickable(position);

        return convertView;
    }

    /**
     * Looks up only the two buttons and three text views, and saves the holder as the tag for
     * reuse.
     */
    private void initView(View convertView) {
        holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
        holder.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        convertView.setTag(holder);
    }

    /**
     * Both listeners are replaced on every bind, whatever the count, so each captures the position
     * of the row just bound. Any lower or upper limit is left to the listeners.
     */
    private void clickable(final int position) {
        holder.iv_add.setOnClickListener(new View.OnClickListener() {  //添加
            @Override
            public void onClick(View v) {
                if (mOnAddClickListener != null) {
                    mOnAddClickListener.onAddClick(v, position);
                }
            }
        });

        holder.iv_sub.setOnClickListener(new View.OnClickListener() {  //减少
            @Override
            public void onClick(View v) {
                if (mOnSubClickListener != null) {
                    mOnSubClickListener.onSubClick(v, position);
                }
            }
        });
    }

    /**
     * No visibility is changed, so every cart row shows both buttons and the count.
     */
    private void showContent(int position) {
        MealBean item = datas.get(position);
        holder.tv_name.setText(item.getAnotherName());
        // For example, a price of 8 and a unit name of "cup" give "￥8元/cup".
        holder.tv_price.setText("￥" + item.getGoodsPrice() + "元/" + item.getUnitName());
        holder.tv_num.setText(item.getTotalnum());
    }

    /**
     * Null until set; clicks are dropped while no listener is present.
     */
    private OnAddClickListener mOnAddClickListener = null;
    private OnSubClickListener mOnSubClickListener = null;
    private OnCheckedClickListener mOnCheckedClickListener = null;

    public void setOnAddClickListener(OnAddClickListener mOnAddClickListener) {
        this.mOnAddClickListener = mOnAddClickListener;
    }

    public void setOnSubClickListener(OnSubClickListener mOnSubClickListener) {
        this.mOnSubClickListener = mOnSubClickListener;
    }

    public void setOnCheckedClickListener(OnCheckedClickListener mOnCheckedClickListener) {
        this.mOnCheckedClickListener = mOnCheckedClickListener;
    }

    /**
     * Gets the clicked view and the row's position in datas.
     */
    public interface OnAddClickListener {
        void onAddClick(View view, int position);
    }

    //减少
    public interface OnSubClickListener {
        void onSubClick(View view, int position);
    }

    public interface OnCheckedClickListener {
        void onCheckedClick(View view, int position);
    }

    /**
     * Filled once per inflated row by initView and stored as that row's tag.
     */
    public class ViewHolder {
        ImageView iv_add;           //添加
        ImageView iv_sub;           //减少
        TextView tv_name;           //商品别名
        TextView tv_price;          //商品价格
        TextView tv_num;            //商品个数
    }
}
