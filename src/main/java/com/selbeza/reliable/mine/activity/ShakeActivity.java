/*
 * Shake-to-win screen: an accelerometer listener, active only between onResume and onPause, counts
 * strong movements and calls startRecord once a shake is recognised. startRecord plays a sound,
 * vibrates, sets isRefresh and asks GoodsRequest for a prize, and the handler then shows the prize
 * dialog or a message. isRefresh blocks new requests until the dialog is confirmed or a reply
 * other than "outtime" arrives. The sounds are loaded on a background thread into mSoundPoolMap
 * under keys 0 and 1.
 */
package com.selbeza.reliable.mine.activity;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.activity.MyDialog;
import com.selbeza.reliable.mine.bean.ShakeConpon;
import com.selbeza.reliable.mine.helper.VibratorHelper;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;

/**
 * 摇一摇抽奖
 */
public class ShakeActivity extends BaseActivity {
    /**传感器管理*/
    private SensorManager sensorManager;
    /**是否正在刷新*/
    private boolean isRefresh = false;
    private SensorEventListener shakeListener;
    private long mLastTime;
    // Shaking detection
    private static final int TIME_THRESHOLD = 100;
    /**
     * Timing in ms: a strong reading more than SHAKE_TIMEOUT after the previous one resets the
     * count, SHAKE_DURATION is the minimum gap between two recognised shakes, and samples closer
     * together than TIME_THRESHOLD are skipped.
     */
    private static final int SHAKE_TIMEOUT = 500;
    private static final int SHAKE_DURATION = 1000;
    private static final int SHAKE_COUNT = 3;
    /**
     * Speed a reading must exceed to count; SHAKE_COUNT such readings make one shake.
     */
    private static final int FORCE_THRESHOLD = 350;
    private int mShakeCount = 0;
    private long mLastShake;
    private long mLastForce;
    /**
     * Previous axis values; starting at -1 with mLastTime at 0 makes the first sample's interval
     * the whole clock value, so its speed is near zero.
     */
    private float mLastX = -1;
    private float mLastY = -1;
    private float mLastZ = -1;
    private SoundPool mSndPool;
    private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<>();
    private AlertDialog.Builder dialogBuilder;
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json=msg.obj.toString();
            disMissDialog();
            switch (msg.what){
                case 174:
                    ShakeConpon shakeConpon = NewJsonUtils.parseObject(json,ShakeConpon.class);
                    showGoodsDialog(shakeConpon.getName() + StringUtils.getIsGain(shakeConpon.isBeenUsed()));
                    break;
                case -174:
                    // On the "outtime" error a toast is shown and isRefresh stays true, so later
                    // shakes start no new request; other errors clear it so the user can shake
                    // again.
                    if("outtime".equals(NewJsonUtils.getErrMsg(json)) || "outtime".equals(NewJsonUtils.getErrMsg(json)) ){
                        ScreenUtils.showMessage("活动已结束");
                    } else {
                        isRefresh = false;
                    }
                    break;
            }
        }
    };

    private void loadSound(){
        // Plays up to two streams at once on the system stream; the sound ids are filled in later
        // by the thread below.
        mSndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread(){
            @Override
            public void run() {
                mSoundPoolMap.put(0, mSndPool.load(ShakeActivity.this, com.selbeza.reliable.R.raw.shake_sound_male, 1));
                mSoundPoolMap.put(1, mSndPool.load(ShakeActivity.this, R.raw.shake_match, 1));
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initShake();
        loadSound();
    }

    private void initShake(){
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        shakeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                long now = System.currentTimeMillis();

                // Strong readings must follow each other within SHAKE_TIMEOUT, or the count starts
                // over.
                if ((now - mLastForce) > SHAKE_TIMEOUT) {
                    mShakeCount = 0;
                }

                if ((now - mLastTime) > TIME_THRESHOLD) {
                    long diff = now - mLastTime;
                    // Speed is the change in the sum of the three axes per ms, scaled by 10000.
                    // Example: a sum change of 10 over 200 ms gives 10 / 200 * 10000 = 500, above
                    // 350; a change of 7 gives exactly 350 and does not count.
                    float speed = Math.abs((event.values[0] + event.values[1] + event.values[2]
                            - mLastX - mLastY - mLastZ))
                            / diff * 10000;
                    if (speed > FORCE_THRESHOLD) {
                        // The third strong reading triggers only if more than a second has passed
                        // since the last recognised shake; mLastShake starts at 0, so the first
                        // shake can fire.
                        if ((++mShakeCount >= SHAKE_COUNT)
                                && (now - mLastShake > SHAKE_DURATION)) {
                            mLastShake = now;
                            mShakeCount = 0;
                            startRecord();
                        }
                        mLastForce = now;
                    }
                    // Reference values update only for samples past TIME_THRESHOLD, so each speed
                    // spans more than 100 ms.
                    mLastTime = now;
                    mLastX = event.values[0];
                    mLastY = event.values[1];
                    mLastZ = event.values[2];
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        dialogBuilder = new AlertDialog.Builder(this);
    }
    //初始化标题
    private void initTitle(){
        tv_title_center_text.setText("新用户抽奖");
        ll_title_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Registered here and removed in onPause, so shakes are only detected while the screen is
        // in front.
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mSndPool != null) {
            mSndPool.release();
        }
        super.onDestroy();
    }

    private void shakePrise(){
        GoodsRequest.getIntance().shakePrize(handler);
    }

    private void showGoodsDialog(String status){
        // Plays the sound stored under key 1 once, at low volume and 0.6 rate.
        mSndPool.play(mSoundPoolMap.get(1), 0.2f, 0.2f, 0, 0, 0.6f);
        MyDialog dialog=new MyDialog(ShakeActivity.this);
        dialog.setContent(status);
        dialog.setTitle("恭喜您获得注册奖励");
        dialog.setDialogCallback(new MyDialog.Dialogcallback() {
            @Override
            public void dialogdo() {
                // Confirming the dialog is what allows the next shake to request again.
                isRefresh = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void startRecord() {
        // Ignored while a request or its dialog is still open.
        if(isRefresh)return;
        mSndPool.play(mSoundPoolMap.get(0), 0.2f, 0.2f, 0, 0, 0.6f);
        VibratorHelper.Vibrate(ShakeActivity.this,300);
        isRefresh = true;
        shakePrise();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shake;
    }
}
