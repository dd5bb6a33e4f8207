/*
 * Collects the inputs for a vehicle violation query: a prefix picked through SelectJianDialog, a
 * plate number, an engine number, a frame number and a city picked in
 * ChooseCarSearchCityListActivity. It then calls GoodsRequest.getDisobeyCarList. The search button
 * is enabled only while both the plate and engine fields hold text. Replies come back to the
 * shared handler: what 0 fills the prefix, and what 162 is parsed into a DisobeyCar, which opens
 * CarDisobeyListActivity when it has records.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseCarSearchCityListActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.SelectJianDialog;
import com.selbeza.reliable.home.bianmin.bean.DisobeyCar;
import com.selbeza.reliable.home.bianmin.bean.Tool;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.CleanEditeText;

public class CarSearchActivity extends BaseActivity{
	private CleanEditeText car_no,engine_car_no,car_jia_no,city;//city
	private TextView tv_search,tv_jian;
	/**
	 * Ccode is set only by the city picker result and ID only by the "id" extra. Either can still
	 * be null when a search is sent, and it is passed on unchanged.
	 */
	private String Ccode,ID;
	private RelativeLayout rl_choose_city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.getApplication().unDestroyActivityList.add(this);
		InitView();
		getListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().unDestroyActivityList.remove(this);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_car_search;
	}

	public void InitView(){
		if(getIntent().hasExtra("id")){
			ID =  getIntent().getStringExtra("id") ;
		}
		ll_title_left.setVisibility(View.VISIBLE);
		tv_title_center_text.setText("车辆违章查询");
		
		car_no =(CleanEditeText)findViewById(R.id.car_no);
		engine_car_no =(CleanEditeText)findViewById(R.id.engine_car_no);
		car_jia_no =(CleanEditeText)findViewById(R.id.car_jia_no);
		city =(CleanEditeText)findViewById(R.id.city);
		tv_search = (TextView)findViewById(R.id.tv_search);
		tv_jian = (TextView)findViewById(R.id.tv_choose_jian);
		rl_choose_city = (RelativeLayout)findViewById(R.id.rl_choose_city);
	}
	
	
	
	public void getListener(){
		tv_search.setOnClickListener(this);
		//默认不可点击 (after the listener, which makes a view clickable)
		tv_search.setClickable(false);
		tv_jian.setOnClickListener(this);
		rl_choose_city.setOnClickListener(this);
		city.setOnClickListener(this);
		car_no.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Each watcher checks the other field first, so the button turns on only when both
			// fields hold text. If the engine field is empty, typing here leaves the button as it
			// was, which from start means disabled.
			@Override
			public void afterTextChanged(Editable s) {
				 if(!TextUtils.isEmpty(engine_car_no.getText().toString())){
					 if(!TextUtils.isEmpty(car_no.getText().toString())){
						 tv_search.setBackgroundResource(R.drawable.bianmin_btn_selector);
						 tv_search.setClickable(true);
					 }else{
						 tv_search.setBackgroundResource(R.drawable.bianmin_pressed);
						 tv_search.setClickable(false);
					 }
				 }
			}
		});
		engine_car_no.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This mirrors the plate watcher. Example: plate "A1" is present and the engine
				// field is cleared, so the button turns grey and unclickable. With the plate
				// empty, edits here change nothing.
				if(!TextUtils.isEmpty(car_no.getText().toString())){
					 if(!TextUtils.isEmpty(engine_car_no.getText().toString())){
						 tv_search.setBackgroundResource(R.drawable.bianmin_btn_selector);
						 tv_search.setClickable(true);
					 }else{
						 tv_search.setBackgroundResource(R.drawable.bianmin_pressed);
						 tv_search.setClickable(false);
					 }
				 }
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_choose_jian: 
			// The dialog gets hanlder, whose case 0 writes a Tool's name into tv_jian. That name
			// is later placed in front of the plate number.
			new SelectJianDialog(hanlder,this).show();
			break;

		// Tapping either the city field or its row opens the same picker with request code 100,
		// which onActivityResult matches.
		case R.id.city:
		case R.id.rl_choose_city:
			startActivityForResult(new Intent(CarSearchActivity.this,ChooseCarSearchCityListActivity.class),100);
			break;
		case R.id.tv_search:
			getDisobeyCarList();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 222 for request 100 is taken. The region id goes to Ccode for the
		// query, and the region name is only displayed.
		if(requestCode == 100 && resultCode == 222){
			if(data == null){return;}
			Ccode = data.getStringExtra("regionid");
			city.setText(data.getStringExtra("regionname"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void getDisobeyCarList(){
		// The plate value sent is the prefix text joined directly to the typed plate. Example:
		// tv_jian "X" and car_no "A12345" send "XA12345".
		GoodsRequest.getIntance().getDisobeyCarList(hanlder, Ccode, tv_jian.getText().toString()+car_no.getText().toString(),
				engine_car_no.getText().toString(), car_jia_no.getText().toString(), ID);
	}
	
	/**
	 * The Handler is created without a Looper while the activity is constructed on the main
	 * thread, so handleMessage runs there and can touch views directly.
	 */
	private Handler hanlder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, including what codes that the
			// switch ignores.
			disMissDialog();
			switch (msg.what) {
			case 0:
				Tool tool = (Tool)msg.obj;
				if(tool != null){
					tv_jian.setText(tool.getName());
				}
				break;
			case 162:
				DisobeyCar car = NewJsonUtils.parseObject(msg.obj.toString(),DisobeyCar.class);
				// When the parse fails or there are no records, nothing opens and no message is
				// shown.
				if(car != null && car.getLists() != null && car.getLists().size()>0){
					Intent intent = new Intent(CarSearchActivity.this,CarDisobeyListActivity.class);
					// CarDisobeyListActivity reads this with getSerializableExtra and a cast, so
					// DisobeyCar has to stay Serializable.
					intent.putExtra("car", car);
					startActivity(intent);
				}
				break;
			}
		};
	};
	
}
