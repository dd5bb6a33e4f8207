/*
 * Binds a list of MealBean items to rows for ordering fast food, reusing recycled rows through a
 * ViewHolder kept as each row's tag. getView inflates or recycles a row and points the shared
 * holder field at it. showContent then fills the image, text and visibility from the item, and
 * clickable wires the add and subtract buttons. Clicks are not handled here: they go, with the row
 * position, to listeners set from outside, so any change to a quantity happens in those listeners.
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
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 快餐点餐的适配器
 */
public class MealAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference from the constructor, so getCount, getItem and getView read the caller's
     * own list each time the view asks.
     */
    private List<MealBean> datas;
    /**
     * Holder of the row being bound. getView sets it before showContent and clickable run, so both
     * helpers work only on the row from the latest getView call.
     */
    private ViewHolder holder;

    public MealAdapter(Context context, List<MealBean> datas) {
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
        // The position doubles as the id, so an id follows the slot, not the item, when the list
        // order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new one is inflated and
        // given a holder. Otherwise the holder that initView saved as the tag is reused, which
        // skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_list, null);
            holder = new ViewHolder();
            initView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // showContent runs before clickable. setOnClickListener makes a view clickable, so this
        // order decides which clickable state iv_sub ends with.
        showContent(position);
        clickable(position);

        return convertView;
    }

    /**
     * Looks up each child view once per inflated row and stores the holder as the row's tag so
     * that getView can get it back for recycled rows.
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
     * The add listener is replaced on every bind so the position it captures matches the row just
     * bound. It forwards the click only when a listener has been set.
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

        // The subtract listener is attached only when the count string is not "0". For "0", no
        // listener is set here, so the setClickable(false) from showContent stays in effect.
        if (!datas.get(position).getNum().equals("0")) {
            holder.iv_sub.setOnClickListener(new View.OnClickListener() {  //减少
                @Override
                public void onClick(View v) {
                    if (mOnSubClickListener != null) {
                        mOnSubClickListener.onSubClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * getGoodsNum and getNum must not be null, because equals is called on them.
     */
    private void showContent(int position) {
        MealBean item = datas.get(position);
        // A stock of "0" shows the sold-out image and hides the add button with GONE. Any other
        // value loads the first image and makes add VISIBLE again, which a recycled sold-out row
        // needs.
        if (item.getGoodsNum().equals("0")) {
            holder.iv_goods.setImageResource(R.mipmap.ic_saled_done2);
            holder.iv_add.setVisibility(View.GONE);
        } else {
            ImageUtils.showImage(item.getImg1(),holder.iv_goods);
            holder.iv_add.setVisibility(View.VISIBLE);
        }
        holder.tv_name.setText(item.getAnotherName());
        // For example, a price of 12 and a unit name of "box" give "￥12元/box". The guide price
        // below uses the same form.
        holder.tv_price.setText("￥" + item.getGoodsPrice()+"元/"+item.getUnitName());
        holder.tv_guide.setText("￥" + item.getGuidedPrice() + "元/" + item.getUnitName());
        // A null sale count is shown as 0 rather than as the text "null".
        if (item.getSaleNum() == null) {
            holder.tv_salenum.setText("销量：0");
        } else {
            holder.tv_salenum.setText("销量：" + item.getSaleNum());
        }
        holder.tv_storenum.setText("库存：" + item.getGoodsNum());
        // Both cases set visibility explicitly because a recycled row keeps the previous item's
        // state. A nonzero count shows iv_sub and tv_num with the count. "0" hides them with
        // INVISIBLE, so they keep their space in the layout.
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
     * Callbacks stay null until their setters are called; a click with no listener is ignored.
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
     * Gets the clicked view and the row position, which is also the index into datas.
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
     * Its fields are package-private and filled by initView; one instance lives as the tag of each
     * inflated row.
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
