/*
 * Binds each Goods to a row through CommonAdapter's convert. Each row shows an image, a display
 * name, a sales count, a currency-prefixed price and an in-stock state. A touch on the cart icon
 * gives press feedback and passes the item to an optional AddCart callback. A tap on the row root
 * opens the goods detail screen with the goods id.
 */
package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.enumeration.Type;
import com.selbeza.reliable.home.bean.Goods;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.utils.StringUtils;

import java.util.Locale;

public class GoodsListAdapter extends CommonAdapter<Goods> {
    private AddCart mAddCart;

    public GoodsListAdapter(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void convert(final ViewHolder helper, final Goods item) {
        helper.setImageByUrl(R.id.iv_goods, item.getGoodsImage());
        // A non-empty alternate name takes precedence over the goods name.
        if (StringUtils.isEmpty(item.getAnotherName())) {
            helper.setText(R.id.tv_goods_name, item.getGoodsName());
        } else {
            helper.setText(R.id.tv_goods_name, item.getAnotherName());
        }
        String goodssales = item.getGoodsSales();
        if (!StringUtils.isEmpty(goodssales)) {
            // The sales count is cut at the first dot, so "12.0" shows as "12". An empty value
            // shows as "0".
            if (goodssales.contains(".")) {
                goodssales = goodssales.substring(0, goodssales.indexOf("."));
            }
        } else {
            goodssales = "0";
        }
        helper.setText(R.id.tv_salenum, String.format(Locale.getDefault(), "销量:%s", goodssales));
        helper.setText(R.id.tv_goods_price, String.format(Locale.getDefault(), StringUtils.getSymbol(Type.RMB_SYMBOL) + "%s", item.getGoodsPrice()));
        String goodsnum = item.getGoodsNum();
        if (StringUtils.isEmpty(goodsnum)) {
            goodsnum = "0";
        }
        // Stock is parsed as a double and truncated, so "0.5" counts as zero and shows the
        // sold-out label instead of the cart icon. Text that is not numeric throws
        // NumberFormatException.
        if ((int) Double.parseDouble(goodsnum) == 0) {
            helper.getView(R.id.tv_saledone).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_add_cart).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_saledone).setVisibility(View.GONE);
            helper.getView(R.id.iv_add_cart).setVisibility(View.VISIBLE);
        }
        // A press dims the icon to 0.3. Release restores it and fires the callback. Any other
        // action, such as a move or cancel, only restores the alpha. Returning true consumes the
        // whole gesture.
        helper.setOnTouchListener(R.id.iv_add_cart, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        helper.getView(R.id.iv_add_cart).setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                        helper.getView(R.id.iv_add_cart).setAlpha(1f);
                        if (mAddCart != null)
                            mAddCart.onAdd(item);
                        break;
                    default:
                        helper.getView(R.id.iv_add_cart).setAlpha(1f);
                }
                return true;
            }
        });
        helper.setOnClick(R.id.root, new ViewHolder.OnClick() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Category2DetailsActivity.class);
                intent.putExtra("goodsid", item.getGoodsID());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Replaces any earlier callback. With null, releasing the cart icon only restores its alpha.
     */
    public void setmAddCart(AddCart mAddCart) {
        this.mAddCart = mAddCart;
    }

    public interface AddCart {
        void onAdd(Goods goods);
    }
}
