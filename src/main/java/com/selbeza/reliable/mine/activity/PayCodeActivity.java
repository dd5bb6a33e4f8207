/*
 * Shows a payment code as a barcode and a QR code, and polls for an order that needs payment.
 * onCreate asks for the code timing first. handler turns the reply and the code of the
 * application's getUser_2() user into an 18-digit code, draws both images, and schedules runnable
 * to ask again when the current 60-second window runs out. Meanwhile loopRunnable polls for orders
 * every 3 seconds. When a reply calls for payment, loopHandler fetches the balance and then opens
 * SMPayActivity. The KEY_ISPUSH preference is set before the balance request and cleared on a
 * failed poll or in onDestroy, so only one launch happens until the flag is reset.
 */
package com.selbeza.reliable.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.mine.oderform.activity.OrderFormListActivity;
import com.selbeza.reliable.mine.oderform.pay.SMPayActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.BitmapUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.NotificationsUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.QRCodeUtil;
import com.selbeza.reliable.utils.StringUtils;

import java.util.Random;

import org.json.JSONObject;

/**
 * 类说明： 二维码支付
 */
public class PayCodeActivity extends BaseActivity implements View.OnClickListener {

    // 倒计时
    private long countdownMillis;
    // 支付码
    private String paycode;
    /**
     * 布局组件
     */
    private TextView tv_one;
    /**
     * Barcode image; tapping it opens an enlarged view, but only after a warning dialog.
     */
    private ImageView iv_one;
    /**
     * QR code image; tapping it opens an enlarged view directly.
     */
    private ImageView iv_two;
    private boolean isRestPay;//余额是否支付全款
    /**
     * Order number from the latest poll reply. It is kept in a field because the balance reply
     * that launches payment arrives later, in a separate message.
     */
    private String orderCode;
    private String total_fee;//应支付金额
    private String rest;//剩余余额

