/*
 * Opens app screens directly from intents that carry the extras each screen reads, and checks what
 * they show and do against the backend replacement. Tests that need a user call logIn() first.
 * waitFor, inherited from Screens, is given a condition that holds only after replies have updated
 * the views. Outcomes are read from activity shadows (finishing state, result code and intent, the
 * next started activity), from text views, and from the backend through CartJobsTest helpers.
 * After each test, settle() idles the main looper a few more times so that late replies do not
 * reach the next test.
 */
package com.selbeza.reliable;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.activity.ChooseBuilderNumberActivity;
import com.selbeza.reliable.home.bianmin.activity.PhoneCastActivity;
import com.selbeza.reliable.home.bianmin.activity.WeatherSearchActivity;
import com.selbeza.reliable.home.family.activity.FamilyGoodsListActivity;
import com.selbeza.reliable.market.bean.Category2ListItem;
import com.selbeza.reliable.mine.activity.ReturnActivity;
import com.selbeza.reliable.mine.oderform.activity.PayActivity;
import com.selbeza.reliable.pay.activity.PayResultActivity;
import com.selbeza.reliable.signin.SignInActivity;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the first commit that nothing in it starts, opened from an intent with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest extends Screens {

    /** Lets replies still on their way land before the next test. */
    @After
    public void settle() throws InterruptedException {
        // Ten rounds of idling with a 30 ms sleep between them, about 300 ms in all, give replies
        // on other threads time to be posted and then run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    @Test
    public void choosingABuildingHandsBackTheRegionAndItsNumber() {
        logIn();
        Intent intent = new Intent(AppUtils.getApplication(), ChooseBuilderNumberActivity.class)
                .putExtra("regionid", "r1").putExtra("regionName", "桃园小区");
        // The extras name the region whose buildings are listed and the region name that is
        // prefixed to the chosen building in the result, as the asserted "regionAndBuildingNo"
        // value shows.
        ChooseBuilderNumberActivity a = Robolectric.buildActivity(ChooseBuilderNumberActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pulltolisview)).getRefreshableView();
        // The adapter count includes the list's header and footer rows, so three buildings with
        // one header and one footer end the wait at 5.
        waitFor(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, 3, 0); // the third building, after the header row
        // The screen finished by itself, so its result code and intent are read from its shadow.
        ShadowActivity s = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(2, s.getResultCode());
        assertEquals("桃园小区12号楼", s.getResultIntent().getStringExtra("regionAndBuildingNo"));
        assertEquals("b3", s.getResultIntent().getStringExtra("buildingid"));
    }

    /**
     * Reads the text of the TextView with the given id as a String.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void thePhoneCreditScreenAsksNothingAndLeavesTheAppsListOfScreensWhenClosed() {
        // No extras and no logIn: the screen shows its title and an empty grid without either.
        ActivityController<PhoneCastActivity> c = Robolectric.buildActivity(PhoneCastActivity.class).setup();
        PhoneCastActivity a = c.get();
        assertEquals("便民", text(a, R.id.tv_title_center_text));
        assertEquals(0, ((GridView) a.findViewById(R.id.gridView)).getAdapter().getCount());
        // Setup adds the screen to the application's unDestroyActivityList, and the destroy below
        // removes it.
        assertTrue(AppUtils.getApplication().unDestroyActivityList.contains(a));
        // Pause and stop come before destroy so that the lifecycle runs in order.
        c.pause().stop().destroy();
        assertFalse(AppUtils.getApplication().unDestroyActivityList.contains(a));
    }

    @Test
    public void theWeatherScreenShowsTheLocatedCitysWeather() {
        // The device location is set, then RequestLocation and one idle let the located city reach
        // the application before the weather screen reads it.
        deviceInBeijing();
        AppUtils.getApplication().RequestLocation(); // the home tab locates the device
        shadowOf(Looper.getMainLooper()).idle();
        WeatherSearchActivity a = Robolectric.buildActivity(WeatherSearchActivity.class,
                new Intent(AppUtils.getApplication(), WeatherSearchActivity.class).putExtra("id", "1")).setup().get();
        // The wait is on the current temperature; the other fields come from the same reply and
        // are checked directly afterwards.
        waitFor(() -> "3℃".equals(text(a, R.id.current_temperature)));
        assertEquals("北京市", text(a, R.id.tv_weather_city));
        assertEquals("晴", text(a, R.id.weather));
        assertEquals("-5℃~4℃", text(a, R.id.temperature_range));
        assertEquals("更新于08:00", text(a, R.id.update_time));
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll_weather)).getChildCount());
    }

    @Test
    public void theFamilyVolumeListShowsTheZonesGoodsAndAddsOneToTheCart() {
        logIn();
        FamilyGoodsListActivity a = Robolectric.buildActivity(FamilyGoodsListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
        // Both the goods list (three rows plus header and footer) and the cart badge must arrive,
        // so the badge starts from a known 4 before the tap.
        waitFor(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount()
                && "4".equals(text(a, R.id.category2_cart_num)));
        assertEquals("家庭量贩", text(a, R.id.tv_title_center_text));
        Category2ListItem first = (Category2ListItem) list.getAdapter().getItem(list.getHeaderViewsCount());
        // The backend's line count for the first goods is read before the tap, with 0 when it is
        // absent, so the later check is relative to it.
        int before = CartJobsTest.cartLines().getOrDefault(first.getRepertoryID(), 0);
        // The row is built through the adapter with no convert view, so its add button has the
        // adapter's listener; the tap moves the badge from 4 to 5 and the backend line from before
        // to before + 1.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_add_cart).performClick();
        waitFor(() -> "5".equals(text(a, R.id.category2_cart_num)));
        assertEquals(before + 1, (int) CartJobsTest.cartLines().get(first.getRepertoryID()));
    }

    @Test
    public void theReturnsScreenDialsTheServiceLine() {
        ReturnActivity a = Robolectric.buildActivity(ReturnActivity.class).setup().get();
        assertEquals("退货/换货", text(a, R.id.tv_title_center_text));
        java.util.ArrayList<View> line = new java.util.ArrayList<>();
        // The dial view is found by its visible label, and the first match is tapped.
        a.getWindow().getDecorView().findViewsWithText(line, "联系客服", View.FIND_VIEWS_WITH_TEXT);
        line.get(0).performClick();
        // The shadow records the dial intent instead of launching it.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000000", dial.getDataString());
    }

    @Test
    public void signingInOnceADayGivesTheSignInBeans() {
        logIn();
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // the layout already says 签到: wait for the status reply, which colours it and takes the tap
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_sign_in)).getCurrentTextColor() == android.graphics.Color.YELLOW);
        assertEquals("签到", text(a, R.id.tv_sign_in));
        a.findViewById(R.id.tv_sign_in).performClick();
        waitFor(() -> "已签到".equals(text(a, R.id.tv_sign_in)));
        // After signing in, the user's bean count from the backend is 125.
        assertEquals(125, CartJobsTest.post("/Beans/Beans.aspx", "action", "GetUserBeans", "Token", AppUtils.getUserInfo("TOKEN"))
                .getAsJsonObject("result").getAsJsonObject("data").get("BeansNum").getAsInt());
        // A second screen opened the same day shows the signed state and leaves the label without
        // a click listener, so it cannot sign in twice.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        waitFor(() -> "已签到".equals(text(again, R.id.tv_sign_in)));
        assertFalse(again.findViewById(R.id.tv_sign_in).hasOnClickListeners());
    }

    @Test
    public void theOlderPayScreenPlacesTheOrderAndPaysItFromTheBalance() {
        logIn();
        Intent intent = new Intent(AppUtils.getApplication(), PayActivity.class)
                .putExtra("isrestpay", true).putExtra("rest", "58.50")
                .putExtra("strGoods", "[{\"GoodsID\":\"101\",\"GoodsName\":\"苏打饼干\",\"Num\":\"2\",\"UnitPrice\":\"8.5\",\"IsSpecSelling\":\"0\"}]")
                .putExtra("strFruits", "[]").putExtra("strBreaker", "[]").putExtra("strSupper", "[]")
                .putExtra("RSID", "a1").putExtra("PSorZT", "0").putExtra("IsCoupon", "0").putExtra("DeliveryPrice", "0")
                .putExtra("name", "王小明").putExtra("phone", "13800000001").putExtra("address", "桃园小区3栋502室")
                .putExtra("CartID", "1").putExtra("CouponId", "").putExtra("CouponValue", "0");
        // The remark, time and delivery-date extras are set to empty strings, so the screen reads
        // "" for each instead of null from getStringExtra.
        for (String none : new String[]{"RemarkGoods", "RemarkFruit", "RemarkBreaker", "RemarkSupper", "TimeGoods", "TimeFruit",
                "TimeBreaker", "TimeSupper", "DeliveryDateTime", "DeliveryDateTime1", "DeliveryDateTimeyexiao"}) {
            intent.putExtra(none, "");
        }
        AppUtils.getApplication().setUniversityname("城南商圈"); // as the home tab sets it with the area
        PayActivity a = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // "isrestpay" together with "rest" shows the balance row with that amount.
        assertEquals("余额支付(58.50)", text(a, R.id.tv_mine_order_form_rest));
        tap(a.findViewById(R.id.rl_mine_order_form_rest));
        // Payment is done once the next started activity is PayResultActivity. peek leaves that
        // intent queued on the shadow.
        waitFor(() -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && PayResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Two items at 8.5 cost 17, so 58.50 − 17 leaves a balance of 41.5, compared within 0.001.
        assertEquals(41.5, CartJobsTest.post("/School/CommonInterface.aspx", "action", "BalanceInfo_get", "operation", "0",
                "userid", AppUtils.getUserInfo("USERID"), "Token", AppUtils.getUserInfo("TOKEN"))
                .getAsJsonObject("Result").get("Balance").getAsDouble(), 0.001);
        // After payment, the cart line keyed "1-101" is gone from the backend cart.
        assertFalse(CartJobsTest.cartLines().containsKey("1-101"));
    }

    @Test
    public void aStaticPageShowsItsTitleAndPicture() {
        PhoneCastActivity from = Robolectric.buildActivity(PhoneCastActivity.class).setup().get();
        // The shadow of `from` records the intent the helper started, and the page is built from
        // that intent so it gets the same extras.
        com.selbeza.reliable.utils.ScreenUtils.gotoStaticPageActivity(from, R.mipmap.app_logo, "活动规则");
        com.selbeza.reliable.home.activity.StaticPageActivity page = Robolectric.buildActivity(
                com.selbeza.reliable.home.activity.StaticPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("活动规则", ((TextView) page.findViewById(R.id.tv_title_center_text)).getText().toString());
        android.widget.ImageView picture = page.findViewById(R.id.iv_page);
        // The picture is checked through the resource id its drawable was created from.
        assertEquals(R.mipmap.app_logo, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals(android.widget.ImageView.ScaleType.values()[5], picture.getScaleType());
    }
}
