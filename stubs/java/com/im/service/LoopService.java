package com.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.im.tools.Assistant;

/**
 * Stand-in for the chat SDK's background service (com.im.service.LoopService). Started after a
 * login; instead of holding a socket it asks the backend for the dialog list every POLL_MS, so
 * that Assistant's unread counts follow new messages. It stops itself once nobody is logged in.
 */
public class LoopService extends Service {
	public static final long POLL_MS = 10000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (Assistant.getInstance().refresh()) {
				handler.postDelayed(this, POLL_MS);
			} else {
				stopSelf();
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(poll);
		handler.post(poll);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
