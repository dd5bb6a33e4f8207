/*
 * Adapts a nine-cell card grid. Index 4 is the middle control cell, and every other index is a
 * card. setUrls resets the grid to the face-down state, which shows the drawable ids from
 * urlArray. setDatas supplies the turn state, the remaining count and the revealed goods, and
 * setCount changes only the count. Touches on face-down cards go to OnItemTouchedListener with
 * their position. The middle button calls OnResetListener when flipping is allowed and chances
 * remain.
 */
package com.selbeza.reliable.cart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.bean.GoodLuck;
import com.selbeza.reliable.redpocket.util.ItemCenterMeasure;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class AfterGridAdapter extends BaseAdapter {

    private Context context;
    private OnItemTouchedListener listener;
    private OnResetListener mOnresetListener;
    private List<GoodLuck> goodLucks;
    /**
     * Drawable resource ids for the face-down cards. Their size also sets getCount.
     */
    private List<Integer> urlArray;

    /**
     * Shown in the middle cell's text, and while isTurn is set it decides whether the button is
     * clickable.
     */
    private int count; //可翻牌次数
    private boolean isTurn; //是否是可翻牌状态
    private int viewWidth, viewHeight;

    /**
     * Keeps the cards and turn state as they are and redraws, so only the middle cell changes.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    /**
     * A non-null goodLuckList switches every card to its revealed goods view on the next redraw.
     */
    public void setDatas(boolean isTurn, int count, List<GoodLuck> goodLuckList) {
        this.isTurn = isTurn;
        this.count = count;
        this.goodLucks = goodLuckList;
        notifyDataSetChanged();
    }

    public AfterGridAdapter(Context context, List<Integer> urlArray) {
        this.context = context;
        this.urlArray = urlArray;
        viewWidth = ItemCenterMeasure.ITEM_WIDTH;
        viewHeight = ItemCenterMeasure.ITEM_HEIGHT;
    }

    /**
     * Clearing goodLucks and isTurn returns every card to its face-down image and the middle cell
     * to its count text.
     */
    public void setUrls(List<Integer> list) {
        this.urlArray = list;
        this.goodLucks = null;
        isTurn = false;
        super.notifyDataSetChanged();
    }

    public void setOnItemTouchedListener(OnItemTouchedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count comes from urlArray and not goodLucks, so goodLucks is read by these same
        // positions.
        return null == urlArray ? 0 : urlArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null == urlArray ? null : urlArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        String strInflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(strInflater);
        // Position 4 is the middle cell and never shows a card.
        if (position == 4) {
            view = inflater.inflate(R.layout.item_after_middle, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_btn);
            TextView tv = (TextView) view.findViewById(R.id.text);
            if(isTurn) { //可以翻牌
                tv.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // With count 0 the button shows fudai_btn1 and gets no click listener, so tapping
                // it does nothing.
                if(count > 0){
                    imageView.setImageResource(R.mipmap.fudai_btn2);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnresetListener != null){
                                mOnresetListener.onReset();
                            }

                        }
                    });
                }else{
                    imageView.setImageResource(R.mipmap.fudai_btn1);
                }
            }else{
                tv.setVisibility(View.VISIBLE);
                // For example, a count of 3 puts 3 into this message.
                tv.setText("您共有"+count+"次翻牌机会");
                imageView.setVisibility(View.GONE);
            }

        } else {
            view = inflater.inflate(R.layout.item_after, null);
            final ImageView gridImage =  view.findViewById(R.id.grid_image); //后面的顶部展示图
            RelativeLayout rl_goods =  view.findViewById(R.id.rl_goods); //后面的隐藏部分
            // A non-null goodLucks marks the revealed state, and then cards no longer receive the
            // touch listener.
            if(goodLucks != null){
                gridImage.setVisibility(View.GONE);
                rl_goods.setVisibility(View.VISIBLE);
                ImageView goods_image =  view.findViewById(R.id.goods_image);
                TextView goods_name =  view.findViewById(R.id.goods_name);
                TextView goods_price =  view.findViewById(R.id.goods_price);
                TextView goods_guideprice =  view.findViewById(R.id.goods_guideprice);
                // Goods are filled in only when there are exactly nine entries, indexed like the
                // cells. Index 4 is never read here. With any other size the goods panel keeps its
                // layout defaults.
                if(goodLucks != null && goodLucks.size() == 9)
                {
                    ImageUtils.showImage(goodLucks.get(position).getImg1(),
                            goods_image);
                    // The alternative name is preferred, and the goods name is used only when it
                    // is empty.
                    if (StringUtils.isEmpty(goodLucks.get(position).getAnotherName())) {
                        goods_name.setText(goodLucks.get(position).getGoodsName());
                    } else {
                        goods_name.setText(goodLucks.get(position).getAnotherName());
                    }
                    // A welfare price of 12.5 is shown as the currency symbol followed by 12.50.
                    goods_price.setText(String.format(Locale.getDefault(),
                            "%s%.2f", StringUtils.getRMBSymbol(), goodLucks.get(position).getWelfarePrice()));
                    // The guide price text is set only when it is higher. For example, 9.90
                    // against 19.90 shows 19.90 struck through. When the prices are equal, the
                    // text keeps its layout default.
                    if (goodLucks.get(position).getWelfarePrice() < goodLucks.get(position).getGuidedPrice()) {
                        goods_guideprice.setText(String.format(Locale.getDefault(), "%s%.2f",
                                StringUtils.getRMBSymbol(), goodLucks.get(position).getGuidedPrice()));   //$划线
                    }
                    // The strike-through flag is applied whether or not the text was set above.
                    goods_guideprice.setPaintFlags(goods_guideprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                }
            }else{
                gridImage.setVisibility(View.VISIBLE);
                rl_goods.setVisibility(View.GONE);
                // Each entry is used as a drawable resource id for this position's card.
                gridImage.setImageResource(urlArray.get(position));
                // Returns the listener's result, so the listener decides whether the touch is
                // consumed. Without a listener the touch is not consumed.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (null != listener) {
                            return listener.onItemTouch(v, event, position);
                        }
                        return false;
                    }
                });
            }

        }

        return view;
    }
    /**
     * Called when the middle button is clicked while flipping is allowed and count is above zero.
     */
    public interface OnResetListener {
        void onReset();
    }

    public void setmOnresetListener(OnResetListener mOnresetListener) {
        this.mOnresetListener = mOnresetListener;
    }

    /**
     * The returned value becomes the card's onTouch result, and true consumes the event.
     */
    public interface OnItemTouchedListener {
        boolean onItemTouch(View v, MotionEvent event, int position);
    }
}
