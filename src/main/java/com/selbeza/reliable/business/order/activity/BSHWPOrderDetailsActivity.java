/*
 * Shows one order with hotel stay details, fetched by the id in the launch intent, and lets the
 * user pay, cancel or comment on it depending on its status. Each onResume requests the details.
 * The reply reaches the shared Handler as message 66, which stores the parsed order and countdown
 * and calls initData to render them. initData then requests the user's balance (message 57), and
 * that reply sets the values the pay button hands to BSPayActivity. Cancel replies (80 or 86)
 * trigger a fresh detail fetch, so the screen re-renders from the server's new status; a
 * CountDownTimer labels the action button for statuses 0 and 7 and is cancelled in onPause.
 */
package com.selbeza.reliable.business.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.MainActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.order.bean.BSHOrder;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * All network replies come back through the single handler field and are told apart only by
 * msg.what, so every request below must pass that handler for its result to be shown.
 */
public class BSHWPOrderDetailsActivity extends BaseActivity {
	/**
	 * Only one timer runs at a time: initCountDown cancels the previous one before replacing it,
	 * and onPause cancels it.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Milliseconds left, copied from the CountDown field of the last detail reply; it keeps its
	 * previous value (initially 0) when that field is empty.
	 */
	private long CountDownTime;
	/**
	 * Cached by initData so the timer callbacks, which run later, pick the right label without
	 * reading bshOrder again.
	 */
	private int orderStatus;
	private String orderid;
	/**
	 * One instance is reused across pay taps, with its fields overwritten on each tap before it is
	 * put in the intent.
	 */
	private BSPayParam bsPayParam = new BSPayParam();
	private BSHOrder bshOrder;
	private TextView shangjia_address;
	private TextView store_name;
	private ImageView call;

	private boolean isRestPay;/*剩余的金额是否可以全额支付*/
	private String rest;/*用户的剩余金额*/

	/**
	 * Every reply arrives here on the main thread, so the view updates in initData and the cancel
	 * handling are done on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String msgStr = msg.obj.toString();
			// Runs before the switch, so the progress dialog shown in onResume or by a cancel tap
			// is dismissed by whichever reply comes first, including the balance reply.
			disMissDialog();
			switch (msg.what) {
				case 57:
					/*用户余额*/
					JSONObject josjb = NewJsonUtils.getResultJSONObject(msgStr);
					// Balance is read as a string and parsed as a double below, so it must be
					// numeric or empty.
					rest = josjb.optString("Balance");
					if (StringUtils.isEmpty(rest)) {
						rest = "0";
					}
					/*查询是否可以全额支付*/
					isRestPay = false;
					// bshOrder is set by the earlier detail reply, because the balance request is
					// only sent from initData after the order has been parsed.
					double totalvalue = bshOrder.getTotalAmt();
					// Example: Balance "120.50" against a total of 100.0 gives 120.5 >= 100.0, so
					// isRestPay is true; an empty Balance becomes "0" and against 88.0 gives
					// false.
					if (Double.parseDouble(rest) >= totalvalue) {
						isRestPay = true;
					}
					break;
				case 66:
					/*订单详情*/
					bshOrder = NewJsonUtils.parseObject(msgStr,
							BSHOrder.class, "HotelOrder");

