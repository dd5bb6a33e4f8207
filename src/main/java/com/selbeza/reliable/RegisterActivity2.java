/*
 * Collects a password, its confirmation and an optional invitation code, reading the phone number
 * and verification code from the launching intent. Pressing done runs register(), whose nested
 * checks end in setRequesetRegister(). That method shows a progress dialog and sends the request
 * with the device ID. The reply arrives on handler, which hides the dialog and passes the text to
 * showRegisterStatus(). The activity adds itself to the application's RegisterActivitise list in
 * onCreate and removes itself in onDestroy, so a successful registration can finish every screen
 * in that list at once.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.bean.User;
import com.selbeza.reliable.bean.UserJsonUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.RegularUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.CleanEditeText;
import com.zxing.MipcaActivityCapture;

import org.json.JSONException;

public class RegisterActivity2  extends BaseActivity {

	private Button btn_done;
	private CleanEditeText register_password;
	private CleanEditeText register_repassword;
	private CleanEditeText register_yaoqingma; // 邀请码
	private ImageView iv_scanner; // 扫一扫
	private TextView title_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adding here pairs with the removal in onDestroy; showRegisterStatus() walks this list to
		// close each registration screen on success.
		AppUtils.getApplication().RegisterActivitise.add(this);
		initView();
		getListener();
	}

	private void getListener() {
		// Both views use this activity as their listener, so their clicks arrive in onClick below.
		btn_done.setOnClickListener(this);
		iv_scanner.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().RegisterActivitise.remove(this);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		tv_title_center_text.setText("手机注册");
		ll_title_left.setVisibility(View.VISIBLE);
		btn_done = (Button) findViewById(R.id.btn_done);
		register_password = (CleanEditeText) findViewById(R.id.register_password);
		register_repassword = (CleanEditeText) findViewById(R.id.register_repassword);
		register_yaoqingma = (CleanEditeText) findViewById(R.id.register_yaoqingma);
		iv_scanner = (ImageView) findViewById(R.id.iv_scanner);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_done: // 完成注册
			register();
			break;
		case R.id.iv_scanner:
			// 打开扫描界面扫描二维码
			Intent intentscanner = new Intent(this, MipcaActivityCapture.class);
			// onActivityResult matches request code 100 to copy the scanned text into the
			// invitation code field.
			startActivityForResult(intentscanner, 100);
			break;
		}

	}

	// 先校验邀请码和密码，再网络请求
	private void register() {
		// An empty invitation code is allowed, but a non-empty one must be exactly 8 characters,
		// so "1234567" is rejected while "" passes on to the password checks.
		if (!StringUtils.isEmpty(register_yaoqingma.getText().toString()) && register_yaoqingma.getText().toString().length() != 8) {
			ScreenUtils.showMessage("请输入正确的8位邀请码");
		}else {
			//判断密码不为空
			if (TextUtils.isEmpty(register_password.getText().toString())) {
				Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
			}else{
				//判断两次密码是否一致
				if (!register_password.getText().toString().equals(register_repassword.getText().toString())) {
					Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT).show();
				}else{
					// The pattern check runs only after the emptiness and equality checks pass; on
					// failure both fields are cleared so the user retypes both.
					if (RegularUtils.isPasswordRole(register_password.getText().toString())) {
						setRequesetRegister();
					}else{
						//密码位数在6-20位
						Toast.makeText(this, "密码位数在6-20位",Toast.LENGTH_SHORT).show();
						//密码设置为空
						register_password.setText("");
						register_repassword.setText("");
					}
				}	
			}
		}
	}

	/**
	 * 网络请求，注册
	 */
	private void setRequesetRegister() {
		String phone = getIntent().getStringExtra("phone");
		String vcode = getIntent().getStringExtra("vcode");
		showProgressDialog();

		// 最好在调用之前先判断是否有MEID号码
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imeiCode = tm.getDeviceId();
		// The device ID goes in as the last argument, and the reply comes back through handler,
		// which dismisses the dialog opened above.
		GoodsRequest.getIntance().registerLBYXUser(handler, phone, register_password.getText().toString(),
				register_repassword.getText().toString(), register_yaoqingma.getText().toString(), imeiCode);
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();// 取消对话框
			// The dialog is dismissed for any message code, but only 131 and -131 lead to further
			// handling.
			String result = msg.obj.toString();
			switch (msg.what) {
			// -131 and 131 share one branch, so showRegisterStatus() decides success from the
			// reply's msg field rather than from the message code.
			case -131:
			case 131: // 注册返回
				showRegisterStatus(result);
				break;
			}
		} 
	};

	/**
	 * 注册界面，最终注册的返回状态
	 * 
	 * @param result
	 */
	private void showRegisterStatus(String result) {
		String msg = JsonUtils.getMsg(result);
		// Only a msg of "succ" counts as success; any other msg is shown as a toast and the method
		// returns before the activities are finished, so the user stays on this screen.
		if ("succ".equals(msg)) {
			Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
			User u = UserJsonUtils.getUser(result);
			try {
				// The nickname comes from the result object and the token from the reply's code
				// field, both written onto the parsed user; a JSONException here is printed and
				// the user is still stored afterwards.
				String nickName = BaseJsonUtils.getResultObject(result).optString("Nickname");
				u.setToken(JsonUtils.getCode(result));
				u.setNickname(nickName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (u != null) {
				// 将登陆的标示存入全局
				AppUtils.getApplication().setUser(u);
				// 保存到sp
				JsonUtils.showSp(u);
			}
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// 完成注册，关闭所有的Activity
		for (Activity t : AppUtils.getApplication().RegisterActivitise) {
			t.finish();
		}
	}

	/**
	 * 校验新密码后提交注册
	 */
	private void updateDone() {
		//不为空
		if (TextUtils.isEmpty(register_password.getText().toString())) {
			// Like register() but without the invitation-code length and password-pattern checks;
			// it ends in the same setRequesetRegister() call.
			Toast.makeText(this, "请填写新密码",Toast.LENGTH_SHORT)
			.show();
		}else{
			// 判断密码和再次输入的是否一致
			if (!register_repassword.getText().toString()
					.equals(register_password.getText().toString())) {
				Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT)
						.show();
			}else{
				setRequesetRegister();
			}	
		}
	}

	/**
	 * 接收扫码结果并填入邀请码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == 0) {
				if (data == null) {
					return;
				}
			}
		} else if (requestCode == 100) {
			// For the scanner request a null intent returns before super.onActivityResult;
			// otherwise the "result" extra replaces the invitation code text, which is
			// length-checked only when done is pressed.
			if (data == null) {
				return;
			} else {
				String result = data.getStringExtra("result");
				register_yaoqingma.setText(result);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayout() {
		// Supplies the layout for BaseActivity to use, so the views looked up in initView must
		// exist in it.
		return R.layout.activity_register2;
	}

	


}
