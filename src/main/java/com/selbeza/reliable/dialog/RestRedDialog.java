/*
 * One dialog class with two layouts chosen by mode. "open" shows an image that the caller wires up
 * through setOpenRed. "show" shows an amount set through setMoneyText and a close icon that
 * dismisses the dialog. Both modes size the window the same way as RedDialog.
 */
package com.selbeza.reliable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.net.util.AppUtils;

public class RestRedDialog extends Dialog {

    private static int theme = R.style.Dialog;

    private ImageView open_red;
    private TextView restred_money;
    private ImageView delete;

    public RestRedDialog(Context context, String mode) {
        super(context, theme);
        // A null mode throws here. Any text other than "open" or "show" sets no layout, so both
        // setters below would hit null fields.
        if (mode.equals("open")) {
            setContentView(R.layout.dialog_restred);
            open_red = (ImageView) findViewById(R.id.open_red);
        } else if (mode.equals("show")) {
            setContentView(R.layout.dialog_restreddetails);
            restred_money = (TextView) findViewById(R.id.restred_money);
            delete = (ImageView) findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (AppUtils.getApplication().screenwidth - 60 * AppUtils.getApplication().dip);
        getWindow().setAttributes(lp);
    }

    /**
     * Call this only on an "open" dialog; in "show" mode open_red is never assigned.
     */
    public void setOpenRed(View.OnClickListener listener) {
        open_red.setOnClickListener(listener);
    }

    /**
     * Call this only on a "show" dialog; in "open" mode restred_money is never assigned.
     */
    public void setMoneyText(String restredMoney) {
        restred_money.setText(restredMoney);
    }
    
}
