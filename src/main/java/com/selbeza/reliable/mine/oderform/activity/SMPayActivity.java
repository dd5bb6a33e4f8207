/*
 * Lets the user pay for one order by Alipay, WeChat Pay or account balance, then shows the
 * outcome. Touching a row records the choice in payway and asks GoodsRequest.choosePayWay for
 * payment data for the order code in the Intent. handler is passed along with that call, and its
 * case 109 hands the reply to pay(), which dispatches on payway. Alipay runs on a worker thread
 * and posts its result back as message 1, WeChat receives a PayReq, and balance payment goes
 * straight to the success dialog. The activity registers itself in the application's
 * RegisterActivitise list, so a failure can finish every registered screen.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.mine.oderform.bean.PayParams;
import com.selbeza.reliable.mine.oderform.dialog.PayDialog;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.alipay.PayResult;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

/**
 * 选择支付方式：支付宝，微信支付，余额支付
 */
public class SMPayActivity extends BaseActivity implements View.OnTouchListener {

    private RelativeLayout rl_mine_order_form_weixin_pay, rl_mine_order_form_alipay;
    /**
     * WeChat API handle, created and registered in onCreate; pay() sends the PayReq through it.
     */
    private IWXAPI msgApi;
    /**
     * Set on each tap before payWay() runs and read when the reply reaches the handler, so pay()
     * dispatches on the latest choice.
     */
    private String payway;
    private RelativeLayout rl_mine_order_form_rest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.getApplication().RegisterActivitise.add(this);//添加到activity 回退集合里面

        initView();
        getListener();

        // The WeChat API must be registered with the app ID before pay() sends a request through
        // it.
        msgApi = WXAPIFactory.createWXAPI(this, null);

