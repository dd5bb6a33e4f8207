package com.selbeza.reliable.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.selbeza.reliable.utils.Constant;

/**
 * Pays one order with Alipay: builds the order info (the order code, what is bought, the price in
 * yuan, the backend's notify page) and runs Alipay's PayTask off the main thread, since it blocks
 * until the payment ends. Its answer string goes back to the caller's handler as what = 1.
 */
public class AliPayAgent {
    /** The handler's what for Alipay's answer. */
    public static final int PAY_RESULT = 1;

    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    private final Activity activity;
    private final String subject;
    private final String body;
    private final String price;
    private final String orderCode;
    private final Handler handler;

    public AliPayAgent(Activity activity, String subject, String body, String price, String orderCode,
                       Handler handler) {
        this.activity = activity;
        this.subject = subject;
        this.body = body;
        this.price = price;
        this.orderCode = orderCode;
        this.handler = handler;
    }

    public void pay() {
        final String orderInfo = getOrderInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo);
                Message msg = handler.obtainMessage(PAY_RESULT, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** Alipay's order info: "key=\"value\"" pairs joined by '&'. */
    private String getOrderInfo() {
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + orderCode + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + Constant.ALINOTIFY_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }
}
