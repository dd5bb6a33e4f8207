/*
 * Detects a shake from accelerometer samples and, once per shake, runs a two-step coupon draw over
 * the network, then shows the outcome in a dialog. The listener built in initShake is registered
 * in onResume and removed in onPause. A detected shake calls startRecord, which vibrates, sets
 * isRefresh and asks GoodsRequest for a pool id. Replies come back through handler: a pool id
 * leads to the draw request, and the draw reply goes to showMyDialog. isRefresh is shared by these
 * steps and blocks new draws while the request chain is running.
 */
package com.selbeza.reliable.coupon.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.helper.VibratorHelper;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

/**
 * 优惠券摇取
 */
public class ShakeCouponActivity extends BaseActivity {
    private AlertDialog.Builder dailogBuilder;
    private SensorManager sensorManager;
    private SensorEventListener shakeListener;
    /**
     * Set while a draw is in flight so further shakes are ignored. It is cleared on the pool-id
     * failure, on either draw reply, and when the dialog button is pressed.
     */
    private boolean isRefresh = false;
    /**
     * Result of the latest draw reply; showMyDialog copies it so the dialog's button uses the
     * value from when it was shown.
     */
    private boolean isWin = false;

    private static final int SHAKE_COUNT = 3; // 晃动次数
    private static final int FORCE_THRESHOLD = 350; // 晃动力度阈值
    private static final int SHAKE_DURATION = 1000; // 两次晃动之间的时间间隔
    private static final int TIME_THRESHOLD = 100; // 晃动的时间间隔
    private static final int SHAKE_TIMEOUT = 500; // 晃动的间隔时间超过500毫秒就要重置状态
    private int mShakeCount = 0; // 晃动次数
    private long mLastForce; // 上次晃动的时间
    private long mLastTime; // 上次采样的时间
    private long mLastShake; // 上次触发摇一摇的时间
    /**
     * Starts at -1 so the first processed sample has a baseline. Because mLastTime starts at 0,
     * the first diffTime is the whole clock value, so that sample's force is far below the
     * threshold.
     */
    private float mLastX = -1.0f; // 上次X轴加速度
    private float mLastY = -1.0f; // 上次Y轴加速度
    private float mLastZ = -1.0f; // 上次Z轴加速度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initShake();
    }

    /**
     * 初始化摇晃的值
     */
    private void initShake() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        shakeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // 摇动手机后，再伴随着获取传感器信息
                float x = sensorEvent.values[SensorManager.DATA_X];
                float y = sensorEvent.values[SensorManager.DATA_Y];
                float z = sensorEvent.values[SensorManager.DATA_Z];
                long curTime = System.currentTimeMillis();
                // More than 500 ms since the last strong sample means the earlier strong samples
                // no longer count toward this shake.
                if ((curTime - mLastForce) > SHAKE_TIMEOUT) {
                    mShakeCount = 0;
                }
                // Samples within 100 ms of the last processed one are skipped entirely, and the
                // baseline is not updated.
                if ((curTime - mLastTime) > TIME_THRESHOLD) {
                    long diffTime = curTime - mLastTime;
                    // Change in the summed axes scaled by elapsed time. A sum that moves by 4 over
                    // 110 ms gives 4 / 110 * 10000 ≈ 364, which is above 350 and so counts as one
                    // strong sample.
                    float force = Math.abs(x + y + z - mLastX - mLastY - mLastZ) / diffTime * 10000;
                    if (force > FORCE_THRESHOLD) {
                        // Fires on the third strong sample, each within 500 ms of the previous
                        // one, and only if over 1000 ms have passed since the last trigger. Inside
                        // that window the count keeps rising and fires on the first strong sample
                        // after the window ends.
                        if (++mShakeCount >= SHAKE_COUNT && curTime - mLastShake > SHAKE_DURATION) {
                            mLastShake = curTime;
                            mShakeCount = 0;
                            startRecord();
                        }
                        mLastForce = curTime;
                    }
                    mLastTime = curTime;
                    mLastX = sensorEvent.values[SensorManager.DATA_X];
                    mLastY = sensorEvent.values[SensorManager.DATA_Y];
                    mLastZ = sensorEvent.values[SensorManager.DATA_Z];
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };

        dailogBuilder = new AlertDialog.Builder(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shake_coupon;
    }

    private void initTitle() {
        tv_title_center_text.setText("摇取优惠券");
        ll_title_left.setVisibility(View.VISIBLE);
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Listens to the default accelerometer only while the activity is in the foreground;
        // onPause removes the same listener.
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeListener);
        super.onPause();
    }


    private void getRequestM_DiscountPoolId() {
        GoodsRequest.getIntance().getShakeDiscountid(handler);
    }


    private void getRequestChouJiangResult(String M_DiscountPoolId) {
        GoodsRequest.getIntance().getShakeResult(handler, M_DiscountPoolId);
    }


    /**
     * Handles GoodsRequest replies by message code: 136 and 137 are success for the pool-id and
     * draw steps, and -136 and -137 are their failures. Every reply first calls disMissDialog and
     * reads msg.obj as JSON text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String failInfo = msg.obj.toString();
            switch (msg.what) {
                // Pool id received, so chain straight into the draw request. isRefresh stays set
                // until the draw reply arrives.
                case 136:
                    // 请求M_DiscountPoolId
                    String strId = JsonUtils.getDataObject(failInfo).optString("M_DiscountPoolId");
                    getRequestChouJiangResult(strId);
                    isRefresh = true;
                    break;
                case -136:
                    // 请求M_DiscountPoolId
                    String errMsg = JsonUtils.getMsg(failInfo);
                    isRefresh = false;
                    // Only the "outtime" failure shows a message; other failures just clear
                    // isRefresh.
                    if ("outtime".equals(errMsg)) {
                        ScreenUtils.showMessage("活动已结束");
                    }
                    break;
                case 137:
                    // 请求抽奖结果
                    String strName = JsonUtils.getDataObject(failInfo).optString("Name");
                    isWin = true;
                    showMyDialog(strName);
                    isRefresh = false;
                    break;
                // The text starts as the returned Name. "repeat" prefixes it with a note that the
                // user already took part, and "empty" replaces it with a notice that the prizes
                // are gone.
                case -137:
                    String name = JsonUtils.getDataObject(failInfo).optString("Name");
                    String msg1 = JsonUtils.getMsg(failInfo);
                    String showMescontent1 = name;
                    if (msg1.equals("repeat")) {
                        showMescontent1 = "您已参加过抽奖，奖品是" + showMescontent1;
                    }
                    String showMescontent2 = showMescontent1;
                    if (msg1.equals("empty")) {
                        showMescontent2 = "您来晚了，奖品已发放完毕";
                    }
                    isWin = false;
                    showMyDialog(showMescontent2);
                    isRefresh = false;
                    break;
            }
        }
    };


    private void showMyDialog(final String showMescontent) {
        // Copied into a final local because the click listener runs later, after isWin may have
        // changed.
        final boolean win = isWin;
        // 设置参数
        dailogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isRefresh = false;
                // The toast is shown only when the draw succeeded.
                if (win) {
                    Toast.makeText(ShakeCouponActivity.this, "恭喜！优惠券已经放到您的账户！", Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
            }
        }).setMessage(showMescontent).create();

        // Not cancelable, so the dialog closes only through its button.
        dailogBuilder.setCancelable(false);
        // show() builds and displays a new dialog from the shared builder on each call.
        dailogBuilder.show();
    }


    public void startRecord() {
        // Shakes detected while a request chain is running do nothing.
        if (isRefresh) {
            return;
        }
        VibratorHelper.Vibrate(ShakeCouponActivity.this, 300);
        isRefresh = true;

        // 请求M_DiscountPoolid

        getRequestM_DiscountPoolId();
    }
}