					// CountDown is read from the same reply as the order, so the timer length and
					// the rendered status come from one server snapshot.
					String countDown = NewJsonUtils.getStringByName(msgStr,
							"CountDown");
					if (!StringUtils.isEmpty(countDown)) {
						CountDownTime = Long.parseLong(countDown);
					}
					// Rendering happens only after both bshOrder and CountDownTime are updated,
					// since initData starts the timer from CountDownTime.
					initData();
					break;
				case 80:
				case 86:
					/*取消订单成功*/
					ScreenUtils.showMessage("取消成功");
					// After a successful cancel the details are fetched again rather than patched
					// locally, and the new status from the server decides the layout.
					GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);

					break;
				default:
					break;
			}

		}
	};
	private TextView tv_horderstatus;
	private TextView tv_horderstatus_shuoming;
	private TextView tv_htime;
	private TextView tv_hroomtype;
	private TextView tv_hbreakfast;
	private TextView tv_hpersonname;
	private TextView tv_huserphone;
	private TextView tv_harrivetime;
	private TextView tv_horderid;
	private TextView tv_hcreatetime;
	private TextView tv_hsumprice;
	private TextView tv_live_shuoming;
	private LinearLayout ll_bottom;
	private TextView tv_hpayway;
	private TextView tv_hoper;
	private TextView tv_hbtn;
	private TextView tv_pingjia;
	private LinearLayout ll_three;
	private View v_three1;
	private View v_three2;
	private TextView tv_three1;
	private TextView tv_three2;
	private TextView tv_three3;
	private ImageView iv_three1;
	private ImageView iv_three2;
	private ImageView iv_three3;

	private LinearLayout ll_two;
	private View v_two1;
	private TextView tv_two1;
	private TextView tv_two2;
	private ImageView iv_two1;
	private ImageView iv_two2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity stays in the application-wide RegisterActivitise list from creation until
		// onDestroy removes it.
		AppUtils.getApplication().RegisterActivitise.add(this);
		this.initTitle();
		this.initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().RegisterActivitise.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume, not just in onCreate, refreshes the status and restarts the
		// countdown after returning from payment or commenting.
		showProgressDialog();
		GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
	}

	private void initCountDown(long time) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// The interval is 1000 ms, so the label changes once a second; with a time of 0 or less,
		// start() goes straight to onFinish.
		countDownTimer = new CountDownTimer(time, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// orderStatus is read on every tick, so a reload that changes the status switches
				// the label wording without a new timer.
				if (orderStatus == 0) {
					tv_hbtn.setText("去支付(" + StringUtils.formatTime(millisUntilFinished) + ")");
				} else {
					tv_hbtn.setText("等待接单(" + StringUtils.formatTime(millisUntilFinished) + ")");
				}
			}

			@Override
			public void onFinish() {
				// When time runs out the button loses its click listener and is greyed, so payment
				// can no longer start from this screen until a reload sets a listener again.
				tv_hbtn.setOnClickListener(null);
				tv_hbtn.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
				if (orderStatus == 0) {
					tv_hbtn.setText("去支付(0)");
				} else {
					tv_hbtn.setText("等待接单(0)");
				}
			}
		};
		countDownTimer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops ticks while the screen is hidden; onResume reloads and initData starts a fresh
		// timer from the server's remaining time.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void initView() {
		// Without this extra orderid stays null, and the detail and cancel requests are sent with
		// a null id.
		if (getIntent().hasExtra("orderid")) {
			orderid = getIntent().getStringExtra("orderid");
		}
		// Every id looked up here must exist in the layout returned by getLayout, or the later
		// setText and setVisibility calls fail.
		tv_horderstatus = (TextView) findViewById(R.id.tv_horderstatus);
		tv_horderstatus_shuoming = (TextView) findViewById(R.id.tv_horderstatus_shuoming);
		store_name = (TextView) findViewById(R.id.store_name);
		shangjia_address = (TextView) findViewById(R.id.shangjia_address);
		call = (ImageView) findViewById(R.id.call);
		tv_htime = (TextView) findViewById(R.id.tv_htime);
		tv_hroomtype = (TextView) findViewById(R.id.tv_hroomtype);
		tv_hbreakfast = (TextView) findViewById(R.id.tv_hbreakfast);
		tv_hpersonname = (TextView) findViewById(R.id.tv_hpersonname);
		tv_huserphone = (TextView) findViewById(R.id.tv_huserphone);
		tv_harrivetime = (TextView) findViewById(R.id.tv_harrivetime);
		tv_live_shuoming = (TextView) findViewById(R.id.tv_live_shuoming);
		tv_horderid = (TextView) findViewById(R.id.tv_horderid);
		tv_hpayway = (TextView) findViewById(R.id.tv_hpayway);
		tv_hcreatetime = (TextView) findViewById(R.id.tv_hcreatetime);
		tv_hsumprice = (TextView) findViewById(R.id.tv_hsumprice);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_hoper = (TextView) findViewById(R.id.tv_hoper);
		tv_hbtn = (TextView) findViewById(R.id.tv_hbtn);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);

		ll_three = (LinearLayout) findViewById(R.id.ll_three);
		v_three1 = findViewById(R.id.v_three1);
		v_three2 = findViewById(R.id.v_three2);
		tv_three1 = (TextView) findViewById(R.id.tv_three1);
		tv_three2 = (TextView) findViewById(R.id.tv_three2);
		tv_three3 = (TextView) findViewById(R.id.tv_three3);

		iv_three1 = (ImageView) findViewById(R.id.iv_three1);
		iv_three2 = (ImageView) findViewById(R.id.iv_three2);
		iv_three3 = (ImageView) findViewById(R.id.iv_three3);

		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		v_two1 = findViewById(R.id.v_two1);
		tv_two1= (TextView) findViewById(R.id.tv_two1);
		tv_two2= (TextView) findViewById(R.id.tv_two2);

		iv_two1= (ImageView) findViewById(R.id.iv_two1);
		iv_two2= (ImageView) findViewById(R.id.iv_two2);

	}

	/**
	 * Returns early when parsing produced no order. Otherwise it sets the shared header fields,
	 * picks a per-status layout and fills the detail labels.
	 */
	private void initData() {
		if (bshOrder == null) {
			return;
		}
		// Sent on every render, so isRestPay and rest are refreshed each time the order is
		// reloaded; the pay button reads them at tap time.
		GoodsRequest.getIntance().getRestMoney(handler);
		orderStatus = bshOrder.getOrderStatus();
		tv_horderstatus.setText(StringUtils.getBSHWPOrderDetailsStatus(orderStatus));
		tv_horderstatus_shuoming.setText(bshOrder.getStatusExplain());
		tv_title_center_text.setText(bshOrder.getBusinessName());
		store_name.setText(bshOrder.getBusinessName());
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + bshOrder.getBusinessPhone()));
				startActivity(intent);
			}
		});
		// Each status case sets the visibility of the two-step and three-step progress rows, the
		// bottom bar and the comment entry. A status not listed here keeps whatever the views
		// showed before.
		switch (orderStatus) {
			// Unpaid: a two-step row with the second step pending, plus cancel and pay actions and
			// the countdown.
			case 0:
				ll_three.setVisibility(View.GONE);
				ll_two.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				tv_pingjia.setVisibility(View.GONE);
				tv_two1.setText("订单已提交");
				tv_two2.setText("待付款");
				iv_two1.setImageResource(R.mipmap.order_circle1);
				iv_two2.setImageResource(R.mipmap.order_circle3);
				v_two1.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				tv_hoper.setVisibility(View.VISIBLE);
				tv_hoper.setText("取消订单");
				tv_hoper.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unpaid orders are cancelled only after the user confirms, using the
						// unpaid-cancel request. Status 7 cancels at once with a different
						// request.
						TipDialog tipDialog = new TipDialog(BSHWPOrderDetailsActivity.this, "确定取消？");
						tipDialog.setConfirm(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showProgressDialog();
								GoodsRequest.getIntance().bsunpayCancelOrder(handler, orderid);
								tipDialog.dismiss();
							}
						});
						tipDialog.setCancel(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tipDialog.dismiss();
							}
						});
						tipDialog.show();
					}
				});
				tv_hbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BSHWPOrderDetailsActivity.this, BSPayActivity.class);
						// The order is passed by value through the intent, together with the
						// balance check result and the balance string from the last 57 reply.
						bsPayParam.setOrderid(orderid);
						bsPayParam.setOrdersumprice(String.valueOf(bshOrder.getTotalAmt()));
						bsPayParam.setBsaddress(bshOrder.getBusinessAddress());
						bsPayParam.setBsname(bshOrder.getBusinessName());
						bsPayParam.setBsid(bshOrder.getBusinessID());
						bsPayParam.setBsimage(bshOrder.getBusinessImg());
						intent.putExtra("payparam", bsPayParam);
						intent.putExtra("isrestpay", isRestPay);
						intent.putExtra("rest", rest);
						startActivity(intent);
					}
				});
				initCountDown(CountDownTime);
				break;
			// Statuses 2 and 10 render the same three completed steps as status 3, but without the
			// comment entry.
			case 2:

				ll_three.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				tv_pingjia.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付完成");
				tv_three3.setText("预订成功");
				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle1);
				v_three1.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(this.getResources().getColor(R.color.title_bg));

				break;
			// 17, 24 and 20 differ only in the wording of the third step; all three steps are
			// drawn as completed and the bottom bar is hidden.
			case 17:
				ll_three.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				tv_pingjia.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付完成");
				tv_three3.setText("系统取消订单");
				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle1);
				v_three1.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				break;
			// 28 and 18 show only two steps, submitted and cancelled, with no actions.
			case 28:
			case 18:
				ll_three.setVisibility(View.GONE);
				ll_two.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.GONE);
				tv_pingjia.setVisibility(View.GONE);
				tv_two1.setText("订单已提交");
				tv_two2.setText("订单取消");
				iv_two1.setImageResource(R.mipmap.order_circle1);
				iv_two2.setImageResource(R.mipmap.order_circle1);
				v_two1.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				break;
			// The only status that shows the comment entry, which opens BSCommentActivity with the
			// order id and the business image and name.
			case 3:
				ll_three.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				tv_pingjia.setVisibility(View.VISIBLE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付完成");
				tv_three3.setText("预订成功");
				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle1);
				v_three1.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				tv_pingjia.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BSHWPOrderDetailsActivity.this, BSCommentActivity.class);
						intent.putExtra("orderid", orderid);
						intent.putExtra("image", bshOrder.getBusinessImg());
						intent.putExtra("name", bshOrder.getBusinessName());
						startActivity(intent);
					}
				});
				break;
			case 24:
				ll_three.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				tv_pingjia.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付完成");
				tv_three3.setText("取消订单");
				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle1);
				v_three1.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				break;
			case 20:
				ll_three.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付完成");
				tv_three3.setText("商家拒单");
				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle1);
				v_three1.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				break;
			// Paid and awaiting acceptance: step two is drawn with the current marker, step three
			// as pending and the second connector in the background colour.
			case 7:
				ll_three.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
				tv_pingjia.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付完成");
				tv_three3.setText("等待接单");
				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle3);
				iv_three3.setImageResource(R.mipmap.order_circle2);
				v_three1.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(this.getResources().getColor(R.color.default_activity_bg));
				tv_hoper.setVisibility(View.VISIBLE);
				tv_hoper.setText("取消订单");
				tv_hoper.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressDialog();
						// No confirmation dialog here; the progress dialog is shown until the
						// cancel reply arrives.
						GoodsRequest.getIntance().bshCancelOrder(handler, orderid);
					}
				});
				// Status 7 clears any click listener on tv_hbtn. The countdown only updates the
				// waiting-for-acceptance label.
				tv_hbtn.setOnClickListener(null);
				initCountDown(CountDownTime);
				break;
			case 10:
				ll_three.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				tv_pingjia.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付完成");
				tv_three3.setText("预订成功");
				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle1);
				v_three1.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(this.getResources().getColor(R.color.title_bg));
				break;
		}
		// The fields from here on are filled for every status, after the status-specific layout.
		shangjia_address.setText(bshOrder.getBusinessAddress());
		// Hotel details are optional; when absent, the stay, room, guest and arrival labels keep
		// their earlier text.
		if (bshOrder.getHotelDetails() != null) {
			// %d requires getSumDays to return an integer type; a stay from the 3rd to the 5th
			// with SumDays 2 ends in 共2天.
			tv_htime.setText(String.format(Locale.getDefault(), "%s入住 %s离店，共%d天",
					BeanUtils.getMonthDay(bshOrder.getHotelDetails().getEnterDate()),
					BeanUtils.getMonthDay(bshOrder.getHotelDetails().getLeaveDate()),
					bshOrder.getHotelDetails().getSumDays()));
			// Example: RoomAmount 2 and GoodsName X give "2间 X".
			tv_hroomtype.setText(String.format(Locale.getDefault(), "%d间 %s",
					bshOrder.getHotelDetails().getRoomAmount(),
					bshOrder.getHotelDetails().getGoodsName()));
			tv_hbreakfast.setText(bshOrder.getHotelDetails().getService());
			tv_hpersonname.setText(bshOrder.getHotelDetails().getLinkMan());
			tv_huserphone.setText(bshOrder.getHotelDetails().getPhone());
			tv_harrivetime.setText(bshOrder.getHotelDetails().getBookingTime() + "之前");
		}
		tv_horderid.setText(bshOrder.getTradeNo());
		tv_hcreatetime.setText(bshOrder.getCreateTime());
		// The total is printed with two decimals after the currency symbol, so 99.5 shows as
		// 99.50.
		tv_hsumprice.setText(String.format(Locale.getDefault(), "%s%.2f",
				StringUtils.getRMBSymbol(), bshOrder.getTotalAmt()));
		tv_live_shuoming.setText(bshOrder.getExplain());
		tv_hpayway.setText(bshOrder.getPayType());
	}

	/**
	 * Back from the title bar: with a push extra it opens MainActivity with NEW_TASK and CLEAR_TOP
	 * before finishing, so the user lands on the main screen instead of leaving the task;
	 * otherwise it just finishes.
	 */
	private void initTitle() {
		ll_title_left.setVisibility(View.VISIBLE);
		ll_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getIntent().hasExtra("push")) {
					Intent intent = new Intent(BSHWPOrderDetailsActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});
	}

	private void initListener() {

	}

	@Override
	public int getLayout() {
		return R.layout.activity_bsh_details_order;
	}
}
