/*
 * Collects a pickup point, a contact name and a phone number and returns them to the calling
 * screen. Name and phone are prefilled from the "username" and "phone" extras. Tapping the pickup
 * row opens ChooseZTAddrListActivity with request code 1, and onActivityResult stores the ZTBean
 * it returns. Save checks the inputs and returns phone, name and ztbean with result code 0.
 */
package com.selbeza.reliable.mine.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseZTAddrListActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.ZTBean;

public class GetSelfAddrActivity extends BaseActivity {

	private LinearLayout ll_address_manager_select_zt;
	private TextView tv_address_manager_details_zt;
	private Button save;
	private EditText et_address_manager_details_receiver;
	private EditText et_address_manager_details_mobile_phone;
	private ZTBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getListener();
	}

	/**
	 * @Title: getListener
	 * @Description: 获取点击事件
	 */
	private void getListener() {
		// The activity itself is the listener; onClick dispatches on the view id.
		save.setOnClickListener(this);
		ll_address_manager_select_zt.setOnClickListener(this);
	}

	/**
	 * @Title: initView
	 */
	private void initView() {
		// The title views are not declared here and come from BaseActivity.
		tv_title_center_text.setText(R.string.title_address_manager_details);
		ll_title_left.setVisibility(View.VISIBLE);
		ll_address_manager_select_zt = (LinearLayout) findViewById(R.id.ll_address_manager_select_zt);
		tv_address_manager_details_zt = (TextView) findViewById(R.id.tv_address_manager_details_zt);
		save = (Button) findViewById(R.id.save);
		et_address_manager_details_receiver = (EditText) findViewById(R.id.et_address_manager_details_receiver);
		et_address_manager_details_mobile_phone = (EditText) findViewById(R.id.et_address_manager_details_mobile_phone);
		if (getIntent().hasExtra("username")) {
			et_address_manager_details_receiver.setText(getIntent().getStringExtra("username"));
		}
		if (getIntent().hasExtra("phone")) {
			et_address_manager_details_mobile_phone.setText(getIntent().getStringExtra("phone"));
		}

	}

	/*
	 * 点击事件
	 * 
	 * @see
	 * com.selbeza.reliable.base.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then handles this screen's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_address_manager_select_zt:
			gotoZTAddress();
			break;
		case R.id.save:
			String phone = et_address_manager_details_mobile_phone.getText().toString();
			String receiver = et_address_manager_details_receiver.getText().toString();
			// Only the length is checked: "1380013800" (10 characters) is rejected, while any 11
			// or more characters pass, digits or not.
			if (phone.length() < 11) {
				Toast.makeText(this, "填写11位手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(receiver)) {
				Toast.makeText(this, "填写联系人", Toast.LENGTH_SHORT).show();
				return;
			}
			// bean stays null until a pickup point has been returned.
			if (bean == null) {
				Toast.makeText(this, "选择自提点", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("phone", phone);
			intent.putExtra("name", receiver);
			intent.putExtra("ztbean", bean);
			setResult(0, intent);
			finish();
			break;

		default:
			break;
		}
	}

	private void gotoZTAddress() {
		Intent intent_address_manager_details = new Intent(this, ChooseZTAddrListActivity.class);
		startActivityForResult(intent_address_manager_details, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches gotoZTAddress; result code 0 is the code that carries a choice.
		if (requestCode == 1 && resultCode == 0) {
			if (data != null) {
				// Each returned choice replaces the previous bean and its displayed address.
				bean = (ZTBean) data.getSerializableExtra("ztbean");
				tv_address_manager_details_zt.setText(bean.getPickupCAddress());
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_get_self;
	}

}
