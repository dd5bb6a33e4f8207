/*
 * Runs a shake-to-draw prize game. On create it asks the server for the prize pool id. The user
 * types a passphrase and taps confirm. When the accelerometer detects a shake, it plays a sound,
 * vibrates and sends the pool id and passphrase for checking. Every server reply arrives on one
 * Handler keyed by msg.what: 226 stores the pool id, 227 shows the prize in a dialog, and -227
 * ends the draw. The isRefresh flag is set when a draw starts and cleared when it ends, so a new
 * shake is ignored while one draw is running.
 */
package com.selbeza.reliable.mine.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.activity.MyDialog;
import com.selbeza.reliable.mine.bean.ShakeLover;
import com.selbeza.reliable.mine.helper.VibratorHelper;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;

public class LoverShakeActivity extends BaseActivity {
	/**
	 * Set while a draw is in progress so further shakes are ignored. It is cleared on a -227
	 * reply, on a result of another kind, when poolid or the code is missing, and when the prize
	 * dialog is confirmed.
	 */
	private boolean isRefresh = false;	// 是否正在摇奖中

	// 用来检测晃动的幅度。
	private static final int FORCE_THRESHOLD = 350;
	// 传感器感应时间间隔
	private static final int TIME_THRESHOLD = 100;
	// 晃动结束判断时间间隔
	private static final int SHAKE_TIMEOUT = 500;
	// 在规定的晃动间隔时间内需要达到的晃动次数，此处为 3
	private static final int SHAKE_COUNT = 3;
	// 传感器管理对象
	private SensorManager sensorManager;
	// 晃动事件监听对象
	private SensorEventListener shakeListener;
	// 摇奖规定间隔时间
	private static final int SHAKE_DURATION = 1000;
	/**
	 * Counts force spikes that follow each other within SHAKE_TIMEOUT; it goes back to 0 after a
	 * longer gap or once a draw is triggered.
	 */
	private int mShakeCount = 0;
	/**
	 * mLastShake is when the last draw was triggered, mLastForce is when the last spike was seen,
	 * and mLastTime is when the last reading was sampled.
	 */
	private long mLastShake;
	private long mLastForce;
	private long mLastTime;
	/**
	 * Because mLastTime starts at 0, the first diffTime is the whole epoch time, so the first
	 * sample's speed is near zero and never counts as a spike.
	 */
	private float mLastX = -1.0f;
	private float mLastY = -1.0f;
	private float mLastZ = -1.0f;
	private TextView sure;
	private EditText kouling;
	/**
	 * Set only from a 226 reply, while konglingstr is set only when sure is tapped; shakePrise
	 * needs both to be non-empty.
	 */
	private String poolid;
	private String konglingstr;

