/*
 * Lets the user pick a delivery date from a list of six consecutive days and returns the chosen
 * date to the calling activity. onCreate reads the required "timeType" extra, fills the shared
 * times list either inline or through initList, and binds it to the list view. The list starts
 * today only for inner delivery of a non-fruit order, and tomorrow otherwise. When it starts
 * tomorrow for a non-fruit order, isTomorrow is set and a notice dialog is shown. The item click
 * listener then sends the picked string back with setResult and closes the screen.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.enumeration.SendTime;
import com.selbeza.reliable.mine.oderform.adapter.OrderFormSendDateAdapter;
import com.selbeza.reliable.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 配送日期选择
 *
 */
public class OrderFormSendDateActivity extends BaseActivity {
	private ListView lv_senddate;
	/**
	 * Comes from the intent in initView and must be present, because onCreate calls equals on it
	 * directly.
	 */
	SendTime timeType;
	List<String> times = null;
	/**
	 * Set only when a non-fruit order cannot be delivered today. It stops the click listener from
	 * adding "qftype".
	 */
	private boolean isTomorrow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getListener();
		// Fruit orders always start tomorrow (offsets 1 to 6) and never set isTomorrow.
		if (timeType.equals(SendTime.FRUIT_SEND_TIME)){
			Date date = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			for (int i=1;i<7;i++){
				// One day is 86,400,000 ms, which fits in an int; multiplying by (long) i keeps
				// the product in long. For example, i = 3 adds 259,200,000 ms to the current time.
				long dateMillis = date.getTime()+(1*24*60*60*1000*(long )i);
				times.add(simpleDateFormat.format(dateMillis));
			}
			OrderFormSendDateAdapter orderFormSendDateAdapter =  new OrderFormSendDateAdapter(this, times);
			lv_senddate.setAdapter(orderFormSendDateAdapter);
		}else {
			// The dialog is shown before the list is built, and initList checks isInnerDeliver
			// again to pick the starting offset.
			if (!StringUtils.isInnerDeliver()){
				isTomorrow = true;
				showDialog();
			}
			initList();
			OrderFormSendDateAdapter orderFormSendDateAdapter =  new OrderFormSendDateAdapter(this, times);
			lv_senddate.setAdapter(orderFormSendDateAdapter);
		}
	}

	/**
	 * Must run before getListener and before the list is filled, because it assigns lv_senddate
	 * and creates the times list.
	 */
	private void initView() {
		timeType = (SendTime) this.getIntent().getSerializableExtra("timeType");
		times = new ArrayList<>();
		tv_title_center_text.setText("请选择配送日期");
		ll_title_left.setVisibility(View.VISIBLE);
		lv_senddate = (ListView) findViewById(R.id.lv_senddate);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void initList() {

		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// 校内配送从今天开始，否则从明天开始
		if (StringUtils.isInnerDeliver()){
			for (int i = 0; i < 6; i++) {
				long dateMillis = date.getTime() + (1 * 24 * 60 * 60 * 1000 * (long) i);
				times.add(simpleDateFormat.format(dateMillis));
			}
		}else {
			for (int i=1;i<7;i++){
				long dateMillis = date.getTime()+(1*24*60*60*1000*(long )i);
				times.add(simpleDateFormat.format(dateMillis));
			}
		}

	}

	/**
	 * 判断当前时间是否在校内配送时间段内
	 */
	private boolean isInnerBusinessTime(BusinessTime businessTime){
		long startTime = formatLong(businessTime.getStartTime());
		long endTime = formatLong(businessTime.getEndTime());
		long currentTime = formatLong(businessTime.getCurrentTime());
		// Both bounds are strict, so a current time exactly equal to the start or the end returns
		// false.
		return (currentTime-startTime)>0&&(currentTime-endTime)<0;
	}

	/**
	 * Expects at least "HH:mm" and returns milliseconds since midnight; "08:30" gives (8*3600 +
	 * 30*60)*1000 = 30,600,000.
	 */
	private long formatLong(String timeString){
		String[] split = timeString.split(":");
		return (Long.parseLong(split[0])*60*60+Long.parseLong(split[1])*60)*1000;
	}

	public void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("此商品最早送货日期为明天");
		builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}
	
	public void getListener() {
		lv_senddate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("datetime", times.get(position));
				intent.putExtra("timeType",timeType);
				// "qftype" is "0" for any row except the first, unless isTomorrow is set. With
				// isTomorrow set, it is never added.
				if (position != 0 && !isTomorrow)
					intent.putExtra("qftype", "0");
				setResult(0, intent);
				finish();

			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.activity_orderform_senddate;
	}

}
