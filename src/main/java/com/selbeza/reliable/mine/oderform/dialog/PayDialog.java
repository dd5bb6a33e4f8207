/*
 * Builds a two-button message dialog for the payment flow. The constructor sizes it, sets the
 * message and the default button texts, and callers then change texts or attach listeners through
 * the setters before show().
 */
package com.selbeza.reliable.mine.oderform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.net.util.AppUtils;

/**
 * 自定义消息提示
 * 
 */
public class PayDialog extends Dialog {



	private final Button cancel;
	private final Button confirm;

	/**
	 * Static because it is passed to super(...), where instance fields cannot yet be read.
	 */
	private static int theme = R.style.Dialog;


	public PayDialog(Context context, String content) {
		super(context, theme);
		setContentView(R.layout.tip_dialog);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The width is the screen width minus 60 times dip. For example, screenwidth 1080 and dip
		// 3.0 give 1080 - 180 = 900 pixels.
		params.width = (int) (AppUtils.getApplication().screenwidth - 60*AppUtils.getApplication().dip);
		getWindow().setAttributes(params);

		// 设置对话框文本
		((TextView) findViewById(R.id.talk_respond_desc))
				.setText(content);
		// No listeners are set here, so a button does nothing, and does not dismiss the dialog,
		// until setConfirm or setCancel gives it one.
		cancel = (Button) findViewById(R.id.cancel);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setText("返回首页");
		cancel.setText("查看订单");
	}
	public void setConfirmText(String text){
		confirm.setText(text);
	}
	public void setCancelText(String text){
		cancel.setText(text);
	}


	public void setConfirm(View.OnClickListener onClickListener) {
		confirm.setOnClickListener(onClickListener);
	}

	public void setCancel(View.OnClickListener onClickListener) {
		cancel.setOnClickListener(onClickListener);
	}
}
