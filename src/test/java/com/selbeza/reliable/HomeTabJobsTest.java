/*
 * Drives the home tab's screens end to end under Robolectric, clicking real views and checking
 * what each screen shows or starts. Before each test the backend is restarted and the device
 * placed in Beijing, so each test sees the same accounts, beans, cards and cart, since several
 * tests spend or change them. A screen started through startActivity is not launched by itself: a
 * test reads the intent with started(...) and builds the screen from it with open(...). Answers a
 * picker would return are handed back through the shadow's receiveResult. Most checks go through
 * waitFor, because the screens fill their lists, labels, toasts and dialogs after setup.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.selbeza.reliable.home.activity.HomeActivity;
import com.selbeza.reliable.home.bean.SpecSales;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs (issue 7) through its own screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTabActivities.class)
public class HomeTabJobsTest extends Screens {

    /** Each test starts from data.json's state (the jobs spend beans, bind cards, fill carts). */
    @Before
    public void freshBackendAndDevice() {
        // The server is stopped before it is started, so no test begins on state that an earlier
        // test changed.
        backend.Server.stop();
        backend.Server.start();
        // Later checks depend on this location, such as the 北京市 city label and the Beijing
        // merchant lists.
        deviceInBeijing();
    }

    /** The home tab, its feed loaded. */
    static HomeActivity home() {
        // With ShadowTabActivities configured, MainActivity hosts its tabs as activities; the one
        // current after setup is cast to HomeActivity, so this needs the home tab to be the one
        // first shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity home = (HomeActivity) main.getCurrentActivity();
        AdapterView<?> recommend = home.findViewById(R.id.gv_home_recommend);
        // Returning only once the recommendation grid has at least one item lets callers assume
        // the feed request has answered, though each caller still waits for its own panel.
        waitFor(() -> recommend.getAdapter().getCount() > 0);
        return home;
    }

    /** The screen that the activity started last, as the intent names it (null when none). */
    static Intent started(Activity a) {
        // Robolectric's getNextStartedActivity removes the intent it returns from the shadow's
        // queue, so each call consumes one start. A second call returns the next intent, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertStarted(Activity a, Class<?> screen) {
        Intent i = started(a);
        // Comparing against null when nothing was started makes a missing start fail as an
        // assertion that names the expected class, not as a NullPointerException.
        assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
    }

    static void waitForToast(String text) {
        // Only the latest toast counts, so the wait goes on until that exact text is the newest
        // one shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        // The cast throws ClassCastException if the id does not name a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so the extras on the intent
        // are in place before the screen first reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        // An explicit intent built on the application context, to which callers add extras before
        // passing it to open.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Fires an item click the way a tap would, so the list's OnItemClickListener runs with the
     * given position and id.
     */
    static void clickItem(AdapterView<?> list, int position) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        // The row view is built fresh with getView and no convertView, so the listener receives a
        // real row. In the pull-to-refresh lists position 0 is the header, so the first data row
        // is position 1.
        list.performItemClick(a.getView(position, null, (ViewGroup) list), position, a.getItemId(position));
    }

    @Test
    public void homeFeedOpensItsScreens() {
        HomeActivity home = home();
        // the second flash-sale panel holds the area's special sales of type 3
        AdapterView<?> panel = home.findViewById(R.id.gv_home_panel2);
        // The panel's adapter can exist before its data arrives, so the wait is for a real first
        // item before it is cast.
        waitFor(() -> panel.getAdapter().getItem(0) != null);
        assertEquals(3, ((SpecSales) panel.getAdapter().getItem(0)).getSpecialType());

        // a banner opens by its carousel type: 2 shows its content, 1 its promotion
        SliderLayout banner = home.findViewById(R.id.auto_banner);
        waitFor(() -> banner.getCurrentSlider() != null);
        // Whichever slide is current is used, so the expected screen is read from that slide's own
        // LoopEntity rather than fixed in advance.
        com.daimajia.slider.library.SliderTypes.BaseSliderView slider = banner.getCurrentSlider();
        home.onSliderClick(slider);
        // Read right after onSliderClick, so the intent consumed here is the one that click
        // started.
        Intent loop = started(home);
        if (((com.selbeza.reliable.home.bean.LoopEntity) slider.getBundle().getSerializable("data")).getCarouselType() == 2) {
            assertEquals(com.selbeza.reliable.home.activity.LoopDetailsActivity.class.getName(), loop.getComponent().getClassName());
            assertEquals("新用户注册即送优惠券", loop.getStringExtra("content"));
        } else {
            assertEquals(com.selbeza.reliable.market.activity.OnSaleActivity.class.getName(), loop.getComponent().getClassName());
        }

        // the first headline names a promotion
        ViewGroup news = home.findViewById(R.id.firstnews);
        waitFor(() -> news.getChildCount() > 0);
        // Only the first headline child is clicked; its intent is consumed by the next line.
        news.getChildAt(0).performClick();
        Intent headline = started(home);
        assertEquals(com.selbeza.reliable.market.activity.OnSaleActivity.class.getName(), headline.getComponent().getClassName());
        home.findViewById(R.id.tv_more).performClick();
        // tv_more starts the headline list, and open builds that screen from the same intent,
        // extras included.
        Activity headlines = open(com.selbeza.reliable.home.activity.TopLineListActivity.class, started(home));
        AdapterView<?> lines = ((com.handmark.pulltorefresh.library.PullToRefreshListView) headlines.findViewById(R.id.pulltolisview)).getRefreshableView();
        // The extra 2 are the pull-to-refresh list's header and footer, so positions 1 and 2 are
        // the two headlines.
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2 + 2); // the area's two shown headlines
        // Position 2 is the second headline, the one after the header and the first headline.
        clickItem(lines, 2); // a notice without a promotion shows its content
        assertEquals("即日起配送时间调整为每天8:00-22:00", started(headlines).getStringExtra("content"));

        // a flash-sale good opens the goods detail
        ViewGroup flash = home.findViewById(R.id.ll_xsqg_goods);
        waitFor(() -> flash.getChildCount() > 0);
        // The first flash-sale good; its click should start Category2DetailsActivity.
        flash.getChildAt(0).performClick();
        Intent detail = started(home);
        assertEquals(com.selbeza.reliable.market.activity.Category2DetailsActivity.class.getName(), detail.getComponent().getClassName());

        // hot categories, promotions, the icon grid and the special panel
        AdapterView<?> hot = home.findViewById(R.id.gv_hot);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        clickItem(hot, 0);
        // The hot grid's first cell carries the category id in the "value" extra.
        assertEquals("212", started(home).getStringExtra("value")); // 可乐 sells most
        home.findViewById(R.id.rl_hot).performClick(); // all hot categories, best selling first
        // The all-categories screen is opened from the intent rl_hot started, and its first cell
        // must carry the same "value", so both lists agree on which category sells most.
        Activity hotAll = open(com.selbeza.reliable.home.activity.HomeCategoryActivity.class, started(home));
        AdapterView<?> hotGrid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) hotAll.findViewById(R.id.grid)).getRefreshableView();
        waitFor(() -> hotGrid.getAdapter() != null && hotGrid.getAdapter().getCount() > 0);
        assertEquals("热门市场", text(hotAll, R.id.tv_title_center_text));
        clickItem(hotGrid, 0);
        assertEquals("212", started(hotAll).getStringExtra("value"));
        AdapterView<?> kinds = home.findViewById(R.id.gv_home_kind);
        // Position 3 of the icon grid starts CommonToolActivity. No login has happened yet in this
        // test, so position 0 starts the login screen instead.
        clickItem(kinds, 3);
        assertStarted(home, com.selbeza.reliable.home.bianmin.activity.CommonToolActivity.class);
        clickItem(kinds, 0); // 领豆 asks for a login first
        assertStarted(home, LoginActivity.class);
        ((ViewGroup) panel).getChildAt(0).findViewById(R.id.iv_fresh).performClick();
        assertStarted(home, com.selbeza.reliable.home.activity.FreshActivity.class);
        home.findViewById(R.id.rl_onsale).performClick();
        com.selbeza.reliable.home.activity.HomeHotActivity promos = open(com.selbeza.reliable.home.activity.HomeHotActivity.class, started(home));
        AdapterView<?> grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) promos.findViewById(R.id.grid)).getRefreshableView();
        // PullToRefreshGridView adds no header or footer here, so exactly 3 means three promotions
        // and position 1 is the second one, with SpecId "p2".
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        clickItem(grid, 1);
        assertEquals("p2", started(promos).getStringExtra("SpecId"));

        // "+" on a recommended good: logged out it asks for a login, logged in it fills the cart
        AdapterView<?> recommend = home.findViewById(R.id.gv_home_recommend);
        // One cell is built and clicked twice, before and after logIn(), so the second click shows
        // that the same button acts differently once a user is logged in.
        View cell = ((ListAdapter) recommend.getAdapter()).getView(2, null, (ViewGroup) recommend);
        cell.findViewById(R.id.iv_add_cart).performClick();
        assertStarted(home, LoginActivity.class);
        logIn();
        cell.findViewById(R.id.iv_add_cart).performClick();
        // A new MainActivity is built only to reach the cart tab; its list should reach 4 lines,
        // the same count the other add-to-cart tests reach after one addition.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_cart).performClick();
        AdapterView<?> cart = main.getCurrentActivity().findViewById(R.id.cart_list);
        waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 4);
    }

    @Test
    public void businessAreaIsTheUsersLastAndChosenOnesReloadTheFeed() {
        // Logging in before the home tab is built makes its title show the user's last business
        // area, 城南商圈, not one chosen by location.
        logIn();
        HomeActivity home = home();
        waitFor(() -> "城南商圈".equals(text(home, R.id.tv_title_center_text)));
        assertEquals("北京市", text(home, R.id.tv_city));

        // the title picks another area of the city: the feed reloads for it and it becomes the user's
        home.findViewById(R.id.ll_title_center).performClick();
        Intent pick = started(home);
        com.selbeza.reliable.activity.ChooseUserAddreListActivity areas = open(com.selbeza.reliable.activity.ChooseUserAddreListActivity.class, pick);
        AdapterView<?> list = areas.findViewById(R.id.listview);
        // Two areas are offered for the city; clicking position 1 picks the second, 城北商圈.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        clickItem(list, 1);
        // The picker finishes right after the click, which shows it has set its result.
        assertTrue(areas.isFinishing());
        // The picker's own result code and intent are delivered to home's onActivityResult, as
        // they would be when it closes.
        shadowOf(home).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("城北商圈", text(home, R.id.tv_title_center_text));
        AdapterView<?> recommend = home.findViewById(R.id.gv_home_recommend);
        // The feed reloads for the new area, so its single recommended good replaces the old list.
        waitFor(() -> recommend.getAdapter().getCount() == 1); // 城北's one recommended good
        AppUtils.getApplication().setFirst(true);
        // A second home tab built after the flag is set must still show 城北商圈, so the choice was
        // stored, not just shown.
        HomeActivity again = home();
        waitFor(() -> "城北商圈".equals(text(again, R.id.tv_title_center_text)));

        // the city list, pinyin-sorted under the located city, picks 上海市 and its area
        again.findViewById(R.id.ll_city).performClick();
        pick = started(again);
        com.selbeza.reliable.activity.ChooseCityListActivity cities = open(com.selbeza.reliable.activity.ChooseCityListActivity.class, pick);
        AdapterView<?> cityList = cities.findViewById(R.id.country_lvcountry);
        // Three entries, with 上海市 at position 2, under the order the list was given.
        waitFor(() -> cityList.getAdapter().getCount() == 3);
        assertEquals("上海市", ((com.selbeza.reliable.bean.University) cityList.getAdapter().getItem(2)).getRegionName());
        clickItem(cityList, 2);
        assertTrue(cities.isFinishing());
        // The result code 222 is passed as a literal here, not read from the city picker's shadow;
        // the intent is the picker's own.
        shadowOf(again).receiveResult(pick, 222, shadowOf(cities).getResultIntent());
        // After the city change the area label updates with a delay, to Shanghai's area 浦东商圈.
        waitFor(() -> "浦东商圈".equals(text(again, R.id.tv_title_center_text)));
        assertEquals("上海市", text(again, R.id.tv_city));
    }

    @Test
    public void pullingUpTheFeedAppendsTheNextPageOfRecommendations() {
        // a device in Shanghai: the nearest area is 浦东商圈, with eleven recommended goods
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // Shanghai coordinates, set as the last known GPS fix before the home tab is built, so its
        // location lookup finds the Shanghai area.
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        HomeActivity home = home();
        AdapterView<?> recommend = home.findViewById(R.id.gv_home_recommend);
        // Page one holds 10 of the area's 11 goods; both the title and the count must settle
        // before paging.
        waitFor(() -> "浦东商圈".equals(text(home, R.id.tv_title_center_text)) && recommend.getAdapter().getCount() == 10);
        // The pull-up handler is called directly with the scroll root, not through a gesture.
        home.onPullUpToRefresh((com.handmark.pulltorefresh.library.PullToRefreshBase) home.findViewById(R.id.sv_root));
        // 10 + 1 = 11: the next page is appended, and the asserts below check that page one's
        // first good stays at position 0.
        waitFor(() -> recommend.getAdapter().getCount() == 11);
        assertEquals("葱油饼干", ((com.selbeza.reliable.home.bean.Home) recommend.getAdapter().getItem(0)).getGoodsName()); // page 1 stays
        assertEquals("黑啤", ((com.selbeza.reliable.home.bean.Home) recommend.getAdapter().getItem(10)).getGoodsName()); // the least sold
    }

    /**
     * Sets the installed versionCode that the app reads at start, so the update check compares
     * against it.
     */
    static void installedVersion(int code) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo returns the package manager's stored PackageInfo, so
        // assigning to it changes what the app reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialog() {
        installedVersion(1); // the replacement's newest version: nothing to do
        home();
        // By the time home() returns the feed has loaded, and still no dialog exists because
        // version 1 is already current.
        assertEquals(null, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        installedVersion(0);
        // A new MainActivity runs the version check again, now with version 0 installed.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog update = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("首个版本", shadowOf(update).getMessage().toString());
        // A visible negative button with this text marks the update as optional.
        assertEquals("以后再说", update.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString()); // not forced
    }

    @Test
    public void aForcedVersionAsksAgainOnResume() throws java.io.IOException {
        // the replacement's data names its newest version forced
        restartBackendWith(data -> data.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("IsForcedUpdate", "True"));
        installedVersion(0);
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog first = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // A forced update hides the put-off button and cannot be cancelled, so the user cannot
        // dismiss it.
        assertEquals(View.GONE, first.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility()); // it can't be put off
        assertTrue(!shadowOf(first).isCancelable());

        main.pause().resume(); // the user leaves the app and comes back
        // Waiting for a dialog that is not the same object as first shows that onResume builds a
        // new dialog, not just showing the old one again.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != first);
        android.app.AlertDialog again = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("首个版本", shadowOf(again).getMessage().toString());
        assertEquals(View.GONE, again.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /** The lines of the logged-in user's cart, as the cart screen shows them. */
    static int cartLines() {
        // The "cart"="other" extra is the same one the imported-goods cart button sends.
        Intent i = intent(com.selbeza.reliable.cart.activity.CartNewActivity.class).putExtra("cart", "other");
        Activity cart = open(com.selbeza.reliable.cart.activity.CartNewActivity.class, i);
        AdapterView<?> list = cart.findViewById(R.id.cart_list);
        // The wait is for a non-empty list, so with an empty cart this would not return. Callers
        // that poll it, as in waitFor(() -> cartLines() == 4), open a new cart screen on each
        // poll.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getCount();
    }

    /** The goods list of a zone's shown tab. */
    static AdapterView<?> zoneGoods(android.support.v4.app.FragmentActivity zone) {
        // The pager's first child is read as the shown tab's page, which holds while the first tab
        // is the selected one.
        android.support.v4.view.ViewPager pager = zone.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The goods list is the refreshable ListView inside that page's pull-to-refresh list.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.pulltolisview)).getRefreshableView();
    }

    static String goodsName(AdapterView<?> list, int position) {
        // Throws ClassCastException if the adapter's items are not Goods.
        return ((com.selbeza.reliable.home.bean.Goods) list.getAdapter().getItem(position)).getGoodsName();
    }

    @Test
    public void freshFrozenAndFamilyZonesListTheirTypesGoodsAndFillTheCart() {
        logIn();
        com.selbeza.reliable.home.activity.FreshActivity fresh = open(com.selbeza.reliable.home.activity.FreshActivity.class,
                intent(com.selbeza.reliable.home.activity.FreshActivity.class));
        android.support.design.widget.TabLayout tabs = fresh.findViewById(R.id.tablayout);
        // The zone's types arrive from the server as tabs, two for the fresh zone.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("鲜果饮品", tabs.getTabAt(0).getText().toString());
        AdapterView<?> goods = zoneGoods(fresh);
        // 2 goods plus the list's header and footer.
        waitFor(() -> goods.getAdapter().getCount() == 2 + 2); // with the list's header and footer
        ((TextView) fresh.findViewById(R.id.et_keyword)).setText("可");
        // The keyword "可" filters to one good, 可乐, at position 1 after the header, so the count is
        // 2 + 1.
        waitFor(() -> goods.getAdapter().getCount() == 2 + 1 && "可乐".equals(goodsName(goods, 1)));
        tap(((ListAdapter) goods.getAdapter()).getView(1, null, (ViewGroup) goods).findViewById(R.id.iv_add_cart));
        // One addition brings the logged-in cart to 4 lines.
        waitFor(() -> cartLines() == 4);
        ((TextView) fresh.findViewById(R.id.et_keyword)).setText("无此货");
        TextView none = ((ViewGroup) fresh.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.tv_zw);
        // With no match only the header and footer remain (count 2), and the page's empty label
        // shows instead.
        waitFor(() -> goods.getAdapter().getCount() == 2 && none.isShown() && "暂无商品".equals(none.getText().toString()));

        com.selbeza.reliable.home.activity.FreezeActivity frozen = open(com.selbeza.reliable.home.activity.FreezeActivity.class,
                intent(com.selbeza.reliable.home.activity.FreezeActivity.class));
        AdapterView<?> cold = zoneGoods(frozen);
        // Position 2 is the frozen zone's second good.
        waitFor(() -> cold.getAdapter().getCount() == 2 + 2 && "精酿啤酒".equals(goodsName(cold, 2)));
        com.selbeza.reliable.home.family.activity.FamilyActivity family = open(com.selbeza.reliable.home.family.activity.FamilyActivity.class,
                intent(com.selbeza.reliable.home.family.activity.FamilyActivity.class));
        AdapterView<?> packs = zoneGoods(family);
        // Three family goods plus header and footer.
        waitFor(() -> packs.getAdapter().getCount() == 2 + 3);
    }

    @Test
    public void newGoodsListAndAddToTheCartAfterLogin() {
        // With no login, the area id is set straight on the application so the new-goods list has
        // an area to load.
        AppUtils.getApplication().setUniversityid("1");
        Intent i = intent(com.selbeza.reliable.home.activity.NewGoodsActivity.class);
        Activity news = open(com.selbeza.reliable.home.activity.NewGoodsActivity.class, i);
        AdapterView<?> goods = ((com.handmark.pulltorefresh.library.PullToRefreshListView) news.findViewById(R.id.pulltolisview)).getRefreshableView();
        waitFor(() -> goods.getAdapter().getCount() == 2 + 2 && "曲奇饼干".equals(goodsName(goods, 1)));
        tap(((ListAdapter) goods.getAdapter()).getView(1, null, (ViewGroup) goods).findViewById(R.id.iv_add_cart));
        // Logged out, the add button starts the login screen instead of adding.
        assertStarted(news, LoginActivity.class);
        logIn();
        // A new row view is built after logging in, so its button is bound with the logged-in
        // state.
        tap(((ListAdapter) goods.getAdapter()).getView(1, null, (ViewGroup) goods).findViewById(R.id.iv_add_cart));
        // 4 lines, as after the adds in the other tests.
        waitFor(() -> cartLines() == 4);
    }

    static android.app.Dialog latestDialog() {
        // The newest dialog Robolectric recorded, which may be one an earlier step left open.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void beansSignInDrawAndExchange() {
        logIn();
        com.selbeza.reliable.home.activity.LaBeanActivity beans = open(com.selbeza.reliable.home.activity.LaBeanActivity.class,
                intent(com.selbeza.reliable.home.activity.LaBeanActivity.class));
        // The account starts with 120 beans.
        waitFor(() -> "我的来宝豆 120".equals(text(beans, R.id.tv_jifen_count)));
        ViewGroup strip = beans.findViewById(R.id.horizontalListView);
        waitFor(() -> strip.getChildCount() == 2); // the area's two bean prizes
        AdapterView<?> winners = beans.findViewById(R.id.phone_listview);
        waitFor(() -> winners.getAdapter().getCount() == 1);

        // sign in once a day
        waitFor(() -> beans.findViewById(R.id.iv_sign).hasOnClickListeners());
        beans.findViewById(R.id.iv_sign).performClick();
        // Signing in adds 5: 120 + 5 = 125.
        waitFor(() -> "我的来宝豆 125".equals(text(beans, R.id.tv_jifen_count)));
        com.selbeza.reliable.home.activity.LaBeanActivity again = open(com.selbeza.reliable.home.activity.LaBeanActivity.class,
                intent(com.selbeza.reliable.home.activity.LaBeanActivity.class));
        // A second bean screen shows 125 too and the signed icon, so the sign-in was kept by the
        // server and not only shown.
        waitFor(() -> "我的来宝豆 125".equals(text(again, R.id.tv_jifen_count)));
        android.widget.ImageView sign = again.findViewById(R.id.iv_sign);
        waitFor(() -> sign.getDrawable() != null && R.mipmap.signed == shadowOf(sign.getDrawable()).getCreatedFromResId());

        // a draw spends 10 beans and wins goods, whose delivery order opens
        beans.findViewById(R.id.iv_canyu).performClick();
        // A draw spends 10: 125 - 10 = 115, and the prize dialog shows once the count is updated.
        waitFor(() -> "我的来宝豆 115".equals(text(beans, R.id.tv_jifen_count)) && latestDialog() != null && latestDialog().isShowing());
        assertEquals("苏打饼干一包", ((TextView) latestDialog().findViewById(R.id.tv_jifen_jiangping)).getText().toString());
        latestDialog().findViewById(R.id.rl_jifen_sure).performClick();
        Intent prize = started(beans);
        assertEquals(com.selbeza.reliable.home.activity.SureOrderBeanOrIntegralActivity.class.getName(), prize.getComponent().getClassName());
        // The prize's delivery order is passed in the "ordergoods" extra, with pay type "7" for a
        // bean prize.
        assertEquals("7", ((com.selbeza.reliable.home.bean.OrderGoodse) prize.getSerializableExtra("ordergoods")).getPayType());

        // exchanging goods opens their order; the rules page
        beans.findViewById(R.id.iv_shiwu).performClick();
        AdapterView<?> goods = beans.findViewById(R.id.jidou_listview);
        waitFor(() -> goods.getAdapter().getCount() == 2);
        ((ListAdapter) goods.getAdapter()).getView(0, null, (ViewGroup) goods).findViewById(R.id.iv_jifen_exchange).performClick();
        // peekNextStartedActivity waits for the start without taking it, so started() on the next
        // line can still take it.
        waitFor(() -> shadowOf(beans).peekNextStartedActivity() != null);
        com.selbeza.reliable.home.bean.OrderGoodse order = (com.selbeza.reliable.home.bean.OrderGoodse) started(beans).getSerializableExtra("ordergoods");
        assertEquals("苏打饼干", order.getGoodsName());
        // The first bean good costs 50 beans, the same figure the delivery-order test subtracts.
        assertEquals(50, (int) order.getTotalAmt());
        beans.findViewById(R.id.ll_jifen_rule).performClick();
        assertStarted(beans, com.selbeza.reliable.activity.IntroduceActivity.class);
    }

    @Test
    public void aDrawWithTooFewBeansShowsTheMessage() {
        // A second account that holds 0 beans.
        logIn("13800000002", "1234567"); // no beans
        com.selbeza.reliable.home.activity.LaBeanActivity beans = open(com.selbeza.reliable.home.activity.LaBeanActivity.class,
                intent(com.selbeza.reliable.home.activity.LaBeanActivity.class));
        waitFor(() -> "我的来宝豆 0".equals(text(beans, R.id.tv_jifen_count)));
        beans.findViewById(R.id.iv_canyu).performClick();
        // A draw with 0 beans does not start; it shows the shortage toast.
        waitForToast("来宝豆不足");
    }

    @Test
    public void pointsDrawAndExchange() {
        logIn();
        com.selbeza.reliable.home.activity.IntegralActivity points = open(com.selbeza.reliable.home.activity.IntegralActivity.class,
                intent(com.selbeza.reliable.home.activity.IntegralActivity.class));
        waitFor(() -> "我的积分 300".equals(text(points, R.id.tv_jifen_count)));
        ViewGroup strip = points.findViewById(R.id.horizontalListView);
        waitFor(() -> strip.getChildCount() == 1);
        AdapterView<?> winners = points.findViewById(R.id.phone_listview);
        waitFor(() -> winners.getAdapter().getCount() == 1);

        points.findViewById(R.id.iv_canyu).performClick();
        // A points draw spends 20: 300 - 20 = 280.
        waitFor(() -> "我的积分 280".equals(text(points, R.id.tv_jifen_count)) && latestDialog() != null && latestDialog().isShowing());
        assertEquals("曲奇饼干一盒", ((TextView) latestDialog().findViewById(R.id.tv_jifen_jiangping)).getText().toString());
        latestDialog().findViewById(R.id.rl_jifen_sure).performClick();
        // A points prize's order carries pay type "8", where a bean prize's carries "7".
        assertEquals("8", ((com.selbeza.reliable.home.bean.OrderGoodse) started(points).getSerializableExtra("ordergoods")).getPayType());
        // The winners list grows from 1 to 2 once this draw is recorded.
        waitFor(() -> winners.getAdapter().getCount() == 2);

        points.findViewById(R.id.iv_shiwu).performClick();
        AdapterView<?> goods = points.findViewById(R.id.jifen_listview);
        waitFor(() -> goods.getAdapter().getCount() == 1);
        ((ListAdapter) goods.getAdapter()).getView(0, null, (ViewGroup) goods).findViewById(R.id.iv_jifen_exchange).performClick();
        waitFor(() -> shadowOf(points).peekNextStartedActivity() != null);
        com.selbeza.reliable.home.bean.OrderGoodse order = (com.selbeza.reliable.home.bean.OrderGoodse) started(points).getSerializableExtra("ordergoods");
        assertEquals("曲奇饼干", order.getGoodsName());
        // A points exchange carries pay type "4".
        assertEquals("4", order.getPayType());
    }

    /** Exchanges the bean goods at the position on LaBeanActivity: the delivery order screen it opens. */
    static com.selbeza.reliable.home.activity.SureOrderBeanOrIntegralActivity exchangeForBeans(int position) {
        // A new bean screen is opened on each call, so calls do not share list or intent state.
        com.selbeza.reliable.home.activity.LaBeanActivity beans = open(com.selbeza.reliable.home.activity.LaBeanActivity.class,
                intent(com.selbeza.reliable.home.activity.LaBeanActivity.class));
        beans.findViewById(R.id.iv_shiwu).performClick();
        AdapterView<?> goods = beans.findViewById(R.id.jidou_listview);
        // The list holds two goods, so position must be 0 or 1.
        waitFor(() -> goods.getAdapter().getCount() == 2);
        ((ListAdapter) goods.getAdapter()).getView(position, null, (ViewGroup) goods).findViewById(R.id.iv_jifen_exchange).performClick();
        waitFor(() -> shadowOf(beans).peekNextStartedActivity() != null);
        // Takes the started intent and builds the delivery order screen from it, unpaid.
        return open(com.selbeza.reliable.home.activity.SureOrderBeanOrIntegralActivity.class, started(beans));
    }

    /** Picks a delivery time on the order screen, as ChooseTimeActivity answers it. */
    static void pickTime(Activity order) {
        // The time row starts a chooser that is never run; its answer is built by hand with result
        // code 0 and the "time" extra.
        order.findViewById(R.id.rl_send_time_goods).performClick();
        Intent pick = started(order);
        shadowOf(order).receiveResult(pick, 0, new Intent().putExtra("time", "18:00-19:00"));
    }

    @Test
    public void deliveryOrderForAnExchangeSpendsTheBeans() {
        // The @Before reset means the account holds 120 beans here, with no sign-in yet.
        logIn();
        com.selbeza.reliable.home.activity.SureOrderBeanOrIntegralActivity order = exchangeForBeans(0);
        waitFor(() -> "王小明".equals(text(order, R.id.receiver_name))); // the default address
        // The first bean good costs 50 beans.
        assertEquals("来宝豆 50", text(order, R.id.tv_goodsprice));
        order.findViewById(R.id.sure_order_form_pay).performClick();
        // Paying before a time is picked is refused with a toast, so pickTime must come first.
        waitForToast("请选择送货时间段");
        pickTime(order);
        order.findViewById(R.id.sure_order_form_pay).performClick();
        waitForToast("兑换成功");
        assertTrue(order.isFinishing());
        com.selbeza.reliable.home.activity.LaBeanActivity beans = open(com.selbeza.reliable.home.activity.LaBeanActivity.class,
                intent(com.selbeza.reliable.home.activity.LaBeanActivity.class));
        // 120 - 50 = 70 beans are left after the exchange.
        waitFor(() -> "我的来宝豆 70".equals(text(beans, R.id.tv_jifen_count)));

        // goods dearer than the beans left
        com.selbeza.reliable.home.activity.SureOrderBeanOrIntegralActivity dear = exchangeForBeans(1);
        waitFor(() -> "王小明".equals(text(dear, R.id.receiver_name)));
        pickTime(dear);
        // The second good costs more than the 70 beans left, so paying is refused and the screen
        // stays open.
        dear.findViewById(R.id.sure_order_form_pay).performClick();
        waitForToast("来宝豆不足");
        assertTrue(!dear.isFinishing());
    }

    static com.selbeza.reliable.home.activity.ExchangedAndPrizedListActivity history(String from, String category) {
        // KEY_FROM and KEY_CATEGORY choose which record list the screen loads; callers pass "3"
        // with an exchange or prize category.
        Intent i = intent(com.selbeza.reliable.home.activity.ExchangedAndPrizedListActivity.class).putExtra("KEY_FROM", from).putExtra("KEY_CATEGORY", category);
        return open(com.selbeza.reliable.home.activity.ExchangedAndPrizedListActivity.class, i);
    }

    @Test
    public void exchangeHistoryCancelsPaysAndShowsOrders() {
        // This test builds its own records: one paid exchange and two left unpaid.
        logIn();
        com.selbeza.reliable.home.activity.SureOrderBeanOrIntegralActivity paid = exchangeForBeans(0);
        waitFor(() -> "王小明".equals(text(paid, R.id.receiver_name)));
        pickTime(paid);
        paid.findViewById(R.id.sure_order_form_pay).performClick();
        waitForToast("兑换成功");
        // Opening an order screen without paying still leaves a waiting record.
        exchangeForBeans(0); // left waiting
        exchangeForBeans(1); // left waiting

        com.selbeza.reliable.home.activity.ExchangedAndPrizedListActivity list = history("3", "VALUE_STRING_EXCANGE_GOODS");
        AdapterView<?> rows = list.findViewById(R.id.lv_mygoods);
        // Three records: the two waiting ones and the paid one.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("兑换记录", text(list, R.id.tv_title_center_text));
        // Row 0 is the newest record, one of the waiting orders.
        View newest = ((ListAdapter) rows.getAdapter()).getView(0, null, (ViewGroup) rows);
        newest.findViewById(R.id.order_form_pay).performClick();
        // Paying a waiting order opens it for editing.
        assertEquals("VALUE_STRING_EDIT", started(list).getStringExtra("KEY_OPERATION"));
        newest.findViewById(R.id.order_form_cancel).performClick();
        waitForToast("取消成功");
        // The count is read at once after the toast, so the row is already removed when the cancel
        // is confirmed.
        assertEquals(2, rows.getAdapter().getCount());
        // With the newest row gone, the paid order, made first, is at position 1 and opens to be
        // viewed.
        clickItem(rows, 1); // the paid one opens to be viewed, and its logistics
        assertEquals("VALUE_STRING_LOOK", started(list).getStringExtra("KEY_OPERATION"));
        ((ListAdapter) rows.getAdapter()).getView(1, null, (ViewGroup) rows).findViewById(R.id.order_form_logisticsinfo).performClick();
        Intent logistics = started(list);
        assertEquals(com.selbeza.reliable.mine.oderform.activity.ExpressInfoActivity.class.getName(), logistics.getComponent().getClassName());
        // The logistics screen gets that row's order id in the "orderid" extra.
        assertEquals(((com.selbeza.reliable.home.bean.OrderGoodse) rows.getAdapter().getItem(1)).getOrderID(), logistics.getStringExtra("orderid"));

        AdapterView<?> again = history("3", "VALUE_STRING_EXCANGE_GOODS").findViewById(R.id.lv_mygoods);
        waitFor(() -> again.getAdapter().getCount() == 3);
        // Reopened, the list shows 3 rows again, the cancelled order first with status "6", so a
        // cancel keeps the record under a new status.
        assertEquals("6", ((com.selbeza.reliable.home.bean.OrderGoodse) again.getAdapter().getItem(0)).getOrderStatus());
        AdapterView<?> prizes = history("3", "VALUE_STRING_GAINED_PRIZE").findViewById(R.id.lv_mygoods);
        // Zero is the expected count, so there is no change to wait for; the main looper is idled
        // once to run pending tasks before the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, prizes.getAdapter().getCount());
    }

    static com.selbeza.reliable.home.activity.BuyCardMainActivity shoppingCard(String cardNo) {
        // The card screen gets the area id and name and the card number as extras.
        Intent i = intent(com.selbeza.reliable.home.activity.BuyCardMainActivity.class)
                .putExtra("universityid", "1").putExtra("universityname", "城南商圈").putExtra("buycardno", cardNo);
        return open(com.selbeza.reliable.home.activity.BuyCardMainActivity.class, i);
    }

    @Test
    public void shoppingCardViewUnbindAndBind() {
        logIn();
        com.selbeza.reliable.home.activity.BuyCardMainActivity card = shoppingCard("SC1001");
        // The first card holds ￥200.00.
        waitFor(() -> "￥200.00".equals(text(card, R.id.money)));
        assertEquals("8800 1001", text(card, R.id.buycardno));
        card.findViewById(R.id.rl_bind).performClick();
        // The unbind dialog's confirm button sends the unbind; the screen then finishes.
        latestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("解绑成功");
        assertTrue(card.isFinishing());
        shoppingCard("SC1001");
        // After unbinding, opening the same card reports it as not bound.
        waitForToast("未绑定该购物卡");

        Activity bind = open(com.selbeza.reliable.home.activity.BuyCardBindActivity.class, intent(com.selbeza.reliable.home.activity.BuyCardBindActivity.class));
        ((TextView) bind.findViewById(R.id.cet_vipno)).setText("SC1002");
        // The bind button has no listener until a password is entered, so an early click would do
        // nothing.
        assertTrue(!bind.findViewById(R.id.tv_bind).hasOnClickListeners()); // no password yet
        ((TextView) bind.findViewById(R.id.cet_vipq)).setText("654321");
        bind.findViewById(R.id.tv_bind).performClick();
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        com.selbeza.reliable.home.activity.BuyCardMainActivity bound = shoppingCard("SC1002");
        // The newly bound card holds ￥50.00.
        waitFor(() -> "￥50.00".equals(text(bound, R.id.money)));
    }

    @Test
    public void settlementAndUnsettlementListsShowTheNearestMerchants() {
        // Area and coordinates are set straight on the application, not from a login or location
        // fix.
        AppUtils.getApplication().setUniversityid("1");
        AppUtils.getApplication().setM_Latitude(39.9042);
        AppUtils.getApplication().setM_Longitude(116.4074);
        // Both merchant screens are checked the same way: the same four merchants, order and first
        // id.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(com.selbeza.reliable.home.activity.SettlementListActivity.class,
                com.selbeza.reliable.home.activity.UnsettlementListActivity.class)) {
            Activity a = open(screen, intent(screen));
            AdapterView<?> list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.pulltolisview)).getRefreshableView();
            waitFor(() -> list.getAdapter().getCount() == 4 + 2); // 北京市's four merchants, with the list's header and footer
            // Position 1 is the first merchant after the header, the one nearest the coordinates
            // set above.
            assertEquals("老北京炸酱面", ((com.selbeza.reliable.business.bean.BSBean) list.getAdapter().getItem(1)).getBusinessName());
            clickItem(list, 1);
            assertEquals("m1", started(a).getStringExtra("id"));
        }
    }

    static com.selbeza.reliable.home.activity.VipMainActivity vipCard() {
        // The VIP screen gets area id "1" as an extra.
        return open(com.selbeza.reliable.home.activity.VipMainActivity.class,
                intent(com.selbeza.reliable.home.activity.VipMainActivity.class).putExtra("universityid", "1"));
    }

    @Test
    public void vipCardExchangeHistoryUnbindAndBind() {
        logIn();
        com.selbeza.reliable.home.activity.VipMainActivity vip = vipCard();
        // The card starts with 800 points.
        waitFor(() -> "积分:800".equals(text(vip, R.id.tv_jifen)));
        assertEquals("VIP0001", text(vip, R.id.tv_onecode));
        AdapterView<?> grid = vip.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // exchange goods for card points: details, delivery to the default address, the result
        clickItem(grid, 0);
        Activity details = open(com.selbeza.reliable.home.activity.VipIDetailsActivity.class, started(vip));
        // The first item costs 200 points, with an exchange quantity of 1.
        waitFor(() -> "200积分".equals(text(details, R.id.price)));
        assertEquals("1", text(details, R.id.exchagnenum));
        details.findViewById(R.id.sure).performClick();
        Activity address = open(com.selbeza.reliable.home.activity.VipAddressinfoActivity.class, started(details));
        waitFor(() -> "王小明".equals(text(address, R.id.receiverps_name)));
        address.findViewById(R.id.rlps_send_date_goods).performClick();
        Intent date = started(address);
        // The date and the time pickers are answered by hand through receiveResult with their
        // extras.
        shadowOf(address).receiveResult(date, 0, new Intent().putExtra("datetime", "2026-12-18"));
        address.findViewById(R.id.rlps_send_time_goods).performClick();
        Intent time = started(address);
        shadowOf(address).receiveResult(time, 0, new Intent().putExtra("time", "18:00-19:00"));
        address.findViewById(R.id.sure).performClick();
        waitFor(() -> shadowOf(address).peekNextStartedActivity() != null);
        // Success is reported to the result screen through the "issuccess" extra.
        assertTrue(started(address).getBooleanExtra("issuccess", false));
        com.selbeza.reliable.home.activity.VipMainActivity after = vipCard();
        // 800 - 200 = 600 points after one exchange.
        waitFor(() -> "积分:600".equals(text(after, R.id.tv_jifen)));

        // the exchange records and the points history
        after.findViewById(R.id.tv_exchangelist).performClick();
        Activity records = open(com.selbeza.reliable.home.activity.VipExchangeListActivity.class, started(after));
        AdapterView<?> recordRows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.pulltolisview)).getRefreshableView();
        // One exchange record plus header and footer.
        waitFor(() -> recordRows.getAdapter() != null && recordRows.getAdapter().getCount() == 1 + 2);
        after.findViewById(R.id.iv_arrow).performClick();
        Activity history = open(com.selbeza.reliable.home.activity.VipIListActivity.class, started(after));
        AdapterView<?> historyRows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) history.findViewById(R.id.pulltolisview)).getRefreshableView();
        // Three history entries plus header and footer.
        waitFor(() -> historyRows.getAdapter() != null && historyRows.getAdapter().getCount() == 3 + 2);

        // unbind, then bind another card with its security answer
        after.findViewById(R.id.rl_bind).performClick();
        latestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("解绑成功");
        // Once unbound, the screen shows its unbound view.
        waitFor(() -> after.findViewById(R.id.ll_unbind).getVisibility() == View.VISIBLE);
        Activity bind = open(com.selbeza.reliable.home.activity.VipBindActivity.class, intent(com.selbeza.reliable.home.activity.VipBindActivity.class));
        // The hint is the security question for the card, loaded from the server before anything
        // is typed.
        waitFor(() -> "办卡时登记的城市是？".equals(String.valueOf(((TextView) bind.findViewById(R.id.cet_vipq)).getHint())));
        ((TextView) bind.findViewById(R.id.cet_vipno)).setText("VIP0002");
        // The bind button stays inactive until the answer field is filled.
        assertTrue(!bind.findViewById(R.id.tv_bind).hasOnClickListeners()); // no answer yet
        ((TextView) bind.findViewById(R.id.cet_vipq)).setText("上海");
        bind.findViewById(R.id.tv_bind).performClick();
        // The bind screen finishes once the server accepts the answer.
        waitFor(bind::isFinishing);
        com.selbeza.reliable.home.activity.VipMainActivity bound = vipCard();
        // The second card's 300 points and its number replace the first card's.
        waitFor(() -> "积分:300".equals(text(bound, R.id.tv_jifen)));
        assertEquals("VIP0002", text(bound, R.id.tv_onecode));
    }

    static String firstImported(AdapterView<?> list) {
        // Position 1 because position 0 of the pull-to-refresh list is its header.
        return ((com.selbeza.reliable.market.bean.Category2ListItem) list.getAdapter().getItem(1)).getGoodsName();
    }

    @Test
    public void importedGoodsSortAndFillTheCart() {
        logIn();
        Activity imports = open(com.selbeza.reliable.home.importgoodse.activity.ImportGoodseListActivity.class,
                intent(com.selbeza.reliable.home.importgoodse.activity.ImportGoodseListActivity.class));
        AdapterView<?> list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) imports.findViewById(R.id.list)).getRefreshableView();
        // Three goods plus header and footer, best sellers first by default.
        waitFor(() -> list.getAdapter().getCount() == 3 + 2 && "每日坚果".equals(firstImported(list))); // best sellers first
        // The cart badge shows the account's 4 cart lines before anything is added.
        waitFor(() -> "4".equals(text(imports, R.id.category2_cart_num)));
        imports.findViewById(R.id.iv_price).performClick();
        // Sorting by price puts 精酿啤酒 first.
        waitFor(() -> "精酿啤酒".equals(firstImported(list)));
        imports.findViewById(R.id.iv_price).performClick();
        // A second price click turns the order around, which puts 每日坚果 first again.
        waitFor(() -> "每日坚果".equals(firstImported(list)));
        imports.findViewById(R.id.iv_evaluation).performClick();
        // Sorting by evaluation puts 芝士蛋糕 first.
        waitFor(() -> "芝士蛋糕".equals(firstImported(list)));
        ((ListAdapter) list.getAdapter()).getView(1, null, (ViewGroup) list).findViewById(R.id.iv_add_cart).performClick();
        // Adding the first listed good raises the badge from 4 to 5.
        waitFor(() -> "5".equals(text(imports, R.id.category2_cart_num)));
        imports.findViewById(R.id.cart).performClick();
        // The cart button sends "cart"="other", the extra cartLines uses.
        assertEquals("other", started(imports).getStringExtra("cart"));
    }
}
