/*
 * Screen that asks for the wallet password before the payout account can be edited. tv_confirm
 * sends the password for checking, and reply 194 either reveals account_root or keeps verify_root
 * with an error. tv_save then checks both account fields and submits them, and reply 193 closes
 * the screen. Both requests share one handler, tell their replies apart by msg.what, and each
 * shows a progress dialog that the handler dismisses.
 */
package com.selbeza.reliable.mine.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

import org.json.JSONObject;

/**
 * 账户信息
 * 
 */
public class AccountInfoActivity extends BaseActivity{
	private CleanEditeText et_account,et_account_name,et_password;
	private TextView tv_save,tv_confirm;
	private LinearLayout verify_root,account_root;
	private boolean isVisible = false;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            // Every reply is expected to carry the response text in msg.obj; the dialog is
            // dismissed before branching, so it closes whichever request answered.
            final String json = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                case 193: { // 设置账户信息
                  ScreenUtils.showMessage("修改成功");
                  finish();
                    break;
                }
                // Password verification reply: the result object's ischeck flag decides which of
                // the two panels is visible.
                case 194:{
                    JSONObject jsonObject = NewJsonUtils.getResultJSONObject(json);
                    // optBoolean yields false when ischeck is absent, so a reply without the flag
                    // is handled as a wrong password.
                    boolean isPass = jsonObject.optBoolean("ischeck");
                    if (isPass) {
                        account_root.setVisibility(View.VISIBLE);
                        verify_root.setVisibility(View.GONE);

                    } else {
                        account_root.setVisibility(View.GONE);
                        verify_root.setVisibility(View.VISIBLE);
                        ScreenUtils.showMessage("密码输入错误");
                    }
                    break;
                }
            }
        }
	};
	@Override
	public int getLayout() {
		return R.layout.activity_account_info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tv_title_center_text.setText("支付宝账户信息");
		ll_title_left.setVisibility(View.VISIBLE);
		et_account = (CleanEditeText)findViewById(R.id.et_account);
		et_account_name = (CleanEditeText)findViewById(R.id.et_account_name);
		et_password = (CleanEditeText)findViewById(R.id.et_password);
		tv_save = (TextView)findViewById(R.id.tv_save);
		tv_confirm = (TextView)findViewById(R.id.tv_confirm);
        verify_root=(LinearLayout)findViewById(R.id.verify_root);
        account_root=(LinearLayout)findViewById(R.id.account_root);
		tv_save.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_save : {
				// Instead of a toast, an empty field gets a warning hint in the title colour; the
				// hint is visible because the field is empty, and the request is not sent.
				if(TextUtils.isEmpty(et_account.getText().toString())){
					et_account.setHint("账号不能为空");
					et_account.setHintTextColor(getResources().getColor(R.color.title_bg));
					return;
				}
				if(TextUtils.isEmpty(et_account_name.getText().toString())){
					et_account_name.setHint("账号名称不能为空");
					et_account_name.setHintTextColor(getResources().getColor(R.color.title_bg));
					return;
				}
				// Reached only when both account and account name are non-empty.
				setAccountInfo();
				break;
			}
			case R.id.tv_confirm:{
                setPassword();
				break;
			}
		}
	}
	/**
	 * Sends the account and account name as typed; the handler's 193 case handles the reply.
	 */
	private void setAccountInfo(){
		showProgressDialog();
		GoodsRequest.getIntance().setAccountInfo(handler, et_account.getText().toString(), et_account_name.getText().toString());
	}
    /**
     * Sends the typed password for checking; the handler's 194 case switches panels on the result.
     */
    private void setPassword(){
		showProgressDialog();
		GoodsRequest.getIntance().yanZhengPassword(handler, et_password.getText().toString());
    }
}
