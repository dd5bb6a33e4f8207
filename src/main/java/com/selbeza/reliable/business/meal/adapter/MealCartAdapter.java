/*
 * Shows the meal cart as list rows with plus and minus icons. setDatas takes a map of cart items
 * and snapshots its values into an array, which gives each row a position. getCount uses the map's
 * size, while getItem and row binding read the array. The plus and minus icons do not change
 * quantities here; they only pass the tapped row's position to listeners registered by the owner.
 */
package com.selbeza.reliable.business.meal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.utils.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 订餐的购物车适配器
 */
public class MealCartAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setDatas is called.
     */
    private Map<String, MealRight> datas = new HashMap<>();
    /**
     * Holds the holder of the row being bound; showContent and clickable read it, so they are only
     * correct when called right after getView sets it.
     */
    private ViewHolder holder;
    /**
     * Positional snapshot of the map's values in the map's iteration order; rebuilt only by
     * setDatas.
     */
    private MealRight[] datasArray;

    public MealCartAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(Map<String, MealRight> datas) {

        // Keeps the caller's map itself, so clearDatas later empties that same map.
        this.datas = datas;
        Collection<MealRight> rights = datas.values();

        // The zero-length array only supplies the element type; toArray allocates one sized to the
        // map.
        this.datasArray = rights.toArray(new MealRight[0]);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        // Only the map is cleared; datasArray keeps the old rows until the next setDatas, while
        // getCount drops to 0.
        datas.clear();
        notifyDataSetChanged();
    }



    public MealRight[] getDatasArray() {
        return datasArray;
    }

    @Override
    public int getCount() {
        // Matches datasArray's length right after setDatas, since both come from the same map.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // datas is keyed by goods id, so look the row up in the array instead
        if (datasArray == null || position < 0 || position >= datasArray.length) {
            return null;
        }
        return datasArray[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because the map keys are strings, not longs.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mealcart_list, null);
            holder = new ViewHolder();
            holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_cart_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Content is bound before listeners; both use the holder set just above.
        showContent(position);

        clickable(position);
        return convertView;
    }

    /**
     * Listeners are reattached on every bind so a recycled row reports its current position, not
     * the one it was first built for.
     */
    private void clickable(final int position) {
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddClickListener != null) {
                    mOnAddClickListener.onAddClick(v, position);
                }
            }
        });
        holder.iv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSubClickListener != null) {
                    mOnSubClickListener.onSubClick(v, position);
                }
            }
        });
    }

    private void showContent(int position) {
        // Before setDatas nothing is written, so a recycled row would keep its previous text.
        if (datasArray != null) {
            MealRight item = datasArray[position];
            holder.tv_name.setText(item.getGoodsName());
            holder.tv_price.setText(StringUtils.getRMBSymbol() + item.getSellingPrice());
            holder.tv_num.setText(String.valueOf(item.getNum()));
        }
    }

    private OnAddClickListener mOnAddClickListener = null;

    public void setOnAddClickListener(OnAddClickListener mOnAddClickListener) {
        this.mOnAddClickListener = mOnAddClickListener;
    }

    public interface OnAddClickListener {
        void onAddClick(View v, int position);
    }

    private OnSubClickListener mOnSubClickListener = null;

    public void setOnSubClickListener(OnSubClickListener mOnSubClickListener) {
        this.mOnSubClickListener = mOnSubClickListener;
    }

    public interface OnSubClickListener {
        void onSubClick(View v, int position);
    }

    private OnCheckedClickListener mOnCheckedClickListener = null;

    public void setOnCheckedClickListener(OnCheckedClickListener mOnCheckedClickListener) {
        this.mOnCheckedClickListener = mOnCheckedClickListener;
    }

    public interface OnCheckedClickListener {
        void onCheckedClick(View v, int position);
    }

    public class ViewHolder {
        ImageView iv_add;
        ImageView iv_sub;
        TextView tv_name;
        TextView tv_price;
        TextView tv_num;
    }
}