    /**
     * Requests the pay code timing once, then starts order polling after a 3-second delay. From
     * then on, loopRunnable reschedules itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
        GoodsRequest.getIntance().getPayCodeTime(handler);
        loopHandler.postDelayed(loopRunnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both callbacks ends the refresh and polling chains, which would otherwise keep
        // rescheduling themselves after the screen closes. Clearing KEY_ISPUSH lets a later visit
        // launch payment again.
        handler.removeCallbacks(runnable);
        loopHandler.removeCallbacks(loopRunnable);
        PreferenceUtil.getPreferenceUtil().putBool("KEY_ISPUSH", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getListener() {
        ll_title_left.setOnClickListener(this);
        ll_title_right.setOnClickListener(this);
        iv_one.setOnClickListener(this);
        iv_two.setOnClickListener(this);
    }


    /**
     * 初始化
     */
    private void initView() {
        iv_one = (ImageView) findViewById(R.id.iv_one);
        tv_one = (TextView) findViewById(R.id.tv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_right.setVisibility(View.VISIBLE);
        tv_title_left_text.setVisibility(View.VISIBLE);
        tv_title_right_text.setVisibility(View.VISIBLE);
        tv_title_center_text.setVisibility(View.INVISIBLE);
        tv_title_right_text.setText("付款记录");
        tv_title_left_text.setText("付款码");
        // If the app's notifications are turned off, a one-button tip dialog tells the user. The
        // screen works the same either way.
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            final TipDialog dialog = new TipDialog(this, "通知设置未开启", 1);
            dialog.setConfirm(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 执行方法
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Asks for fresh code timing. The reply goes to handler, which draws a new code and
            // schedules this runnable again, forming the refresh loop.
            GoodsRequest.getIntance().getPayCodeTime(handler);
        }
    };
    /**
     * Polls for an order every 3 seconds and reschedules itself after each request, until
     * onDestroy removes it.
     */
    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            GoodsRequest.getIntance().getPayCodeOrders(loopHandler);
            //开始定时器之后运行
            loopHandler.postDelayed(this, 3000);
        }
    };
    /**
     * 获取数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = msg.obj.toString();
            // The loading dialog is dismissed for every reply, whatever its code.
            disMissDialog();
            switch (msg.what) {
                case 212:
                    String result = NewJsonUtils.getResult(obj);
                    int code = AppUtils.getApplication().getUser_2().getCode();
                    // A result of 12 characters or fewer is ignored. The old code stays on screen
                    // and no further refresh is scheduled.
                    if (result.length() > 12) {
                        // The digits after index 12 are a count of seconds, and the next refresh
                        // waits out the rest of a 60-second window. For example, a suffix of 07
                        // gives 60000 - 7000 = 53000 ms.
                        long time = Long.parseLong(result.substring(12, result.length()));
                        countdownMillis = 60000 - (time * 1000L);
                        // Three slices ending at index 12 are each multiplied by the user code.
                        // For result 12345678901207 and code 5: s7 = 12, s5 = 9012 and s3 =
                        // 789012, giving (12+111)*5 = 615, then 45060 and 3945060.
                        long s7 = Long.parseLong(result.substring(10, 12));
                        long s5 = Long.parseLong(result.substring(8, 12));
                        long s3 = Long.parseLong(result.substring(6, 12));
                        String paycode0 = String.valueOf(Math.abs((s7 + 111) * code));
                        String paycode1 = String.valueOf(Math.abs(s5 * code));
                        String paycode2 = String.valueOf(Math.abs(s3 * code));

                        long paycode0_len = paycode0.length();
                        // The length of the first part comes first. For the example this gives "3"
                        // + "615" + "45060" + "3945060" = 3615450603945060, which is 16 digits.
                        paycode = paycode0_len + paycode0 + paycode1 + paycode2;
                        long len = paycode.length();
                        // The code is fixed at 18 digits. Longer values are cut, and shorter ones
                        // are padded with random digits 0 to 8, because nextInt(9) never returns
                        // 9. The 16-digit example gains two.
                        if (len >= 18) {
                            paycode = paycode.substring(0, 18);
                        } else {
                            Random random = new Random();
                            for (int i = 0; i < 18 - len; i++) {
                                paycode = paycode + random.nextInt(9);
                            }
                        }
                        // The same code feeds the 900×250 barcode, the masked text, and the
                        // 670×670 QR code built with the app logo bitmap.
                        Bitmap bitmap = BitmapUtils.createOneDCode(paycode, 900, 250);
                        iv_one.setImageBitmap(bitmap);
                        tv_one.setText(StringUtils.showPayCode(paycode, "4******"));
                        Bitmap bitmap2 = QRCodeUtil.createQRImage(paycode, 670, 670, BitmapUtils.getBitmapFromDrawable(R.mipmap.app_logo));
                        iv_two.setImageBitmap(bitmap2);
                        // 更新时间
                        handler.postDelayed(runnable, countdownMillis);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private Handler loopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = msg.obj.toString();
            switch (msg.what) {
                case 221:
                    // An empty reply means no order is waiting, so nothing changes.
                    if (!StringUtils.isEmpty(obj)) {
                        orderCode = NewJsonUtils.getStringByName(obj, "orderCode");
                        total_fee = NewJsonUtils.getStringByName(obj, "total_fee");
                        String paymentTuneUpType = NewJsonUtils.getStringByName(obj, "paymentTuneUpType");
                        // A positive paymentTuneUpType starts payment. KEY_ISPUSH is set before
                        // the balance request, so later polls skip the request while the flag
                        // stays set.
                        if (!StringUtils.isEmpty(paymentTuneUpType) && Integer.parseInt(paymentTuneUpType) >0) {
                            if (!PreferenceUtil.getPreferenceUtil().getBool("KEY_ISPUSH", false)) {
                                PreferenceUtil.getPreferenceUtil().putBool("KEY_ISPUSH", true);
                                GoodsRequest.getIntance().getRestMoney(loopHandler);
                            }
                        }
                    }
                    break;
                case -221://请求异常，置为false
                    PreferenceUtil.getPreferenceUtil().putBool("KEY_ISPUSH", false);
                    break;
                case 57:
                    JSONObject resultJSONObject = NewJsonUtils.getResultJSONObject(obj);
                    // A missing Balance, or the text "null", counts as 0.
                    rest = resultJSONObject.optString("Balance");
                    if (TextUtils.isEmpty(rest) || rest.equals("null")) {
                        rest = "0";
                    }
                    isRestPay = false;
                    // Paying fully from the balance is chosen when the balance covers the fee. For
                    // example, Balance 50.00 against total_fee 30 sets isRestPay to true.
                    // total_fee comes from the earlier 221 reply.
                    if (Double.parseDouble(rest) >= Double.parseDouble(total_fee)) {
                        isRestPay = true;
                    }
                    // Order and balance details go to SMPayActivity, with KEY_FROM naming this
                    // screen as the source.
                    Intent intent = new Intent(PayCodeActivity.this, SMPayActivity.class);
                    intent.putExtra("isrestpay", isRestPay);
                    intent.putExtra("sumprice", total_fee);
                    intent.putExtra("rest", rest);
                    intent.putExtra("ordercode", orderCode);
                    intent.putExtra("KEY_FROM", "paycodeactivity");
                    // CLEAR_TOP brings an existing SMPayActivity in the task to the top by
                    // finishing the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_paycode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_one:
                // Tapping the barcode first warns that the number is only for paying. The enlarged
                // view opens only after the user confirms.
                final TipDialog dialog = new TipDialog(this, "该数字用于付款，请不要发给他人", 1);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setConfirmText("知道了");
                dialog.setConfirm(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pair<View, String> imgpair = Pair.create((View) iv_one, "ivone");
                        Pair<View, String> textpair = Pair.create((View) tv_one, "tvone");
                        // The image and the text take part in the shared-element transition under
                        // the names ivone and tvone. The target screen's views have to carry the
                        // same names for the shared animation.
                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(PayCodeActivity.this, imgpair, textpair);
                        Intent intent = new Intent(PayCodeActivity.this, PayImageActivity.class);
                        intent.putExtra("onepaycode", paycode);
                        ActivityCompat.startActivity(PayCodeActivity.this, intent, optionsCompat.toBundle());
                        ViewCompat.setTransitionName(iv_one, "ivone");
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.ll_title_right:
                Intent intent = new Intent(this, OrderFormListActivity.class);
                // Opens the order list with all statuses.
                intent.putExtra("liststatus", OrderStatus.ALL);
                startActivity(intent);
                break;
            case R.id.iv_two:
                // The QR code opens without a warning, sharing iv_two under the name ivtwo.
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(PayCodeActivity.this, iv_two, "ivtwo");
                Intent intent2 = new Intent(PayCodeActivity.this, PayImageActivity.class);
                intent2.putExtra("twopaycode", paycode);
                ActivityCompat.startActivity(PayCodeActivity.this, intent2, optionsCompat.toBundle());
                break;
            case R.id.ll_title_left:
                finish();
                break;
        }
    }
}