        // 将应用的appId注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs again on every resume, re-reading the Intent extras and re-attaching the touch
        // listeners; on first start both onCreate and onResume run it.
        initView();
        getListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppUtils.getApplication().RegisterActivitise.remove(this);//从activity 回退集合里面删除

    }

    private void initView() {

        // Balance payment is enabled only when the caller passes isrestpay=true; otherwise the row
        // is dimmed to half opacity and its touch listener removed.
        boolean isRestPay = getIntent().getBooleanExtra("isrestpay", false);

        String rest = getIntent().getStringExtra("rest");

        tv_title_center_text.setText("选择支付方式");
        ll_title_left.setVisibility(View.VISIBLE);

        rl_mine_order_form_alipay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_alipay);
        rl_mine_order_form_weixin_pay = (RelativeLayout) findViewById(R.id.rl_mine_order_form_weixin_pay);
        rl_mine_order_form_rest = (RelativeLayout) findViewById(R.id.rl_mine_order_form_rest);

        TextView tv_mine_order_form_rest = (TextView) findViewById(R.id.tv_mine_order_form_rest);

        // rest is shown exactly as passed; a missing extra prints "null" inside the parentheses.
        tv_mine_order_form_rest.setText("余额支付(" + rest + ")");



        if (!isRestPay) {

            rl_mine_order_form_rest.setAlpha(0.5f);
            rl_mine_order_form_rest.setOnTouchListener(null);

        } else {
            rl_mine_order_form_rest.setOnTouchListener(this);
        }
    }

    /**
     * The Alipay and WeChat rows are always touchable; initView wires the balance row.
     */
    private void getListener() {
        rl_mine_order_form_alipay.setOnTouchListener(this);
        rl_mine_order_form_weixin_pay.setOnTouchListener(this);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_pay;
    }


    /**
     * Sends the chosen pay type and the order code from the Intent; the reply comes back through
     * handler.
     */
    private void payWay(final String payType) {
        String ordercode = getIntent().getStringExtra("ordercode");
        GoodsRequest.getIntance().choosePayWay(handler, payType, ordercode, null);
    }

    private void pay(final String payType, String response) {
        // payType is the value stored in payway; a code outside these three cases does nothing.
        switch (payType) {
            case "0":
                // For Alipay, the result field of the reply is the order string handed to PayTask.
                final String payInfoResult = NewJsonUtils.getResult(response);

                // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
                // posts its result to handler as what=1, to be handled on the main thread.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(SMPayActivity.this);

                        String result = alipay.pay(payInfoResult);
                        Message mass = new Message();
                        mass.what = 1;
                        mass.obj = result;
                        handler.sendMessage(mass);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

                break;
            case "1":
                // 解析微信支付参数
                PayParams payParams = NewJsonUtils.parseObject(response, PayParams.class);


                PayReq req = new PayReq();
                req.appId = payParams.getAppid();
                req.partnerId = payParams.getPartnerid();
                req.prepayId = payParams.getPrepayid();
                req.nonceStr = payParams.getNoncestr();
                req.timeStamp = payParams.getTimestamp();
                req.packageValue = payParams.getPackage();
                req.sign = payParams.getSign();

                msgApi.sendReq(req);
                break;
            // Balance payment shows the success dialog straight away; the reply is not inspected.
            case "5":
                // 余额支付
                payDialog();

                break;

        }

    }

    /**
     * 处理支付结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what=1 comes from the Alipay thread and 109 carries the choosePayWay reply; case 2
            // only shows msg.obj.
            switch (msg.what) {

                case 1:// 支付宝

                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        payDialog();
                    }
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000” 代表 支付结果因为支付渠道原因或者系统原因还在等待支付结果确认（最终交易是否成功以服务端异步通知为准）
                    else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(SMPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他为支付失败
                        Toast.makeText(SMPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // A failed Alipay payment finishes every registered activity, this one
                        // included.
                        clearActivity();
                    }

                    break;
                case 2:
                    Toast.makeText(SMPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;


                case 109:// 支付方式选择
                    String response = msg.obj.toString();

                    // The reply is dispatched on the pay type recorded when the row was tapped.
                    pay(payway, response);

                    break;
                default:
                    break;
            }
        }
    };


    private void clearActivity() {
        // Walks the registered list by index and finishes each entry; each activity removes itself
        // later in its own onDestroy, not during this loop.
        for (int i = 0; i < AppUtils.getApplication().RegisterActivitise.size(); i++) {
            AppUtils.getApplication().RegisterActivitise.get(i).finish();
        }
    }

    //支付方式选择 选择支付方式Type：0:支付宝;1:微信;5:余额支付

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.rl_mine_order_form_weixin_pay:

                wxPayEvent(event);
                break;
            case R.id.rl_mine_order_form_alipay:

                aliPayEvent(event);
                break;
            case R.id.rl_mine_order_form_rest:

                restMoneyEvent(event);
                break;
        }

        // Returning true consumes every touch, so the handlers below see both DOWN and UP and the
        // rows get no separate click handling.
        return true;
    }

    /**
     * DOWN dims the row as press feedback; UP restores it and starts the WeChat request.
     */
    private void wxPayEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rl_mine_order_form_weixin_pay.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                rl_mine_order_form_weixin_pay.setAlpha(1.0f);
                payway = "1";
                payWay("1");
                break;
        }

    }

    /**
     * Same press-and-release pattern as the WeChat row, with Alipay code "0".
     */
    private void aliPayEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rl_mine_order_form_alipay.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                rl_mine_order_form_alipay.setAlpha(1.0f);
                payway = "0";
                payWay("0");
                break;
        }

    }

    /**
     * Same pattern for balance payment with code "5"; it is reachable only when initView attached
     * this listener.
     */
    private void restMoneyEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rl_mine_order_form_rest.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
                rl_mine_order_form_rest.setAlpha(1.0f);
                payway = "5";
                payWay("5");
                break;
        }

    }

    /**
     * Success dialog shared by Alipay and balance payment; tapping outside does not close it, so
     * the user must pick one of its two buttons.
     */
    private void payDialog() {
        final PayDialog dialog = new PayDialog(SMPayActivity.this, "支付成功");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sets the main screen index to 1, then clears the stacked activities.
                AppUtils.getApplication().setMianindex(1);

                AppUtils.getApplication().clearActivity();
                dialog.dismiss();
            }
        });

        dialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel opens the full order list with an empty orderStatus and the ALL status,
                // then clears the other activities.
                Intent intent = new Intent(SMPayActivity.this, OrderFormListActivity.class);
                intent.putExtra("orderStatus", "");
                intent.putExtra("liststatus", OrderStatus.ALL);
                startActivity(intent);
                AppUtils.getApplication().clearActivity();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
