/*
 * Binds breakfast items of type WeekMeal.WeekList to rows that use the same layout and display
 * rules as the fast-food list: sold-out image, stock, sales and a per-item count. Its add and
 * subtract clicks report the selected date index together with the row position, so a listener can
 * tell which day a row belongs to. setDateIndex sets the date from outside, and the index is read
 * when a click happens, not when the row is bound.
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
import com.selbeza.reliable.meal.bean.WeekMeal;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 早餐点餐的适配器
 */
public class ZaoCanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's list is what getCount and getView read.
     */
    private List<WeekMeal.WeekList> datas;
    /**
     * Holder of the row being bound. getView sets it before showContent and clickable use it.
     */
    private ViewHolder holder;

    /**
     * Defaults to 0 until setDateIndex is called. The listeners read it when a click happens, so a
     * new value also applies to rows that are already on screen.
     */
    private int dateIndex; //选中的日期

    public void setDateIndex(int dateIndex) {
        this.dateIndex = dateIndex;
    }

    public ZaoCanAdapter(Context context, List<WeekMeal.WeekList> datas) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This uses the same item_meal_list layout as the fast-food adapter, so initView looks
            // up the same ids.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_list, null);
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
     * Finds each child view once per inflated row and saves the holder as the tag for recycled
     * rows.
     */
    private void initView(View convertView) {
        holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
        holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
        holder.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tv_salenum = (TextView) convertView.findViewById(R.id.tv_salenum);
        holder.tv_storenum = (TextView) convertView.findViewById(R.id.tv_storenum);
        holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        holder.tv_guide = (TextView) convertView.findViewById(R.id.tv_guide_price); //指导价
        convertView.setTag(holder);
    }

    /**
     * Both listeners are replaced on every bind so the captured position matches the row just
     * bound. dateIndex is not captured; it is read from the field at click time.
     */
    private void clickable(final int position) {
        holder.iv_add.setOnClickListener(new View.OnClickListener() {  //添加
            @Override
            public void onClick(View v) {
                if (mOnAddClickListener != null) {
                    mOnAddClickListener.onAddClick(dateIndex, position);
                }
            }
        });

        holder.iv_sub.setOnClickListener(new View.OnClickListener() {  //减少
            @Override
            public void onClick(View v) {
                if (mOnSubClickListener != null) {
                    mOnSubClickListener.onSubClick(dateIndex, position);
                }
            }
        });
    }

    private void showContent(int position) {
        WeekMeal.WeekList item = datas.get(position);
        // A stock of "0" shows the sold-out image and hides add with GONE. Otherwise the first
        // image loads and add is made VISIBLE again for recycled rows. getGoodsNum and getNum must
        // not be null, since equals is called on them.
        if (item.getGoodsNum().equals("0")) {
            holder.iv_goods.setImageResource(R.mipmap.ic_saled_done2);
            holder.iv_add.setVisibility(View.GONE);
        } else {
            ImageUtils.showImage(item.getImg1(),holder.iv_goods);
            holder.iv_add.setVisibility(View.VISIBLE);
        }
        holder.tv_name.setText(item.getAnotherName());
        holder.tv_price.setText("￥" + item.getGoodsPrice() + "元/" + item.getUnitName());
        holder.tv_guide.setText("￥" + item.getGuidedPrice() + "元/" + item.getUnitName());
        // The sale count is joined as it is; for example, 5 gives "销量：5".
        holder.tv_salenum.setText("销量：" + item.getSaleNum());
        holder.tv_storenum.setText("库存：" + item.getGoodsNum());
        // Both count cases are set explicitly because recycled rows keep the old state. A nonzero
        // count shows iv_sub and tv_num, while "0" hides them with INVISIBLE so they keep their
        // space.
        if (!item.getNum().equals("0")) {
            holder.iv_sub.setVisibility(View.VISIBLE);
            holder.iv_sub.setClickable(true);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(item.getNum());
        }
        if (item.getNum().equals("0")) {
            holder.iv_sub.setVisibility(View.INVISIBLE);
            holder.tv_num.setVisibility(View.INVISIBLE);
            holder.iv_sub.setClickable(false);
        }
    }

    /**
     * Null until set; a click with no listener does nothing.
     */
    private OnAddClickListener mOnAddClickListener = null;
    private OnSubClickListener mOnSubClickListener = null;


    public void setOnAddClickListener(OnAddClickListener mOnAddClickListener) {
        this.mOnAddClickListener = mOnAddClickListener;
    }

    public void setOnSubClickListener(OnSubClickListener mOnSubClickListener) {
        this.mOnSubClickListener = mOnSubClickListener;
    }

    /**
     * dateIndex is the value last given to setDateIndex at the moment of the click, and position
     * indexes datas.
     */
    public interface OnAddClickListener {
        void onAddClick(int dateIndex, int position);
    }

    //减少
    public interface OnSubClickListener {
        void onSubClick(int dateIndex, int position);
    }

    /**
     * Filled by initView and stored as the tag of each inflated row.
     */
    public class ViewHolder {
        ImageView iv_goods;         //商品图片
        ImageView iv_add;           //添加
        ImageView iv_sub;           //减少
        TextView tv_name;           //商品别名
        TextView tv_price;          //商品价格
        TextView tv_salenum;        //商品销量
        TextView tv_storenum;       //商品库存
        TextView tv_num;            //商品个数
        TextView tv_guide;          //商品指导价

    }
}
