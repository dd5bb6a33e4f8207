/*
 * Shows the processing steps of one withdrawal. The order id and account come as intent extras and
 * are shown in the header. The details request is sent only when an id is present, and each entry
 * of reply 6 is inflated as a row appended to ll_details. Reply -6 shows the server's error
 * message.
 */
package com.selbeza.reliable.mine.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.wallet.bean.RestMoney;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;

/**
 * 提现日程详情
 * 
 */
public class CashShecheduleDetailsActivity extends BaseActivity {
	private LinearLayout ll_details;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			final String json = msg.obj.toString();
			switch (msg.what) {
				case -6:{
					ScreenUtils.showMessage(NewJsonUtils.getErrMsg(json));
					break;
				}
				case 6:{
					// A null or empty list adds no rows, leaving only the header.
					List<RestMoney> lists = NewJsonUtils.parseArray(json, RestMoney.class);
					if(lists != null && lists.size() > 0){
						for (RestMoney restMoney : lists) {
							setView(restMoney);
						}
					}
					break;
				}
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tv_title_center_text.setText("提现详情");
		ll_title_left.setVisibility(View.VISIBLE);
		ll_details = (LinearLayout) findViewById(R.id.ll_details);
		TextView tv_id = (TextView)findViewById(R.id.tv_id);
		TextView tv_account = (TextView)findViewById(R.id.tv_account);
		if(getIntent().hasExtra("account")){
			String account = getIntent().getStringExtra("account");
			tv_account.setText(String.format("提现账号:%s", CommonUtils.phone2Star(account)));
		}
		// Without an id extra no request is made, so the screen stays with its header only.
		if(getIntent().hasExtra("id")){
			String id = getIntent().getStringExtra("id");
			tv_id.setText(String.format("单号:%s", id));
			showProgressDialog();
			GoodsRequest.getIntance().getCashScheduleDetails(handler, id);
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.activity_cash_shechedule_details;
	}
	
	
	
	private void setView(RestMoney restMoney){
		// Inflated without a parent and then added to ll_details, so rows stack in the order the
		// server returned them.
		View view = LayoutInflater.from(CashShecheduleDetailsActivity.this).inflate(R.layout.item_cash_schedule_details, null, false);
		TextView tv_remark = (TextView)view.findViewById(R.id.tv_remark);
		TextView tv_date = (TextView)view.findViewById(R.id.tv_date);
		tv_remark.setText(restMoney.getOperationRemark());
		if(!StringUtils.isEmpty(restMoney.getOperationDate()) && restMoney.getOperationDate().contains("T")){
			// Replacing "T" with a space keeps the length, so lastIndexOf on the original string
			// still marks the seconds. "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD hh:mm". Values
			// without a "T" leave the layout's default date text.
			tv_date.setText(restMoney.getOperationDate().replace("T", " ").substring(0, restMoney.getOperationDate().lastIndexOf(":")));
		}
		ll_details.addView(view);
	}
}
