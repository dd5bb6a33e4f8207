/*
 * Form for adding or editing one delivery address; the intent's order extra chooses the mode. In
 * edit mode, initData fills the fields, the default flag, rsid and RegionID from the SelfAddress
 * JSON passed in. Tapping the building row opens ChooseSchoolRegsionActivity for a result, and
 * onActivityResult copies back the region name or map address, the region id and the coordinates.
 * save checks the fields in turn and stops with a toast at the first failure, then calls
 * addAddress or editAddress with handler. On message code 72 it sets result 0 and finishes, which
 * makes the list screen reload.
 */
package com.selbeza.reliable.mine.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseSchoolRegsionActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;

public class AddressManagerDetailsActivity extends BaseActivity {

	private EditText et_address_manager_details_receiver;
	private EditText et_address_manager_details_mobile_phone;
	private EditText et_address_manager_details_address;
	// 设为默认地址
	private CheckBox isDefaultAddress;
	private Button save;
	private String order;
	/**
	 * Default flag sent as the string "1" or "0". It is set from the loaded address in edit mode
	 * and kept in step with the checkbox by setIsDefaultAddress.
	 */
	private String isDefault = "0";
	/**
	 * The coordinates stay 0 until a region pick returns them, so a save with no pick sends 0 for
	 * both. Edit mode does not read them from the loaded address.
	 */
	private double longtitude;
	private double latitude;
	/**
	 * rsid identifies the address being edited and is sent only by editAddress. RegionID comes
	 * from the loaded address or from the latest region pick.
	 */
	private String rsid = "";
	private String RegionID = "";
	private TextView tv_address_manager_details_build;
	private LinearLayout ll_address_manager_select_build;

	/**
	 * Read from the caller's issupermarket extra and passed on unchanged to
	 * ChooseSchoolRegsionActivity.
	 */
	private boolean isSuperMarket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		if ("edit".equals(order)) {
			initData();
		}
		getListener();
	}

	private void initData() {
		String json = getIntent().getStringExtra("json");
		SelfAddress selfAddress = new Gson().fromJson(json, SelfAddress.class);
		et_address_manager_details_receiver.setText(selfAddress
				.getReceiveUserName());
		et_address_manager_details_mobile_phone.setText(selfAddress
				.getMobilePhone());
		et_address_manager_details_address.setText(selfAddress
				.getDetailAddress());
		isDefaultAddress.setChecked(selfAddress.isDefault());
		rsid = selfAddress.getRSID();
		RegionID = selfAddress.getRegionID();
		if (selfAddress.isDefault()) {
			isDefault = "1";
		} else {
			isDefault = "0";
		}
		// The building label is the region name followed by the building text with no separator.
		// save later sends this whole label as the building field.
		tv_address_manager_details_build.setText(selfAddress.getRegionName()
				+ selfAddress.getBiulind());
	}

	private void getListener() {
		save.setOnClickListener(this);
		isDefaultAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setIsDefaultAddress(isChecked);
			}
		});
		ll_address_manager_select_build.setOnClickListener(this);

	}

	private void initView() {
		if (getIntent().hasExtra("issupermarket")) {
			isSuperMarket = getIntent().getBooleanExtra("issupermarket", false);
		}
		order = getIntent().getStringExtra("order");
		tv_title_center_text.setText(R.string.title_address_manager_details);
		ll_title_left.setVisibility(View.VISIBLE);
		et_address_manager_details_receiver = (EditText) findViewById(R.id.et_address_manager_details_receiver);
		et_address_manager_details_address = (EditText) findViewById(R.id.et_address_manager_details_address);
		et_address_manager_details_mobile_phone = (EditText) findViewById(R.id.et_address_manager_details_mobile_phone);
		ll_address_manager_select_build = (LinearLayout) findViewById(R.id.ll_address_manager_select_build);
		tv_address_manager_details_build = (TextView) findViewById(R.id.tv_address_manager_details_build);
		isDefaultAddress = (CheckBox) findViewById(R.id.isDefaultAddress);
		save = (Button) findViewById(R.id.save);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_address_manager_select_build:
			gotoChooseSchoolRegsion();
			break;
		case R.id.save:
			save();
			break;
		default:
			break;
		}
	}

	private void gotoChooseSchoolRegsion() {
		Intent intent = new Intent(this, ChooseSchoolRegsionActivity.class);
		intent.putExtra("universityId", AppUtils.getApplication()
				.getUniversityid());
		intent.putExtra("issupermarket", isSuperMarket);
		startActivityForResult(intent, 1);
	}

	private void save() {
		if (TextUtils.isEmpty(et_address_manager_details_receiver.getText()
				.toString())) {
			Toast.makeText(this, "请填写收货人", Toast.LENGTH_SHORT).show();
			return;
		}
		if (et_address_manager_details_address.getText().toString().length() == 0) {
			Toast.makeText(this, "请填写收货地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// This check counts characters only, so any 11-character entry passes, whether or not it
		// is all digits.
		if (et_address_manager_details_mobile_phone.getText().toString()
				.length() != 11) {
			Toast.makeText(this, "请填写正确手机号码（11位数字）", Toast.LENGTH_SHORT).show();
			return;
		}
		// Requires a building label, which only initData or a region pick fills in this class.
		if (TextUtils.isEmpty(tv_address_manager_details_build.getText()
				.toString())) {
			Toast.makeText(this, "请选择楼号", Toast.LENGTH_SHORT).show();
			return;
		}

		showProgressDialog();
		// Any order other than "edit", such as "add" from the list screen, creates a new address.
		if (!order.equals("edit")) {
			GoodsRequest
					.getIntance()
					.addAddress(
							handler,
							longtitude,
							latitude,
							RegionID,
							tv_address_manager_details_build.getText()
									.toString(),
							et_address_manager_details_address.getText()
									.toString(),
							et_address_manager_details_mobile_phone.getText()
									.toString(),
							et_address_manager_details_receiver.getText()
									.toString(), isDefault);
		} else {
			GoodsRequest
					.getIntance()
					.editAddress(
							handler,
							longtitude,
							latitude,
							RegionID,
							tv_address_manager_details_build.getText()
									.toString(),
							et_address_manager_details_address.getText()
									.toString(),
							et_address_manager_details_mobile_phone.getText()
									.toString(),
							et_address_manager_details_receiver.getText()
									.toString(), isDefault, rsid);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.obj.toString();
			disMissDialog();
			if (msg.what == 72) {
				setResult(0);
				finish();
			}
		}
	};

	private void setIsDefaultAddress(boolean isChecked) {
		if (isChecked) {
			isDefault = "1";
		} else {
			isDefault = "0";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == 0) {
			if (data == null) {
				return;
			}
			data.getStringExtra("name");
			tv_address_manager_details_build.setText("");
			et_address_manager_details_address.setText("");
		} else if (requestCode == 1 && resultCode == 1) {
			String name = "";
			if (data == null) {
				return;
			}
			if (data.hasExtra("regionname")) {
				name = data.getStringExtra("regionname");
			}
			if (data.hasExtra("baiduaddress")) {
				name = data.getStringExtra("baiduaddress");
			}
			if (data.hasExtra("regionid")) {
				RegionID = data.getStringExtra("regionid");
			}
			if (data.hasExtra("longtitude")) {
				longtitude = data.getDoubleExtra("longtitude", 0);
			}
			if (data.hasExtra("latitude")) {
				latitude = data.getDoubleExtra("latitude", 0);
			}
			tv_address_manager_details_build.setText(name);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_address_manager_details;
	}

}
