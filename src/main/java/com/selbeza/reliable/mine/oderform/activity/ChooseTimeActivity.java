/*
 * Lets the user pick a delivery time and returns it to the caller. onCreate reads the intent
 * extras and builds the list, requests the time slots for the given type, then wires row clicks.
 * The handler appends the slots it receives under code 178. A row tap or the ll_send row returns a
 * "time" extra with result code 0 and finishes. initView must run before getTimeList, because the
 * request switches on timeType and the handler fills the `times` list and adapter that initView
 * creates.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.enumeration.SendTime;
import com.selbeza.reliable.mine.oderform.adapter.TimeAdapter;
import com.selbeza.reliable.mine.oderform.bean.Time;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择配送时间
 * 
 */
public class ChooseTimeActivity extends BaseActivity {
	
	private ListView listView;
	private TimeAdapter adapter;
	private List<Time> times;
	/**
	 * Comes from the "timeType" extra. getTimeList switches on it, and a switch on a null enum
	 * throws NullPointerException, so the extra is required.
	 */
	SendTime timeType;
	private String QFtype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getTimeList();
		getListener();
	}
	//得到时间list列表
	private void getTimeList() {
		//判断什么时间
		switch (timeType) {
		case GOODS_SEND_TIME:
			getRequestTimeList("", "0");
			break;
        case FRUIT_SEND_TIME:
        	getRequestTimeList("", "2");
			break;
        case SUPPER_SEND_TIME:
        	getRequestTimeList("2", "1");
			break;
        case BREAKER_SEND_TIME:
        	getRequestTimeList("1", "1");
			break;

		default:
			break;
		}
	}
//立即配送
	private void sendRightNow() {
		// Shows the ll_send row and routes its clicks to this activity's onClick.
		LinearLayout  ll_rightnow=(LinearLayout) findViewById(R.id.ll_send);
		ll_rightnow.setVisibility(View.VISIBLE);
		ll_rightnow.setOnClickListener(this);
	}
	
	private void getRequestTimeList(String typeid, String pricetip) {
		 // The dialog opened here is closed by the handler for every message it receives.
		 showProgressDialog();
		 GoodsRequest.getIntance().getTimeList(handler, typeid, pricetip,QFtype);
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 得到json
			String json = msg.obj.toString();
			disMissDialog();
			switch (msg.what) {
			case 178:
				List<Time> list =	Json2list.getList(json,Time.class);
				if (list != null) {
					// Appends without clearing. A null parse result adds nothing, but the adapter
					// is still notified.
					times.addAll(list);
				}
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		};
	};

	private void getListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes `times` directly because the adapter was built on that same
				// list.
				intent.putExtra("time", times.get(position).getTime());
				setResult(0, intent);
    			finish();
			}
		});
	}

	private void initView() {
		if (getIntent().hasExtra("qftype")) {
			// Stays null when the extra is absent, and is then left out of the request.
			QFtype=getIntent().getStringExtra("qftype");
		}
		 timeType=(SendTime) getIntent().getSerializableExtra("timeType");
         times=new ArrayList<Time>();
         //判断时间类型
         if ((timeType==SendTime.FRUIT_SEND_TIME)||(timeType==SendTime.BREAKER_SEND_TIME)) {
        	 tv_title_center_text.setText("选择配送时间(明天)");
		}else {
			tv_title_center_text.setText("选择配送时间");
		}
         ll_title_left.setVisibility(View.VISIBLE);
         listView = (ListView) findViewById(R.id.pulltolisview);     
	           adapter =new TimeAdapter(ChooseTimeActivity.this,times);
	          listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		 case R.id.ll_send:
			 Intent intent = new Intent();
	   		 // Uses the same "time" extra and result code as a list pick, so the caller handles
	   		 // both the same way.
	   		 intent.putExtra("time", "立即配送");
				setResult(0, intent);
			finish();
			 break;

		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_time_list;
	}
}
