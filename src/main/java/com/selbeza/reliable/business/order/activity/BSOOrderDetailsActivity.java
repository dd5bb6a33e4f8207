/*
 * Shows one order's details. It reads an order id from the launching Intent and requests the order
 * from GoodsRequest on every resume; the Handler parses the reply into bsoOrder and calls initData
 * to fill the views. initData then requests the user's balance, and that reply sets rest and
 * isRestPay for the pay button. The order status picks the progress row (three steps or two), its
 * texts and icons, and which buttons show and what they launch: payment, comment, or a confirm
 * dialog whose request is followed by a fresh fetch of the order. All replies arrive on the one
 * Handler, so the shared fields and views are only touched on the thread that created it.
 */
package com.selbeza.reliable.business.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.MainActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.order.bean.BSOOrder;
import com.selbeza.reliable.business.order.bean.BSRGoods;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.Locale;

import org.json.JSONObject;

public class BSOOrderDetailsActivity extends BaseActivity {

	private LinearLayout ll_three, ll_two, ll_ooper;
	private String orderid;
	private View v_three1, v_three2, v_two1;
	private TextView tv_three1, tv_three2, tv_three3, tv_two1, tv_two2, tv_tastatus,tv_ocreatetime,
			tv_tastatus_shuoming, tv_store_name, tv_osumprice,tv_remark,tv_tableno;
	private TextView tv_pingjia, tv_pay,tv_oorderid, tv_ooper,tv_obtn;
	private ImageView iv_three1, iv_three2, iv_three3, iv_two1, iv_two2;
	private MyListView mlv_datas;
	private LinearLayout ll_bottom;
	/**
	 * Set only from the details reply; null until the first reply is parsed, and replaced whole on
	 * each later reply.
	 */
	private BSOOrder bsoOrder;
	/**
	 * One instance for the life of the screen; each pay click overwrites its fields before it is
	 * put in the Intent.
	 */
	private BSPayParam bsPayParam = new BSPayParam();
	/**
	 * Balance text from the balance reply, "0" when the reply has none; null if the pay button is
	 * clicked before that reply arrives.
	 */
	private String rest;
	/**
	 * True only when the balance covers the order total; stays false until the balance reply is
	 * handled.
	 */
	private boolean isRestPay;

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the activity, which is where every request below posts its reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply ends up here, so msg.obj must be non-null for any message this handler
			// gets. The progress dialog is dismissed for every reply.
			String data = msg.obj.toString();
			disMissDialog();
			switch (msg.what) {
			// Order details reply: parse it and rebuild the whole screen from the new order.
			case 66: {
				bsoOrder = NewJsonUtils.parseObject(data, BSOOrder.class);
				initData();
			}
				break;
			// Balance reply. It is only requested from initData after bsoOrder is set, so reading
			// the order total here has an order to read.
			case 57: {
				JSONObject jsonObject = NewJsonUtils.getResultJSONObject(data);
				rest = jsonObject.optString("Balance");
				if (StringUtils.isEmpty(rest)) {
					rest = "0";
				}
				// Reset first so a later, smaller balance turns it back off. Example: Balance
				// "20.5" against a total of 18.0 gives true; an equal balance also gives true; a
				// missing Balance becomes "0" and gives false unless the total is zero or less.
				isRestPay = false;
				double rmb = bsoOrder.getTotalAmt();
				double balance = Double.parseDouble(rest);
				if (balance >= rmb) {
					isRestPay = true;
				}
			}
				break;
			// After a cancel or a delivery confirmation the order is fetched again with the same
			// handler, so the status and buttons are redrawn from the server's new state.
			case 80:// 取消订单
			case 77:// 确认送达
				GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int getLayout() {
		return R.layout.activity_bso_details_order;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only launches carrying "from" join the application's activity list, and onDestroy checks
		// the same extra, so every add is matched by a remove.
		if (getIntent().hasExtra("from")) {
			AppUtils.getApplication().RegisterActivitise.add(this);
		}
		initTitle();
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getIntent().hasExtra("from")) {
			AppUtils.getApplication().RegisterActivitise.remove(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, including the return from the pay or comment screen, so the shown
		// status is refreshed after those flows.
		showProgressDialog();
		GoodsRequest.getIntance().getBSOrderDetails(handler, orderid);
	}

	private void initView() {
		// Without this extra orderid stays null and is passed to every request as is.
		if (getIntent().hasExtra("orderid")) {
			orderid = getIntent().getStringExtra("orderid");
		}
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
		tv_two1 = (TextView) findViewById(R.id.tv_two1);
		tv_two2 = (TextView) findViewById(R.id.tv_two2);
		iv_two1 = (ImageView) findViewById(R.id.iv_two1);
		iv_two2 = (ImageView) findViewById(R.id.iv_two2);
		tv_tastatus = (TextView) findViewById(R.id.tv_tastatus);
		tv_tastatus_shuoming = (TextView) findViewById(R.id.tv_tastatus_shuoming);
		tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		mlv_datas = (MyListView) findViewById(R.id.mlv_datas);
		tv_osumprice = (TextView) findViewById(R.id.tv_osumprice);
		tv_oorderid = (TextView) findViewById(R.id.tv_oorderid);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_tableno = (TextView) findViewById(R.id.tv_tableno);
		tv_ocreatetime = (TextView) findViewById(R.id.tv_ocreatetime);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_obtn = (TextView) findViewById(R.id.tv_obtn);
		tv_ooper = (TextView) findViewById(R.id.tv_ooper);
		ll_ooper = (LinearLayout) findViewById(R.id.ll_ooper);
	}

	private void initData() {
		// A reply that parses to null leaves the screen unchanged and sends no balance request.
		if (bsoOrder != null) {
			// Sent on every details reply, so isRestPay is recomputed against the latest total.
			GoodsRequest.getIntance().getRestMoney(handler);
			tv_title_center_text.setText(bsoOrder.getBusinessName());
			int status = bsoOrder.getOrderStatus();
			tv_tastatus.setText(StringUtils.getBSTOOrderDetailsStatus(status));
			tv_tastatus_shuoming.setText(bsoOrder.getStatusExplain());
			tv_remark.setText(bsoOrder.getRemark());
			tv_oorderid.setText(bsoOrder.getTradeNo());
			tv_ocreatetime.setText(bsoOrder.getCreateTime());
			tv_store_name.setText(bsoOrder.getBusinessName());
			tv_tableno.setText(bsoOrder.getTableName());

			// Each branch sets the visibility of the rows and buttons it shows. A status not
			// listed falls to default and changes nothing, so views keep their layout state or
			// what an earlier reply set.
			switch (status) {
			case 0:
				ll_three.setVisibility(View.VISIBLE);
				tv_pingjia.setVisibility(View.GONE);
				tv_pay.setVisibility(View.VISIBLE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("出餐完成");
				tv_three3.setText("等待付款");

				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle3);

				v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));

				ll_two.setVisibility(View.GONE);// 取消订单
				ll_bottom.setVisibility(View.GONE);
				// The listener is set again on each rebuild, replacing the one from an earlier
				// reply.
				tv_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BSOOrderDetailsActivity.this, BSPayActivity.class);
						// Values are read at click time, so they come from the latest order.
						// Example: a total of 18.5 is sent as "18.5".
						bsPayParam.setOrderid(orderid);
						bsPayParam.setOrdersumprice(String.valueOf(bsoOrder.getTotalAmt()));
						bsPayParam.setBsname(bsoOrder.getBusinessName());
						bsPayParam.setBsimage(bsoOrder.getBusinessImg());
						intent.putExtra("payparam", bsPayParam);
						// If the balance reply has not arrived yet, this sends false and the rest
						// extra is null.
						intent.putExtra("isrestpay", isRestPay);
						intent.putExtra("rest", rest);
						startActivity(intent);
					}
				});
				break;
			case 30:
			case 3:
				ll_three.setVisibility(View.VISIBLE);
				tv_pingjia.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付完成");
				tv_three3.setText("评价");

				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle3);

				v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));

				ll_two.setVisibility(View.GONE);// 取消订单
				// Opens the comment screen with the order id plus the business image and name
				// taken from the current order.
				tv_pingjia.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BSOOrderDetailsActivity.this, BSCommentActivity.class);
						intent.putExtra("orderid", orderid);
						intent.putExtra("image", bsoOrder.getBusinessImg());
						intent.putExtra("name", bsoOrder.getBusinessName());
						startActivity(intent);
					}
				});

				break;
			// These two statuses mark all three steps as done, with no buttons and no bottom bar.
			case 24:
			case 13:// 商家已退单
				ll_three.setVisibility(View.VISIBLE);
				tv_pingjia.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("商家已接单");
				tv_three3.setText("订单已退");

				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle1);

				v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));

				ll_two.setVisibility(View.GONE);// 取消订单

				break;
			case 29:
			case 2:// 订单完成
				tv_pingjia.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				ll_three.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付完成");
				tv_three3.setText("订单完成");

				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle1);

				v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));

				ll_two.setVisibility(View.GONE);
				// tv_pingjia is hidden just above, so this listener only matters if another view
				// state shows it again.
				tv_pingjia.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ScreenUtils.showMessage("已评价");
					}
				});
				break;
			case 17:
			case 18:// 订单已取消
				tv_pingjia.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				// Only these two statuses switch to the two-step row and hide the three-step one.
				ll_three.setVisibility(View.GONE);

				ll_two.setVisibility(View.VISIBLE);// 取消订单
				ll_bottom.setVisibility(View.GONE);
				tv_two1.setText("订单已提交");
				tv_two2.setText("订单取消");

				iv_two1.setImageResource(R.mipmap.order_circle1);
				iv_two2.setImageResource(R.mipmap.order_circle1);

				v_two1.setBackgroundColor(getResources().getColor(R.color.title_bg));
				break;
			case 6:
			case 7:
				ll_three.setVisibility(View.VISIBLE);
				tv_pingjia.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);// 取消订单
				tv_three1.setText("订单已提交");
				tv_three2.setText("备餐中");
				tv_three3.setText("出餐完成");

				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle2);
				iv_three3.setImageResource(R.mipmap.order_circle2);


				v_three1.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));
				v_three2.setBackgroundColor(getResources().getColor(R.color.default_activity_bg));

				tv_ooper.setText("取消订单");
				// Clicking shows a confirm dialog; only the confirm button sends the cancel
				// request, and the progress dialog opened there is closed when the reply reaches
				// the handler.
				tv_ooper.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final TipDialog dialog1 = new TipDialog(BSOOrderDetailsActivity.this, "确定取消？");
						dialog1.setConfirm(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showProgressDialog();
								// Uses the id from the Intent, not the one from the parsed order.
								GoodsRequest.getIntance().bstaCancelOrder(handler, orderid);
								dialog1.dismiss();
							}
						});
						dialog1.setCancel(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog1.dismiss();
							}
						});
						dialog1.show();
					}
				});


				tv_obtn.setText("等待备餐");

				break;
			case 8:
				ll_three.setVisibility(View.VISIBLE);
				tv_pingjia.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);// 取消订单
				tv_three1.setText("订单已提交");
				tv_three2.setText("备餐中");
				tv_three3.setText("出餐完成");

				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle2);
				v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));

				// Hides the action row so this status shows only the bottom text.
				ll_ooper.setVisibility(View.GONE);


				tv_obtn.setText("等待备餐");

				break;
			case 9:
				ll_three.setVisibility(View.VISIBLE);
				tv_pingjia.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("商家已接单");
				tv_three3.setText("等待送达");

				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle3);

				v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));

				ll_two.setVisibility(View.GONE);
				// Shown again explicitly because an earlier reply with another status may have
				// hidden it.
				ll_ooper.setVisibility(View.VISIBLE);
				tv_ooper.setText("确认送达");
				tv_obtn.setText("再来一单");
				tv_ooper.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final TipDialog dialog1 = new TipDialog(BSOOrderDetailsActivity.this, "确定送达？");
						dialog1.setConfirm(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showProgressDialog();
								// Unlike cancel, this request sends the id taken from the parsed
								// order.
								GoodsRequest.getIntance().bsSureArrived(handler, bsoOrder.getOrderID());
								dialog1.dismiss();
							}
						});
						dialog1.setCancel(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog1.dismiss();
							}
						});
						dialog1.show();
					}
				});
				break;
			case 10:
				ll_three.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				tv_pingjia.setVisibility(View.VISIBLE);
				tv_pay.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				tv_three1.setText("订单已提交");
				tv_three2.setText("支付成功");
				tv_three3.setText("预订成功");

				iv_three1.setImageResource(R.mipmap.order_circle1);
				iv_three2.setImageResource(R.mipmap.order_circle1);
				iv_three3.setImageResource(R.mipmap.order_circle3);

				v_three1.setBackgroundColor(getResources().getColor(R.color.title_bg));
				v_three2.setBackgroundColor(getResources().getColor(R.color.title_bg));

				tv_pingjia.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BSOOrderDetailsActivity.this, BSCommentActivity.class);
						intent.putExtra("orderid", orderid);
						intent.putExtra("image", bsoOrder.getBusinessImg());
						intent.putExtra("name", bsoOrder.getBusinessName());
						startActivity(intent);
					}
				});
				break;
			default:
				break;
			}

			// Rebuilt on each details reply. Each row shows the goods name, the count with an "x"
			// prefix (a count of 2 shows "x2"), and the currency symbol followed by the selling
			// price.
			CommonAdapter<BSRGoods> adapter = new CommonAdapter<BSRGoods>(this, R.layout.item_meal_order) {
				@Override
				public void convert(ViewHolder holder, BSRGoods t) {
					holder.setText(R.id.tv_name, t.getGoodsName());
					holder.setText(R.id.tv_num, "x" + t.getNum());
					holder.setText(R.id.tv_price, StringUtils.getRMBSymbol() + t.getSellingPrice());
				}
			};
			mlv_datas.setAdapter(adapter);
			// Data is handed over after the adapter is attached to the list.
			adapter.setmDatas(bsoOrder.getOrderDetails());

			// Always two decimals in the default locale. Example: a total of 18.5 shows the symbol
			// followed by "18.50".
			tv_osumprice.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), bsoOrder.getTotalAmt()));
		}
	}

	private void initTitle() {
		ll_title_left.setVisibility(View.VISIBLE);
		ll_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When launched with "push", the back button starts MainActivity with NEW_TASK and
				// CLEAR_TOP before closing this screen; otherwise it calls the application's
				// clearActivity and closes.
				if (getIntent().hasExtra("push")) {
					Intent intent = new Intent(BSOOrderDetailsActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					AppUtils.getApplication().clearActivity();
					finish();
				}
			}
		});
	}

	private void initListener() {

	}

}
