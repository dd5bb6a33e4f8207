/*
 * Lets the user write a question about one goods item and send it with a chosen category. The
 * goods and repertory ids come from the launching intent. Tapping the category icon or label opens
 * SelectAskDialog, which reports its choice back through the shared handler. The submit button
 * sends the text with the stored type, and the same handler receives the server reply and closes
 * the screen on success.
 */
package com.selbeza.reliable.market.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.SelectAskDialog;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

public class AskQuestionActivity extends BaseActivity {

	private CleanEditeText ect_ask_content;
	private TextView tv_category;
	private TextView tv_submit;
	private String goodsid;
	private String repertoryid;
	private ImageView iv_category;
	/**
	 * Category code sent with the question; it stays 0 until the dialog reports a choice in
	 * msg.arg1.
	 */
	private int type=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		if (getIntent().hasExtra("goodsid")) {
			goodsid=getIntent().getStringExtra("goodsid");
		}
		if (getIntent().hasExtra("repertoryid")) {
			repertoryid=getIntent().getStringExtra("repertoryid");
		}
		tv_title_center_text.setText("发表咨询");
		ll_title_left.setVisibility(View.VISIBLE);
		ect_ask_content=(CleanEditeText) findViewById(R.id.ect_ask_content);
		tv_category=(TextView) findViewById(R.id.tv_category);
		tv_submit=(TextView) findViewById(R.id.tv_submit);
		iv_category=(ImageView) findViewById(R.id.iv_category);
		iv_category.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_category.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_category:
		case R.id.tv_category:
			SelectAskDialog dialog=new SelectAskDialog(this, handler);
			dialog.show();
			break;
		case R.id.tv_submit:
			// Empty text stops here, before the progress dialog is shown or any request is made.
			if (TextUtils.isEmpty(ect_ask_content.getText().toString())) {
				ScreenUtils.showMessage("请填写要咨询的问题");
				return;
			}
			showProgressDialog();
			GoodsRequest.getIntance().askGoods(handler,repertoryid,goodsid,type, ect_ask_content.getText().toString());
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including the category choice, which never opened a progress
			// dialog.
			disMissDialog();
			switch (msg.what) {
			// -1: category chosen in SelectAskDialog
			case -1:
				tv_category.setText((String)msg.obj);
				// arg1 becomes the type sent by the next submit, and obj is the label shown to the
				// user.
				type=msg.arg1;
				break;
			case 11:
				ScreenUtils.showMessage("提问成功");
				// After the success toast the activity closes and returns to the previous screen.
				AskQuestionActivity.this.finish();
				break;
			}
		};
	};

	@Override
	public int getLayout() {
		return R.layout.activity_ask_question;
	}

}
