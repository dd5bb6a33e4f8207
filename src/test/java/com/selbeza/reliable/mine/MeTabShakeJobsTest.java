/*
 * Tests the shake screens by sending fake accelerometer readings to the SensorManager shadow.
 * shakeScreen builds a screen step by step so an accelerometer exists before the screen resumes.
 * shake sends the readings, and dialogText reads a view of the prize dialog. The first test checks
 * that the new-person zone's shake grants its coupon only once, even when a second shake shows the
 * same prize. The second checks that a wrong passphrase stores no draw, and that the right one
 * gives a prize that appears on the prize list.
 */
package com.selbeza.reliable.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.Screens;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.selbeza.reliable.mine.activity.LoverShakeActivity;
import com.selbeza.reliable.mine.activity.LoverShakeListActivity;
import com.selbeza.reliable.mine.activity.ShakeActivity;

import static com.selbeza.reliable.mine.MeTabJobsTest.backendList;
import static com.selbeza.reliable.mine.MeTabJobsTest.backendListOf;
import static com.selbeza.reliable.mine.MeTabJobsTest.next;
import static com.selbeza.reliable.mine.MeTabJobsTest.rowText;
import static com.selbeza.reliable.mine.MeTabJobsTest.rows;
import static com.selbeza.reliable.mine.MeTabJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shake games (ShakeActivity from the new-person zone, LoverShakeActivity) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeTabShakeJobsTest extends Screens {

	@After
	public void settle() throws InterruptedException {
		new MeTabJobsTest().settle();
	}

	static <T extends Activity> T shakeScreen(Class<T> screen, Intent intent) throws InterruptedException {
		// Only create runs first, so the accelerometer is added to the shadow before start,
		// postCreate, resume and visible.
		org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(screen, intent).create();
		android.hardware.SensorManager sensors = (android.hardware.SensorManager) c.get().getSystemService(android.content.Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
		c.start().postCreate(null).resume().visible();
		// Without the pause, the shake could start before the sounds are loaded.
		Thread.sleep(100); // the screen loads its sounds on a thread
		return c.get();
	}

	/** Shakes the device hard, a reading each 120 ms. */
	static void shake(Activity a) throws InterruptedException {
		android.hardware.SensorManager sensors = (android.hardware.SensorManager) a.getSystemService(android.content.Context.SENSOR_SERVICE);
		for (int i = 0; i < 6; i++) {
			// Readings alternate +15 and −15 on all three axes, so each axis changes by 30 between
			// readings; six readings take about 720 ms.
			float g = i % 2 == 0 ? 15 : -15;
			android.hardware.Sensor accelerometer = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
			shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(accelerometer, new float[]{g, g, g}).build());
			Thread.sleep(120);
		}
	}

	static String dialogText(int id) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Returns "" when there is no dialog, it is not showing, or it lacks the view. This lets
		// waitFor poll without null checks.
		return d == null || !d.isShowing() || d.findViewById(id) == null ? "" : ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void newUserShakeGivesTheAreasPrizeOnce() throws InterruptedException {
		logIn();
		Intent zone = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.selbeza.reliable.market.activity.OnSaleActivity.class);
		zone.putExtra("specialtype", 4);
		com.selbeza.reliable.market.activity.OnSaleActivity onSale = Robolectric.buildActivity(com.selbeza.reliable.market.activity.OnSaleActivity.class, zone).setup().get();
		onSale.findViewById(R.id.iv_active).performClick();
		Intent open = shadowOf(onSale).getNextStartedActivity();
		assertEquals(ShakeActivity.class.getName(), open.getComponent().getClassName());
		// Baseline count of user 1's coupons before shaking.
		int coupons = backendListOf("coupons", "1");

		ShakeActivity shakeScreen = shakeScreen(ShakeActivity.class, open);
		shake(shakeScreen);
		waitFor(() -> "新人满30减10元券(未领取)".equals(dialogText(R.id.tv_jifen_jiangping)));
		// The first shake adds exactly one coupon in the backend.
		assertEquals(coupons + 1, backendListOf("coupons", "1"));
		// Closes the prize dialog so the second shake has to show a new one.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rl_jifen_sure).performClick();
		shake(shakeScreen);
		waitFor(() -> "新人满30减10元券(未领取)".equals(dialogText(R.id.tv_jifen_jiangping)));
		// The second shake shows the same prize, but the coupon count stays at the baseline plus
		// one.
		assertEquals(coupons + 1, backendListOf("coupons", "1"));
	}

	@Test
	public void loverShakeNeedsThePassphrase() throws InterruptedException {
		logIn();
		// A null intent builds the screen with no extras.
		LoverShakeActivity lover = shakeScreen(LoverShakeActivity.class, null);
		// settle lets the screen's initial load finish before the passphrase is entered.
		settle();
		type(lover, R.id.et_kouling, "七夕");
		lover.findViewById(R.id.sure).performClick();
		shake(lover);
		waitFor(() -> "口令错误".equals(ShadowToast.getTextOfLatestToast()));
		// With the wrong passphrase only a toast shows, and no draw is stored.
		assertEquals(0, backendList("loverDraws").size());

		type(lover, R.id.et_kouling, "七夕快乐");
		lover.findViewById(R.id.sure).performClick();
		Thread.sleep(1000); // a new draw waits a second after the last
		shake(lover);
		waitFor(() -> "情侣双人套餐券(未使用)".equals(dialogText(R.id.tv_jifen_jiangping)));

		lover.findViewById(R.id.ll_title_right).performClick();
		LoverShakeListActivity prizes = next(lover, LoverShakeListActivity.class);
		// The prize screen lists the one draw just made, still marked unused.
		waitFor(() -> rows(prizes).getCount() == 1);
		assertEquals("情侣双人套餐券", rowText(prizes, 0, R.id.prize_name));
		assertEquals("未使用", rowText(prizes, 0, R.id.use_status));
	}
}
