/*
 * Handles JPush broadcasts by reading each notification's JSON extra, both when it arrives and
 * when the user opens it. If the extra has a positive paymentTuneUpType, it asks GoodsRequest for
 * the account balance, guarded by the KEY_ISPUSH preference. The reply comes back through the
 * handler, which compares the balance with total_fee and opens SMPayActivity. Opening a
 * notification also starts an order details screen chosen by OrderType, or MainActivity when the
 * extra is empty. The order code, fee and context are kept in fields between the request and the
 * reply, so the handler uses whatever the latest notification stored.
 */
package com.selbeza.reliable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selbeza.reliable.MainActivity;
import com.selbeza.reliable.business.order.activity.BSBKOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSHFPOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSHWPOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSOOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSTAOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSTCOrderDetailsActivity;
import com.selbeza.reliable.mine.oderform.pay.SMPayActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.StringUtils;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	private String orderCode;// 订单号
	private String total_fee;// 还需要的钱数
	private boolean isRestPay;// 判断当次交易是否能用余额支付 true为能 false不 能
	private String rest;// 余额
	/**
	 * Kept so the handler, which runs after onReceive has returned, still has a context for
	 * starting SMPayActivity.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			bundle.getString("cn.jpush.android.REGISTRATION_ID");

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			this.context = context;
			String message = bundle.getString("cn.jpush.android.EXTRA");
			Log.e(TAG, "[MyReceiver] 接收到推送下来的通知" + message);
			// 调用paycodeactivity方法
			paycodeactivity(context, bundle, message);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			String json = bundle.getString("cn.jpush.android.EXTRA");// 取出推送信息的json
			this.context = context;

			if (!StringUtils.isEmpty(json)) {
				// 调用paycodeactivity()
				paycodeactivity(context, bundle, json);
				// This runs even when paycodeactivity has just asked for the balance, so opening a
				// payment push can start both the pay screen and an order details screen.
				String orderType = NewJsonUtils.getStringByName2(json, "OrderType");
				String orderId = NewJsonUtils.getStringByName2(json, "OrderID");
				// A missing OrderType becomes -1, which no case matches, so nothing opens; for
				// example "10" opens BSTCOrderDetailsActivity with the OrderID as "orderid".
				int flag = Integer.parseInt(StringUtils.isEmpty(orderType) ? "-1" : orderType);
				Intent i = null;
				switch (flag) {
				case 7: // 海外购
					i = new Intent(context, BSHWPOrderDetailsActivity.class);
					i.putExtra("orderid", orderId);
					i.putExtra("push", true);
					// NEW_TASK is required because a receiver's context is not an activity;
					// CLEAR_TOP drops any screens above an existing instance of the target.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				case -4: // 缓付购
					i = new Intent(context, BSHFPOrderDetailsActivity.class);
					i.putExtra("orderid", orderId);
					i.putExtra("push", true);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				case -2: // 在线超市
					i = new Intent(context, BSOOrderDetailsActivity.class);
					i.putExtra("orderid", orderId);
					i.putExtra("push", true);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				case 5: // 我要报考
					i = new Intent(context, BSBKOrderDetailsActivity.class);
					i.putExtra("orderid", orderId);
					i.putExtra("push", true);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				case 1: // 我要体检
					i = new Intent(context, BSTAOrderDetailsActivity.class);
					i.putExtra("orderid", orderId);
					i.putExtra("push", true);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				case 10: // 在线体测
					i = new Intent(context, BSTCOrderDetailsActivity.class);
					i.putExtra("orderid", orderId);
					i.putExtra("push", true);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				default:
					break;
				}
			} else {// 跳主界面
				// An empty extra opens MainActivity with every received extra passed on;
				// paycodeactivity is not called on this path.
				Intent launch = new Intent(context, MainActivity.class);
				launch.putExtras(bundle);
				launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launch);
			}
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			System.out.print("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 推送带有支付信息时请求余额，只请求一次；无推送信息时跳主界面
	 */
	private void paycodeactivity(Context context, Bundle bundle, String message) {
		if (!StringUtils.isEmpty(message)) {

			orderCode = NewJsonUtils.getStringByName2(message, "orderCode");
			total_fee = NewJsonUtils.getStringByName2(message, "total_fee");

			String paymentTuneUpType = NewJsonUtils.getStringByName2(message, "paymentTuneUpType");

			// A missing or non-positive paymentTuneUpType means no balance request, but orderCode
			// and total_fee have already been overwritten from this message.
			if (StringUtils.isEmpty(paymentTuneUpType) || Integer.parseInt(paymentTuneUpType) <= 0) {
				return;
			}
			// The flag is set right after the first request, so later payment pushes skip the
			// request for as long as KEY_ISPUSH stays true.
			boolean bool =PreferenceUtil.getPreferenceUtil().getBool("KEY_ISPUSH", false);
			if(!bool){
				GoodsRequest.getIntance().getRestMoney(handler);
				PreferenceUtil.getPreferenceUtil().putBool("KEY_ISPUSH", true);
			}
		} else {
			// Only the NOTIFICATION_RECEIVED path can reach this branch, because the opened path
			// calls this method only with a non-empty message.
			Intent launch = new Intent(context, MainActivity.class);
			launch.putExtras(bundle);
			launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the receiver, and
	 * it handles the reply GoodsRequest sends for the balance request.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.obj.toString();
			switch (msg.what) {
			case 57: // 获取余额
				JSONObject object = NewJsonUtils.getResultJSONObject(result);
				rest = object.optString("Balance");
				// A blank balance or the literal text "null" becomes "0", so the comparison below
				// sees zero.
				if (TextUtils.isEmpty(rest) || rest.equals("null")) {
					rest = 0 + "";
				}
				// 判断当次交易能用余额支付还是第三方支付
				isRestPay = false;
				// A balance equal to the fee counts as enough: rest "50" with total_fee "50" gives
				// true, while rest "49.5" gives false.
				if (Double.parseDouble(rest) >= Double.parseDouble(total_fee)) {
					isRestPay = true;
				}
				Intent intent = new Intent(context, SMPayActivity.class);
				intent.putExtra("isrestpay", isRestPay); // 当前交易是否能用余额支付
				intent.putExtra("sumprice", total_fee); // 传过来的总价还需要付的金额
				intent.putExtra("rest", rest); // 余额
				intent.putExtra("ordercode", orderCode);// 订单号
				intent.putExtra("KEY_FROM", "paycodeactivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			}

		}
	};

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a boolean; every other key is
		// read as a string, and each pair goes on its own line.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
