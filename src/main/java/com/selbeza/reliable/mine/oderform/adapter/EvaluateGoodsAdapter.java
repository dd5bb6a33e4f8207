/*
 * Binds a list of ordered goods to rows that show an image, name, quantity, line total and an
 * evaluate button. getView inflates or recycles a row and points the shared holder field at that
 * row's ViewHolder before showContent fills it, so showContent always works on the holder of the
 * row just handed out. Taps on the button go to the registered OnGoodsEvaluateLister with the row
 * position; goods already evaluated get a greyed "已评价" label and taps on their button do not reach
 * the listener.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.List;

/**
 * 商品评价列表
 */
public class EvaluateGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<OrderFormGoods> datas;
    /**
     * Holder of the row currently being bound. It is reassigned on every getView call and read by
     * initView and showContent, so those two must only run inside getView after it is set.
     */
    private ViewHolder holder;
    private OnGoodsEvaluateLister mOnGoodsEvaluateLister;

    public EvaluateGoodsAdapter(Context context, List<OrderFormGoods> datas) {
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_sure_order_form, null);
            holder = new ViewHolder();
            initView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showContent(position);
        return convertView;
    }

    private void initView(View view) {
        holder.goodsImage = (ImageView) view.findViewById(R.id.sure_order_form_image);
        holder.goodsOtherName = (TextView) view.findViewById(R.id.sure_order_form_othername);
        holder.goodsNum = (TextView) view.findViewById(R.id.sure_order_form_num);
        holder.goodsPrice = (TextView) view.findViewById(R.id.sure_order_form_price);
        holder.evaluate_submit = (LinearLayout) view.findViewById(R.id.ll_goods_submit);
        holder.goods_submit_text = (TextView) view.findViewById(R.id.tv_goods_submit_text);
        // The layout's own button text and colour are saved once per inflated row, so a recycled
        // row that showed the evaluated state can be put back to them.
        holder.defaultSubmitText = holder.goods_submit_text.getText();
        holder.defaultSubmitColor = holder.goods_submit_text.getCurrentTextColor();
        holder.goods_submit_text.setVisibility(View.VISIBLE);
        view.setTag(holder);
    }

    private void showContent(final int position) {
        OrderFormGoods orderForm = datas.get(position);
        ImageUtils.showImage(orderForm.getImg(), holder.goodsImage);
        holder.evaluate_submit.setVisibility(View.VISIBLE);
        holder.evaluate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoodsEvaluateLister != null) {
                    mOnGoodsEvaluateLister.onGoodsEva(position);
                }
            }
        });
        holder.goodsOtherName.setText(orderForm.getAnotherName());
        // Quantity arrives as a string that may carry decimals; it is parsed as a double and
        // truncated, so "2.0" shows 2 and "2.9" also shows 2.
        holder.goodsNum.setText("" + (int) Double.parseDouble(orderForm.getNum()));
        holder.goodsPrice.setText("￥" + PriceUtils.multiply(orderForm.getNum(), String.valueOf(orderForm.getActualUnitPrice())));
        if (datas.get(position).isEvaluate()) {
            holder.goods_submit_text.setText("已评价");
            // This comes after setOnClickListener above, which makes the view clickable again;
            // setting it false afterwards keeps taps on evaluated goods from reaching the
            // listener.
            holder.evaluate_submit.setClickable(false);
            holder.goods_submit_text.setTextColor(context.getResources().getColor(R.color.btn_disable_color));
        } else {
            holder.goods_submit_text.setText(holder.defaultSubmitText);
            holder.goods_submit_text.setTextColor(holder.defaultSubmitColor);
            holder.evaluate_submit.setClickable(true);
        }
    }

    public void setmOnGoodsEvaluateLister(OnGoodsEvaluateLister mOnGoodsEvaluateLister) {
        this.mOnGoodsEvaluateLister = mOnGoodsEvaluateLister;
    }

    public interface OnGoodsEvaluateLister {
        void onGoodsEva(int position);
    }


    public class ViewHolder {

        ImageView goodsImage;
        TextView goodsOtherName;
        TextView goodsNum;
        TextView goodsPrice;
        LinearLayout evaluate_submit;
        TextView goods_submit_text;
        CharSequence defaultSubmitText;
        int defaultSubmitColor;
    }

}
