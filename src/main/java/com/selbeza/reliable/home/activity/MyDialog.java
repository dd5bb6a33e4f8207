/*
 * Wraps a titleless Dialog built from activity_suregift that a touch outside cannot close. Callers
 * create it, set the content and title, then either set a callback or hide the confirm area, and
 * then call show. The back image only dismisses; the confirm area runs the callback, if one is
 * set, and then dismisses.
 */
package com.selbeza.reliable.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;

public class MyDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tv_jifen_jiangping, tv_tip;
    private ImageView iv_jifen_back;
    private RelativeLayout rl_jifen_sure;
    private Dialogcallback dialogcallback;

    public MyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.activity_suregift);
        tv_jifen_jiangping = (TextView) dialog.findViewById(R.id.tv_jifen_jiangping);
        tv_tip = (TextView) dialog.findViewById(R.id.tv_tip);
        iv_jifen_back = (ImageView) dialog.findViewById(R.id.iv_jifen_back);
        iv_jifen_back.setOnClickListener(this);
        rl_jifen_sure = (RelativeLayout) dialog.findViewById(R.id.rl_jifen_sure);
        rl_jifen_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jifen_back:
                dismiss();
                break;
            // The callback runs before dismiss, so any screen it starts is launched while the
            // dialog is still showing.
            case R.id.rl_jifen_sure:
                if (null != dialogcallback)
                    dialogcallback.dialogdo();
                dismiss();
                break;
        }
    }


    /**
     * Action run when the confirm area is tapped.
     */
    public interface Dialogcallback {
        void dialogdo();
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    /**
     * Hides the confirm area, leaving the back image as the only way to close the dialog;
     * LaBeanActivity uses this when it gets no callback.
     */
    public void DismissGetGoods() {
        rl_jifen_sure.setVisibility(View.GONE);
    }

    public void setContent(String text) {
        tv_jifen_jiangping.setText(text);
    }

    public void setTitle(String text) {
        tv_tip.setText(text);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
