/*
 * Checks the main screen's tab host under Robolectric with ShadowTabActivities: the start tab and
 * its feed, switching through the bottom items, the index extra, the cart tab while logged out,
 * the unread chat badge, and the double back press to quit. Before each test deviceInBeijing is
 * called, then MainActivity is built from an intent. Tab state is read through the static
 * MainActivity.mTabHost and the shown child activity through getCurrentActivity. Icon state is
 * compared by the resource id each background drawable was created from, and the expected goods
 * are read directly from stubs/server/data.json.
 */
package com.selbeza.reliable;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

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
public class MainHomeJobsTest extends Screens {

    @Before
    public void device() {
        deviceInBeijing();
    }

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Returns the resource id Robolectric recorded for the view's background drawable, so selected
     * and normal icons are told apart by id rather than by pixels.
     */
    static int resOf(ImageView v) {
        Drawable d = v.getBackground();
        return shadowOf(d).getCreatedFromResId();
    }

    /** Names of the goods that data.json holds for an area. */
    static Set<String> goodsOfArea(String areaId) throws IOException {
        Set<String> names = new HashSet<>();
        // A relative path, resolved against the working directory the tests run in.
        try (FileReader r = new FileReader("stubs/server/data.json")) {
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                // Compares UniversityId as a string, so a numeric id in the JSON still matches
                // "1".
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
        // The recommend grid must hold items before the titles and goods are checked.
        waitFor(() -> recommend.getAdapter().getCount() > 0);
        assertEquals("城南商圈", ((TextView) home.findViewById(R.id.tv_title_center_text)).getText().toString());
        assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        Set<String> ofArea = goodsOfArea("1");
        // Each item shown must be a good of area 1; this checks only containment, not that every
        // good of the area appears.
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
        // Visits tabs 1, 2, 3, 4 and then 0, so before = (t + 4) % 5 is always the tab just left;
        // for t = 0 that is 4, the last one visited.
        for (int t : new int[]{1, 2, 3, 4, 0}) {
            int before = (t + 4) % 5;
            main.findViewById(items[t]).performClick();
            // Runs work posted to the main looper so the tab switch has finished before the
            // asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TabHostUtils.TabValue.mTabTextArray[t], MainActivity.mTabHost.getCurrentTabTag());
            assertEquals(TabHostUtils.TabValue.mTabClassArray[t], main.getCurrentActivity().getClass());
            assertEquals(selected[t], resOf((ImageView) main.findViewById(icons[t])));
            assertEquals(normal[before], resOf((ImageView) main.findViewById(icons[before])));
        }
    }

    @Test
    public void extraIndexOpensThatTab() {
        // The extra index 1 opens the second tab at start.
        MainActivity main = start(new Intent().putExtra("index", 1));
        assertEquals("分类", MainActivity.mTabHost.getCurrentTabTag());
        assertEquals(R.mipmap.main_market_selected, resOf((ImageView) main.findViewById(R.id.iv_market)));
    }

    @Test
    public void loggedOutTheCartTabSendsToLoginThenShowsThatUsersCart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_cart).performClick();
        // While logged out, a tap on the cart starts LoginActivity, and the tab host still
        // switches to the cart tab.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("购物车", MainActivity.mTabHost.getCurrentTabTag());
        logIn();
        controller.pause().resume(); // the login screen closes over MainActivity
        final ListView cart = (ListView) main.getCurrentActivity().findViewById(R.id.cart_list);
        // After the pause and resume, the cart list of the logged-in user must come to exactly 3
        // entries.
        waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 3);
    }

    @Test
    public void loggedInTheBottomBarShowsTheUnreadChatCount() {
        logIn();
        // The login started the chat poller; run it as Android would.
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Created and started with flags 0 and startId 1 from the intent logIn queued on the
        // application.
        Robolectric.buildService(LoopService.class, poll).create().startCommand(0, 1);
        MainActivity main = start(new Intent());
        final TextView badge = (TextView) main.findViewById(R.id.unread_msg);
        // The badge must be visible and read 2.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsQuits() {
        MainActivity main = start(new Intent());
        // The first back press only shows the toast and keeps the activity; the second, sent right
        // after, finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
