/*
 * Lets the user pick Alipay or WeChat Pay for an order built from a phone number, product id, ID
 * and type, then starts that payment. Releasing a touch on either icon records the PayType and
 * asks GoodsRequest for an order. The reply comes back as what 32 on mHandler, which calls pay()
 * to route the order to the matching agent. The Alipay agent is handed the same mHandler, which
 * also reacts to what 1 and 2 by opening PayResultActivity or showing toasts.
 */
package com.selbeza.reliable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.enumeration.PayType;
import com.selbeza.reliable.home.bianmin.bean.CostorLLOrder;
import com.selbeza.reliable.pay.AliPayAgent;
import com.selbeza.reliable.pay.WXPayAgent;
import com.selbeza.reliable.pay.activity.PayResultActivity;
import com.selbeza.reliable.pay.alipay.PayResult;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

public class SelectPayDialog extends Dialog implements View.OnTouchListener {

    private static int theme = R.style.Dialog;
    private final String ID;
    private final String phone;
    private final String ProductID;
    private final String type;
    private Context context;
    private ImageView wx_pay;
    private ImageView ali_pay;
    private PayType payType;
    /**
     * The dialog is dismissed as soon as the order request is sent, yet this handler still handles
     * the reply and any later results, using the stored context.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32://获取信息订单--话费，流量
                    // Only a non-null order goes on to pay(). A null parse result is dropped
                    // without any message to the user.
                    CostorLLOrder order = NewJsonUtils.parseObject(msg.obj.toString(), CostorLLOrder.class);
                    if (order != null) {
                        pay(order);
                    }
                    break;
                case 1: {
                    // 支付宝返回此次支付结果
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(context, PayResultActivity.class);
                        context.startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”为支付结果确认中
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case 2: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

    /**
     * context must be an Activity, since both payment paths cast it to one. The four strings are
     * only stored and later passed unchanged to the order request.
     */
    public SelectPayDialog(Context context, String phone, String productId, String ID, String type) {
        super(context, theme);
        setContentView(R.layout.dialog_select_pay);

        this.context = context;

        this.phone = phone;
        this.ID = ID;
        this.ProductID = productId;
        this.type = type;

        wx_pay = (ImageView) findViewById(R.id.wx_pay);
        ali_pay = (ImageView) findViewById(R.id.ali_pay);
        ali_pay.setOnTouchListener(this);
        wx_pay.setOnTouchListener(this);
    }


    //支付
    private void pay(CostorLLOrder order) {
        // payType is set by the touch handler just before the order request, so when the reply
        // arrives it names the icon that was released.
        switch (payType) {
            case ALI:
                aliPay(order);

                break;
            case WX:
                wxPay(order);
                break;
        }
    }

    private void wxPay(CostorLLOrder order) {
        // An empty fee skips the payment with no feedback to the user.
        if (!TextUtils.isEmpty(order.getFee())) {
            // The fee string is scaled by 100 and cast to int. A fee of 12.5 would give 1250 if
            // multiply returns the exact product.
            int fee = (int) PriceUtils.multiply("100", order.getFee());
            new WXPayAgent((Activity) context, String.valueOf(fee), order.getOrderCode(), "示例商城");
        }
    }

    private void aliPay(CostorLLOrder order) {
        if (!TextUtils.isEmpty(order.getFee())) {

            // mHandler is passed in here, and the what 1 case above expects this payment's result
            // string.
            new AliPayAgent((Activity) context, "示例商城商品", "示例商城商品", order.getFee(), order.getOrderCode(), mHandler).pay();

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.ali_pay:
                aliPayEvent(event);
                break;
            case R.id.wx_pay:
                wxPayEvent(event);
                break;
        }

        // Returning true also consumes ACTION_DOWN. Without that, the view would not receive the
        // later ACTION_UP that triggers the order.
        return true;
    }

    private void wxPayEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dims the icon while it is pressed; the release restores full opacity.
                wx_pay.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                wx_pay.setAlpha(1f);
                payType = PayType.WX;
                // Each ACTION_UP sends a fresh order request and then closes the dialog.
                GoodsRequest.getIntance().phoneAndFlowOrder(mHandler, type, phone, ProductID, ID);
                dismiss();
                break;
        }

    }

    private void aliPayEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ali_pay.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                ali_pay.setAlpha(1f);
                // Same sequence as the WeChat path, differing only in the PayType recorded.
                payType = PayType.ALI;
                GoodsRequest.getIntance().phoneAndFlowOrder(mHandler, type, phone, ProductID, ID);
                dismiss();
                break;
        }

    }
}
