package com.selbeza.reliable;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.im.service.LoopService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbeza.reliable.home.activity.HomeActivity;
import com.selbeza.reliable.home.bean.Home;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program starts on the home tab with the backend's feed, switches tabs, sends a logged-out
 * user of the cart tab to log in, shows the unread chat count, and quits on a double back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTabActivities.class)
public class MainHomeJobsTest {

    @BeforeClass
    public static void startBackend() {
        backend.Server.stop(); // fresh state from data.json
        backend.Server.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.Server.stop();
    }

    /** The device stands in the middle of Beijing, and the app may locate it. */
    @Before
    public void device() {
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
        AppUtils.getApplication().setUser(null);
        // A new process has a new Volley queue; the last test's queue still holds its unanswered
        // requests, behind which Volley parks any new request to the same page.
        ReflectionHelpers.setStaticField(AppUtils.class, "requestQueue", null);
    }

    static void waitFor(BooleanSupplier shown) {
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(shown.getAsBoolean());
    }

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static int resOf(ImageView v) {
        Drawable d = v.getBackground();
        return shadowOf(d).getCreatedFromResId();
    }

    /** Names of the goods that data.json holds for an area. */
    static Set<String> goodsOfArea(String areaId) throws IOException {
        Set<String> names = new HashSet<>();
        try (FileReader r = new FileReader("stubs/server/data.json")) {
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (areaId.equals(g.get("UniversityId").getAsString())) {
                    names.add(g.get("GoodsName").getAsString());
                }
            }
        }
        return names;
    }

    @Test
    public void startsOnTheHomeTabWithTheFeedOfTheNearestArea() throws IOException {
        MainActivity main = start(new Intent());
        assertEquals("首页", MainActivity.mTabHost.getCurrentTabTag());
        assertEquals(R.mipmap.main_home_selected, resOf((ImageView) main.findViewById(R.id.iv_home)));
        final HomeActivity home = (HomeActivity) main.getCurrentActivity();
        final GridView recommend = (GridView) home.findViewById(R.id.gv_home_recommend);
        waitFor(() -> recommend.getAdapter().getCount() > 0);
        assertEquals("城南商圈", ((TextView) home.findViewById(R.id.tv_title_center_text)).getText().toString());
        assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        Set<String> ofArea = goodsOfArea("1");
        for (int i = 0; i < recommend.getAdapter().getCount(); i++) {
            assertTrue(ofArea.contains(((Home) recommend.getAdapter().getItem(i)).getGoodsName()));
        }
    }

    @Test
    public void eachBottomItemShowsItsTabAndSelectedIcon() {
        MainActivity main = start(new Intent());
        int[] items = {R.id.ll_home, R.id.ll_market, R.id.ll_fruit, R.id.ll_cart, R.id.ll_wode};
        int[] icons = {R.id.iv_home, R.id.iv_market, R.id.iv_fruit, R.id.iv_cart, R.id.iv_wode};
        int[] selected = {R.mipmap.main_home_selected, R.mipmap.main_market_selected, R.mipmap.main_second_selected,
                R.mipmap.main_cart_selected, R.mipmap.main_mine_selected};
        int[] normal = {R.mipmap.main_home_normal, R.mipmap.main_market_normal, R.mipmap.main_second_normal,
                R.mipmap.main_cart_normal, R.mipmap.main_mine_normal};
        for (int t : new int[]{1, 2, 3, 4, 0}) {
            int before = (t + 4) % 5;
            main.findViewById(items[t]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TabHostUtils.TabValue.mTabTextArray[t], MainActivity.mTabHost.getCurrentTabTag());
            assertEquals(TabHostUtils.TabValue.mTabClassArray[t], main.getCurrentActivity().getClass());
            assertEquals(selected[t], resOf((ImageView) main.findViewById(icons[t])));
            assertEquals(normal[before], resOf((ImageView) main.findViewById(icons[before])));
        }
    }

    @Test
    public void extraIndexOpensThatTab() {
        MainActivity main = start(new Intent().putExtra("index", 1));
        assertEquals("分类", MainActivity.mTabHost.getCurrentTabTag());
        assertEquals(R.mipmap.main_market_selected, resOf((ImageView) main.findViewById(R.id.iv_market)));
    }

    /** Logs in on LoginActivity as the seeded user 13800000001 (a cart of 3 goods, 2 unread chat messages). */
    static void logIn() {
        AppUtils.getApplication().setUniversityid("1"); // the area the home tab sets when the app starts
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText("13800000001");
        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        View button = login.findViewById(R.id.login);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(AppUtils::isLogin);
    }

    @Test
    public void loggedOutTheCartTabSendsToLoginThenShowsThatUsersCart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("购物车", MainActivity.mTabHost.getCurrentTabTag());
        logIn();
        controller.pause().resume(); // the login screen closes over MainActivity
        final ListView cart = (ListView) main.getCurrentActivity().findViewById(R.id.cart_list);
        waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 3);
    }

    @Test
    public void loggedInTheBottomBarShowsTheUnreadChatCount() {
        logIn();
        // The login started the chat poller; run it as Android would.
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(LoopService.class, poll).create().startCommand(0, 1);
        MainActivity main = start(new Intent());
        final TextView badge = (TextView) main.findViewById(R.id.unread_msg);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsQuits() {
        MainActivity main = start(new Intent());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
