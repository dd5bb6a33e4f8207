/*
 * Plants a GPS last known location through Robolectric's LocationManager shadow, builds
 * ChoiceAreaActivity, idles the main looper until its nearby list fills, then taps the first row
 * and checks that the activity finishes with that place's name, city and latitude as result
 * extras.
 */
package com.selbeza.reliable.mine;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.address.activity.ChoiceAreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map place picker: the device's position, the places around it, and the one tapped handed back. */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerJobsTest {

	@Test
	public void picksAPlaceNearTheDevice() {
		Context app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9843);
		here.setLongitude(116.3221);
		// The current time marks this fix as the newest, should several providers hold one.
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		ChoiceAreaActivity activity = Robolectric.buildActivity(ChoiceAreaActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_location_nearby);
		// Results arrive through main-looper posts; capping the wait at 20 idles makes an empty
		// list fail the assert below instead of hanging.
		for (int i = 0; i < 20 && list.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(list.getAdapter().getCount() > 0);

		list.performItemClick(null, 0, 0);
		Intent result = shadowOf(activity).getResultIntent();
		assertTrue(activity.isFinishing());
		// 中关村大厦 lies about 28 m from the planted point, 0.0002° off in both latitude and
		// longitude, which makes it the nearest place.
		assertEquals("中关村大厦", result.getStringExtra("baiduaddress"));
		assertEquals("北京市", result.getStringExtra("city"));
		assertEquals(39.9841, result.getDoubleExtra("latitude", 0), 0.0001);
	}
}
