package com.selbeza.reliable.mine.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Shakes the phone for the given milliseconds (the shake screens' feedback).
 */
public class VibratorHelper {

	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(milliseconds);
		}
	}
}
