/*
 * Prompt dialog showing a message with confirm and cancel buttons; the caller supplies each
 * button's click handler. The window is sized to the screen width minus 60 times the app's dip
 * value. The three-argument constructor can hide the cancel button.
 */
package com.selbeza.reliable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.net.util.AppUtils;

public class RedDialog extends Dialog {

    private static int theme = R.style.Dialog;

    private final Button confirm;
    private final Button cancel;

    public RedDialog(Context context, String content) {
        super(context, theme);
        setContentView(R.layout.tip_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: with screenwidth 1080 and dip 3, the width is 1080 − 180 = 900, cast to int.
        lp.width = (int) (AppUtils.getApplication().screenwidth - 60 * AppUtils.getApplication().dip);
        getWindow().setAttributes(lp);


        TextView textView = (TextView) findViewById(R.id.talk_respond_desc);
        textView.setText(content);


        cancel = (Button) findViewById(R.id.cancel);
        confirm = (Button) findViewById(R.id.confirm);
    }

    public RedDialog(Context context, String content, int code) {
        super(context, theme);
        setContentView(R.layout.tip_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (AppUtils.getApplication().screenwidth - 60 * AppUtils.getApplication().dip);
        getWindow().setAttributes(lp);


        TextView textView = (TextView) findViewById(R.id.talk_respond_desc);
        textView.setText(content);


        cancel = (Button) findViewById(R.id.cancel);
        confirm = (Button) findViewById(R.id.confirm);

        // Only code 1 hides cancel; any other value shows both buttons.
        if (code == 1) {
            cancel.setVisibility(View.GONE);
        }
    }


    /**
     * Until a listener is set, the button does nothing when tapped; closing the dialog is up to
     * the listener.
     */
    public void setConfirm(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    public void setCancel(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

}
