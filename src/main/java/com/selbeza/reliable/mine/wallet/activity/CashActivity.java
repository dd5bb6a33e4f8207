/*
 * Withdrawal screen: it fetches the wallet balance on creation, keeps the typed amount from
 * exceeding that balance, and submits the withdrawal. The account and account name arrive as
 * intent extras and are passed unchanged to applyCash. Replies share one handler: 57 stores the
 * balance in rest, 5 confirms and closes, and -5 shows the server's error. The title-bar views
 * open AccountInfoActivity.
 */
package com.selbeza.reliable.mine.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;

import org.json.JSONObject;

/**
 * 提现页面
 * 
 */
public class CashActivity extends BaseActivity {
	private TextView tv_rest_money,tv_tixian;
	private CleanEditeText et_cash;
	private String account,accountname;
	/**
	 * The balance stays "0.00" until reply 57 arrives, and the amount watcher compares against it.
	 * Before then, typing "5" gives 5 > 0, so the field is reset to "0.00".
	 */
	private String rest = "0.00";//余额
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			final String json = msg.obj.toString();
			switch (msg.what) {
				case -5:{
					ScreenUtils.showMessage(NewJsonUtils.getErrMsg(json));
					break;
				}
				case 5:{
					ScreenUtils.showMessage("提现成功,钱包余额将在2-3天转入到账户");
					finish();
					break;
				}
				case 57:{
					JSONObject joJsonObject = NewJsonUtils.getResultJSONObject(json);
					// A missing result object or an empty Balance falls back to "0", so rest
					// always stays parseable by the watcher.
					rest = joJsonObject != null?joJsonObject.optString("Balance"):null;
					if(StringUtils.isEmpty(rest)){
						rest = "0";
					}
					tv_rest_money.setText("¥ "+rest);
					break;
				}
			}
		}
	};
	@Override
	public int getLayout() {
		return R.layout.activity_cash;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
        getListener();
		getRestMoney();
	}

    private void getListener() {
        et_cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Caps the amount at the balance. With rest "120.50", typing "130" replaces
                    // the text with "120.50".
                    if(!TextUtils.isEmpty(et_cash.getText().toString())&&Double.parseDouble(et_cash.getText().toString()) > Double.parseDouble(rest)){
                            ScreenUtils.showMessage("提现金额不能超过现有余额");
                            // setText fires this watcher again. The new text equals rest and is
                            // not greater, so the second pass changes nothing and the recursion
                            // stops.
                            et_cash.setText(rest);
                    }
                } catch (NumberFormatException e) {
                    // Partial input such as "." is not a number yet, so there is nothing to cap.
                }
            }
        });
    }

    private void initView() {
		// Both extras are optional; without them account and accountname stay null and are sent
		// that way.
		if(getIntent().hasExtra("zhanghaoname")){
			accountname = getIntent().getStringExtra("zhanghaoname");
		}
		if(getIntent().hasExtra("zhanghao")){
			account = getIntent().getStringExtra("zhanghao");
		}
        tv_title_center_text.setText("余额提现");
        ll_title_left.setVisibility(View.VISIBLE);
        iv_title_right_img.setVisibility(View.VISIBLE);
        ll_title_right.setVisibility(View.VISIBLE);
        iv_title_right_img.setImageResource(R.mipmap.iconwallet_ali);
        iv_title_right_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        tv_title_right_text .setVisibility(View.VISIBLE);
        tv_title_right_text.setText("支付宝账户");
        ll_title_right.setOnClickListener(this);
        tv_title_right_text.setOnClickListener(this);
        iv_title_right_img.setOnClickListener(this);
		tv_rest_money = (TextView)findViewById(R.id.tv_rest_money);
		tv_tixian =(TextView)findViewById(R.id.tv_comfirm_cash);
		TextView tv_account = (TextView)findViewById(R.id.tv_account);
		et_cash = (CleanEditeText)findViewById(R.id.et_cash);
		tv_tixian.setOnClickListener(this);
		// The account from the intent is displayed after passing through CommonUtils.phone2Star.
		tv_account.setText(CommonUtils.phone2Star(account));
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The title area, its text and its icon all lead to the account info screen.
			case R.id.ll_title_right:
			case R.id.tv_title_right_text:
			case R.id.iv_title_right_img:{
				startActivity(new Intent(CashActivity.this,AccountInfoActivity.class));
				break;
			}
			case R.id.tv_comfirm_cash:{
				if(TextUtils.isEmpty(et_cash.getText().toString())){
					ScreenUtils.showMessage("请填写提现金额");
					return;
				}
				try {
					// Minimum withdrawal check: "9.99" is rejected, "10" passes.
					if(Double.parseDouble(et_cash.getText().toString()) < 10){
						ScreenUtils.showMessage("提现金额10元以上");
						return;
					}
				} catch (NumberFormatException e) {
					ScreenUtils.showMessage("请填写提现金额");
					return;
				}
				showProgressDialog();
				// The amount is sent as the typed text, not as the parsed double.
				GoodsRequest.getIntance().applyCash(handler, account, accountname, et_cash.getText().toString());
				break;
			}
		}
	}
	/*
	 * 查询剩余
	 */
	private void getRestMoney() {
		// The dialog is dismissed in the handler when reply 57 or -57 arrives.
		showProgressDialog();
		GoodsRequest.getIntance().getRestMoney(handler);
	}
}
