// Stand-in for the Alipay SDK (com.alipay.sdk.app). Alipay (its app and its servers) cannot be
// reached here, so payment answers unpaid: pay() returns Alipay's result string with
// resultStatus 4000 (order not paid), and the app's own code takes its failure branch. Only test
// code may set {@link #answersPaid}; pay() then answers 9000 with the order info as the result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set by tests only: payment then answers paid. */
    public static boolean answersPaid = false;

    public PayTask(Activity activity) {
    }

    /** Answers at once (the callers run it off the main thread, as Alipay blocks). */
    public String pay(String orderInfo) {
        if (answersPaid) {
            return "resultStatus={9000};memo={处理成功};result={" + orderInfo + "}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
