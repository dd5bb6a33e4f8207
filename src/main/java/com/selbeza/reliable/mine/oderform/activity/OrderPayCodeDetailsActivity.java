/*
 * Shows the details of one order, identified by the "orderid" intent extra. onCreate adds the
 * activity to the application's RegisterActivitise list and requests the order detail. onDestroy
 * removes it from that list again. When the handler receives reply code 211, it parses the
 * "OrderInfo" object into orderForm and calls initData, which fills the text views. initData
 * relies on initView having already looked them up.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.Locale;

public class OrderPayCodeDetailsActivity extends BaseActivity {
	private TextView orderid;
	private TextView sumprice;// 合计
	private TextView createtime;// 下单时间
	private TextView discountvale;
	private TextView paystatus;
	private TextView payway;
	private TextView marketname;
	private TextView orderamt;
	private TextView liushuiorderid;
	private String strorderid;
	private LinearLayout ll_showamtdetails;
	private OrderForm orderForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the remove in onDestroy, so the list holds this activity only while it is
		// alive.
		AppUtils.getApplication().RegisterActivitise.add(this);
		initView();
		// If the intent had no "orderid" extra, strorderid is still null when this request is
		// sent.
		GoodsRequest.getIntance().getSMOrderDetail(handler, strorderid);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().RegisterActivitise.remove(this);
	}

	private void initData() {

		// Stores the order id in the application object every time a detail reply arrives, even
		// when parsing gave null.
		AppUtils.getApplication().setOriderId(strorderid);

		if (orderForm != null) {
			// A cut value of zero or less hides the discount row; the amount fields below are
			// filled either way.
			if (orderForm.getCutValue() <= 0.00) {
				ll_showamtdetails.setVisibility(View.GONE);
			} else {
				ll_showamtdetails.setVisibility(View.VISIBLE);
			}

			orderid.setText(orderForm.getOrderID());
			// Passes the total and the cut value as strings to PriceUtils.sub and prints the
			// result with two decimals after "￥". For example, a cut value of 3.0 shows as "￥3.00"
			// in the discount field.
			sumprice.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", PriceUtils.sub( String.valueOf(orderForm.getTotalAmt()), String.valueOf(orderForm.getCutValue()))));
			discountvale.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", orderForm.getCutValue()));
			orderamt.setText(String.format(Locale.getDefault(), "%s%.2f", "￥", orderForm.getTotalAmt()));
			createtime
					.setText(BeanUtils.timeDeal(orderForm.getCreateDate(), 16, 0, 16));
			payway.setText(StringUtils.getPayWay(orderForm.getPayType()));
			marketname.setText(orderForm.getUniversityName());
			liushuiorderid.setText(orderForm.getOutSysNo());
			// The status reads as failed whenever getPayWay returns text that StringUtils.isEmpty
			// treats as empty; otherwise it reads as successful.
			if (StringUtils.isEmpty(StringUtils.getPayWay(orderForm
					.getPayType())))
				paystatus.setText("交易失败");
			else
				paystatus.setText("交易成功");

		}


	}

	private void initView() {
		// Without the extra, strorderid keeps its default of null.
		if (getIntent().hasExtra("orderid")) {
			strorderid = getIntent().getStringExtra("orderid");
		}
		tv_title_center_text.setText("订单详情");
		ll_title_left.setVisibility(View.VISIBLE);
		ll_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		orderid = (TextView) findViewById(R.id.orderid);
		sumprice = (TextView) findViewById(R.id.amount);
		discountvale = (TextView) findViewById(R.id.youhui);
		createtime = (TextView) findViewById(R.id.createtime);
		payway = (TextView) findViewById(R.id.payway);
		marketname = (TextView) findViewById(R.id.markename);
		orderamt = (TextView) findViewById(R.id.orderamt);
		liushuiorderid = (TextView) findViewById(R.id.liushuiorderid);
		paystatus = (TextView) findViewById(R.id.paystatus);
		ll_showamtdetails = (LinearLayout) findViewById(R.id.ll_showamtdetails);

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			String result = msg.obj.toString();
			switch (msg.what) {
			case 211:
				// Replies with any code other than 211 are ignored after the dialog is dismissed.
				orderForm = NewJsonUtils.parseObject(msg.obj.toString(),
						OrderForm.class, "OrderInfo");
				initData();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public int getLayout() {
		return R.layout.activity_orderpaycode_details;
	}

}