	private SoundPool mSndPool;
	/**
	 * Key 0 holds the shake sound and key 1 the prize sound; both are filled on a background
	 * thread.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
	private AlertDialog.Builder dialogBuilder;

	@Override
	public int getLayout() {
		return R.layout.activity_shake;
	}

	private void loadSound() {
		// At most 2 streams play at once, on the system audio stream.
		mSndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);

		new Thread() {
			@Override
			public void run() {
				mSoundPoolMap.put(0, mSndPool.load(LoverShakeActivity.this,
						R.raw.shake_sound_male, 1));
				mSoundPoolMap.put(1, mSndPool.load(LoverShakeActivity.this,
						R.raw.shake_match, 1));
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reply comes back to handler as 226 and fills poolid before any draw can pass the
		// check in shakePrise.
		GoodsRequest.getIntance().getLoverPool(handler);
		initTitle();
		// 初始化晃动监听并实例化信号接收的相关对象
		initShake();
		loadSound();
	}

	private void initShake() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		shakeListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				float x = event.values[0]; // x轴方向的重力加速度，向右为正
				float y = event.values[1]; // y轴方向的重力加速度，向前为正
				float z = event.values[2]; // z轴方向的重力加速度，向上为正
				// 三轴加速度之和相对上次记录的变化速度超过 FORCE_THRESHOLD 时计为一次晃动，
				// 在 SHAKE_TIMEOUT 内连续晃动达到 SHAKE_COUNT 次且距上次摇奖超过 SHAKE_DURATION 时触发摇奖。

				long currentTime = System.currentTimeMillis();

				// A gap longer than SHAKE_TIMEOUT since the last spike starts the count again.
				if (currentTime - mLastForce > SHAKE_TIMEOUT) {
					mShakeCount = 0;
				}

				// Readings less than 100 ms after the last sampled one are skipped, so the stored
				// x, y and z stay as they were.
				if (currentTime - mLastTime > TIME_THRESHOLD) {
					long diffTime = (currentTime - mLastTime);
					// For example, if the axis sum changes by 5 over 125 ms, the speed is 5 / 125
					// * 10000 = 400, which is above 350 and counts as a spike; the same change
					// over 200 ms gives 250 and does not count.
					float speed = Math.abs(x + y + z - mLastX - mLastY - mLastZ)
							/ diffTime * 10000;
					if (speed > FORCE_THRESHOLD) {
						// The count is raised before the time check, so if the third spike comes
						// within 1000 ms of the last draw the count stays at 3 or more, and the
						// next spike after that window triggers a draw.
						if ((++mShakeCount >= SHAKE_COUNT)
								&& (currentTime - mLastShake > SHAKE_DURATION)) {
							mLastShake = currentTime;
							mShakeCount = 0;
							startRecord();
						}
						mLastForce = currentTime;
					}
					mLastTime = currentTime;
					mLastX = event.values[0];
					mLastY = event.values[1];
					mLastZ = event.values[2];
				}

			}

			// 此处无需实行的操作，空即可
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		};
		dialogBuilder = new AlertDialog.Builder(this);

	}

	private void initTitle() {
		tv_title_center_text.setText("七夕现场摇奖");
		ll_title_left.setVisibility(View.VISIBLE);
		ll_title_right.setVisibility(View.VISIBLE);

		tv_title_right_text.setVisibility(View.VISIBLE);
		tv_title_right_text.setText("获奖记录");
		LinearLayout llLover = (LinearLayout) findViewById(R.id.ll_lover);
		llLover.setVisibility(View.VISIBLE);
		sure = (TextView) findViewById(R.id.sure);
		kouling = (EditText) findViewById(R.id.et_kouling);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The passphrase is only stored here; it is sent to the server on the next shake.
				konglingstr = kouling.getText().toString().trim();
				ScreenUtils.showMessage("口令已输入，请摇奖");
			}
		});
		ll_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoverShakeActivity.this,
						LoverShakeListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		// 程序运行开始后就立刻检测晃动，并即时响应，所以我们在这里向传感器注册监听事件。注意在
		// 使用完成后，即程序暂停或者退出时，取消加速度传感器的监听。
		sensorManager.registerListener(shakeListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 取消加速度传感器的监听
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply is assumed to carry an obj; the loading dialog is then hidden whatever
			// the code.
			String str = msg.obj.toString();
			disMissDialog();
			switch (msg.what) {
			case 227:
				ShakeLover discount = NewJsonUtils.parseObject(str,
						ShakeLover.class, "Discount");
				String s = NewJsonUtils.getStringByName(str, "Name");
				String kindString = NewJsonUtils.getStringByName(str, "Kind");
				// A missing Kind becomes 0, which falls to the last branch and ends the draw
				// without showing a dialog.
				if (StringUtils.isEmpty(kindString))
					kindString = "0";
				discount.setKind(Integer.parseInt(kindString));
				// Kind 3 shows only the name, kind 1 adds a used or unused mark, and kind 2 adds
				// the text from StringUtils.getIsGain. In all three cases isRefresh stays true
				// until the dialog is confirmed.
				if (discount.getKind() == 3) {
					showGoodsDialog(s);
				} else if (discount.getKind() == 1) {
					s = s + (discount.isBeenUsed() ? "(已使用)" : "(未使用)");
					showGoodsDialog(s);
				} else if (discount.getKind() == 2) {
					s = s + StringUtils.getIsGain(discount.isBeenUsed());
					showGoodsDialog(s);
				} else {
					isRefresh = false;
				}
				break;
			case -227:
				isRefresh = false;
				break;
			case 226:
				ShakeLover poolid = NewJsonUtils.parseObject(str,
						ShakeLover.class, "PoolInfo");
				// If parsing fails, the earlier poolid is kept.
				if (poolid != null)
					LoverShakeActivity.this.poolid = poolid
							.getM_DiscountPoolId();
				break;
			case -226:
				break;

			}
		}
	};

	/**
	 * 
	 * 摇奖，校验口令并获取奖品信息
	 * 
	 */

	private void shakePrise() {
		// Clearing isRefresh here lets the next shake try again once the pool or the passphrase is
		// there.
		if (StringUtils.isEmpty(poolid) || StringUtils.isEmpty(konglingstr)) {
			ScreenUtils.showMessage("没有该活动或输入正确格式的口令");
			isRefresh = false;
			return;
		}
		GoodsRequest.getIntance().verifyLoverKouling(handler, poolid,
				konglingstr);

	}

	private void showGoodsDialog(String s) {
		// Plays sound key 1 at volume 0.2 on both channels, once, at 0.6 playback rate.
		mSndPool.play(mSoundPoolMap.get(1), 0.2f, 0.2f, 0, 0, 0.6f);
		final MyDialog dialog = new MyDialog(LoverShakeActivity.this);
		dialog.setContent(s);
		dialog.setTitle("恭喜您获得注册奖励");
		dialog.setDialogCallback(new MyDialog.Dialogcallback() {
			@Override
			public void dialogdo() {
				// This is the only place a draw that produced a prize clears isRefresh.
				isRefresh = false;
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void startRecord() {
		// Shakes that arrive while a draw is running are dropped here.
		if (isRefresh) {
			return;
		}
		// The sound and a 300 ms vibration come before the request, so they happen even if
		// shakePrise then stops for a missing pool or passphrase.
		mSndPool.play(mSoundPoolMap.get(0), 0.2f, 0.2f, 0, 0, 0.6f);
		VibratorHelper.Vibrate(this, 300L);
		isRefresh = true;
		shakePrise();
	}
}
