package com.selbeza.reliable;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.HXPreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend, a fresh process, waiting for replies, a tap, the seeded user's login.
 * A test class that talks to the backend extends it: the backend starts fresh from data.json for the class,
 * and each test starts as a new process.
 */
public class Screens {

    protected Screens() {
    }

    @BeforeClass
    public static void startBackend() {
        backend.Server.stop();
        backend.Server.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.Server.stop();
    }

    /** Restarts the backend on a copy of data.json that the change has edited. */
    static void restartBackendWith(java.util.function.Consumer<com.google.gson.JsonObject> change) throws java.io.IOException {
        com.google.gson.JsonObject data;
        try (java.io.Reader r = new java.io.FileReader("stubs/server/data.json")) {
            data = com.google.gson.JsonParser.parseReader(r).getAsJsonObject();
        }
        change.accept(data);
        java.nio.file.Path file = java.nio.file.Paths.get("target/changed-data.json");
        java.nio.file.Files.write(file, data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        System.setProperty("backend.data", file.toString());
        try {
            backend.Server.stop();
            backend.Server.start();
        } finally {
            System.clearProperty("backend.data");
        }
    }

    /**
     * A new process: a new Volley queue (the last test's may still hold an unanswered request, behind which
     * Volley parks a new one to the same page), no HXPreferenceUtils and no user; Robolectric keeps statics.
     * The last test's queue is cancelled and stopped: its late replies would run its screens' handlers here,
     * which set the application's area or lists.
     */
    @Before
    public void freshProcess() {
        RequestQueue last = ReflectionHelpers.getStaticField(AppUtils.class, "requestQueue");
        if (last != null) {
            last.cancelAll(request -> true);
            last.stop();
        }
        ReflectionHelpers.setStaticField(AppUtils.class, "requestQueue", null);
        ReflectionHelpers.setStaticField(HXPreferenceUtils.class, "mPreferenceUtils", null);
        AppUtils.getApplication().setUser(null);
    }

    /** Idles the main looper (where Volley answers) until the screen shows the reply, 10 seconds at most. */
    public static void waitFor(BooleanSupplier shown) {
        for (int i = 0; i < 400 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("the screen never showed the reply", shown.getAsBoolean());
    }

    /** A finger down and up, as the screens' OnTouchListeners expect. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Logs in on LoginActivity as the seeded user 13800000001 (orders, wallet, a cart of 3 goods, 2 unread chat messages). */
    public static void logIn() {
        logIn("13800000001", "123456");
    }

    public static void logIn(String phone, String password) {
        AppUtils.getApplication().setUniversityid("1"); // the area the home tab sets when the app starts
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        tap(login.findViewById(R.id.login));
        waitFor(AppUtils::isLogin);
    }

    /** The device stands in the middle of Beijing, and the app may locate it. */
    public static void deviceInBeijing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
