/*
 * A message dialog with confirm and cancel buttons, whose window width leaves a fixed margin
 * against the screen width. Callers set the button texts and click listeners after construction.
 * Until listeners are attached, the buttons do nothing, including not closing the dialog.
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

public class TipDialog extends Dialog{

    private static int theme = R.style.Dialog;
    private final Button cancel;
    private final Button confirm;

    public TipDialog(Context context, String message) {
        super(context,theme);
        setContentView(R.layout.tip_dialog);
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        // Width is screenwidth minus 60 times dip. With screenwidth 1080 and dip 3, this gives
        // 1080 - 180 = 900.
        mParams.width = (int) (AppUtils.getApplication().screenwidth - AppUtils.getApplication().dip * 60f);
        getWindow().setAttributes(mParams);

        TextView desc = (TextView) findViewById(R.id.talk_respond_desc);
        desc.setText(message);
        cancel=(Button) findViewById(R.id.cancel);
        confirm=(Button) findViewById(R.id.confirm);
    }
    public TipDialog(Context context, String message, int type) {
        super(context,theme);
        setContentView(R.layout.tip_dialog);
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.width = (int) (AppUtils.getApplication().screenwidth - AppUtils.getApplication().dip * 60f);
        getWindow().setAttributes(mParams);

        TextView desc = (TextView) findViewById(R.id.talk_respond_desc);
        desc.setText(message);
        cancel=(Button) findViewById(R.id.cancel);
        confirm=(Button) findViewById(R.id.confirm);
        // type 1 shows only confirm. type 0 hides both buttons, and INVISIBLE keeps cancel's space
        // in the layout. Any other value shows both, as the two-argument constructor does.
        if(type==1){
            cancel.setVisibility(View.GONE);
        }else if(type==0){
            cancel.setVisibility(View.INVISIBLE);
            confirm.setVisibility(View.GONE);
        }
    }
    /**
     * 设置"确认"按钮的文字
     * @param text "确认"按钮的文字
     */
    public void setConfirmText(String text){
        confirm.setText(text);
    }
    /**
     * 设置"取消"按钮的文字
     * @param text "取消"按钮的文字
     */
    public void setCancelText(String text){
        cancel.setText(text);
    }
    /**
     * 确认回调事件
     */
    public void setConfirm(View.OnClickListener listener){
        confirm.setOnClickListener(listener);
    }
    /**
     * 取消回调事件
     */
    public void setCancel(View.OnClickListener listener){
        cancel.setOnClickListener(listener);
    }
}
