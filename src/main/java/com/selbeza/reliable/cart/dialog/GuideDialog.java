package com.selbeza.reliable.cart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selbeza.reliable.R;

/**
 * First-visit guide of the cart (shown once, see the "isClickFirst" preference): how to pick,
 * change and delete goods. Any tap closes it.
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_cart_guide);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
