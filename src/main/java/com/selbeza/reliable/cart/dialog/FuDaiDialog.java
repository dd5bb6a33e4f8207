/*
 * Shows one GoodLuck item in a dialog: its image, its name, its welfare price and, when that is
 * higher, a struck-through guided price. The constructor fills every view, so the item is fixed at
 * creation. setSure then attaches the caller's click handler to the button image.
 */
package com.selbeza.reliable.cart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.bean.GoodLuck;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.Locale;

public class FuDaiDialog extends Dialog {

    /**
     * The theme is static because it is passed to super, and Java allows no instance field to be
     * read before that call.
     */
    private static int theme = R.style.Dialog;
    private final ImageView iv_btn;

    public FuDaiDialog(Context context, GoodLuck good) {
        super(context, theme);
        setContentView(R.layout.dialog_fudai);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width minus 60 times dip. For example, screenwidth 1080 with dip
        // 3.0 gives 1080 - 180 = 900, and the int cast drops any fraction.
        params.width = (int) (AppUtils.getApplication().screenwidth - 60 * AppUtils.getApplication().dip);
        window.setAttributes(params);
        ImageView goods_image = (ImageView) findViewById(R.id.goods_image);
        iv_btn = (ImageView) findViewById(R.id.iv_btn);
        TextView goods_name = (TextView) findViewById(R.id.goods_name);
        TextView goods_price = (TextView) findViewById(R.id.goods_price);
        TextView goods_guideprice = (TextView) findViewById(R.id.goods_guideprice);
        // With a null item, every view keeps its layout default and no strike-through is added.
        if (good != null) {
            ImageUtils.showImage(good.getImg1(), goods_image);
            goods_name.setText(good.getGoodsName());
            goods_price.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), good.getWelfarePrice()));
            // The check is strictly greater: equal prices such as 99.00 and 99.00 leave the
            // guided-price text unset.
            if (good.getGuidedPrice() > good.getWelfarePrice()) {
                goods_guideprice.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), good.getGuidedPrice()));
            }
            // OR-ing the flag adds the strike-through while keeping the paint's existing flags;
            // this runs whether or not the guided price was written.
            goods_guideprice.getPaint().setFlags(goods_guideprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    /**
     * The constructor sets no click listener on the button, so the caller must call this to make
     * it respond.
     */
    public void setSure(View.OnClickListener listener) {
        iv_btn.setOnClickListener(listener);
    }

}
