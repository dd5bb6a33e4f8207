/*
 * Robolectric tests for car violation search, parcel tracking, marketing earnings, invite and
 * share flows, and the home screen's red packets. They run with ShadowTabActivities installed and
 * reuse the helpers from ServicesJobsTest. Each test drives one or more screens through clicks and
 * results handed back by hand. Where a reply starts a screen, the test first waits with `started`,
 * which only peeks, and then takes the screen with `next`. The backend can be restarted with
 * edited seed data in the middle of a test, which makes the marketing test log in again.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.activity.ChooseCarSearchCityListActivity;
import com.selbeza.reliable.activity.ChooseUserAddreListActivity;
import com.selbeza.reliable.activity.IntroduceActivity;
import com.selbeza.reliable.home.activity.HomeActivity;
import com.selbeza.reliable.home.activity.SaleModeGoodsListActivity;
import com.selbeza.reliable.home.activity.SaleModeIncomeListActivity;
import com.selbeza.reliable.home.bianmin.activity.CarDisobeyListActivity;
import com.selbeza.reliable.home.bianmin.activity.CarSearchActivity;
import com.selbeza.reliable.home.bianmin.activity.ExpressInfoActivity;
import com.selbeza.reliable.home.bianmin.activity.ExpressSearchActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.redpocket.activity.RedPocketActivity;
import com.selbeza.reliable.redpocket.widget.FloatView;
import com.selbeza.reliable.share.wxshare.SaleModeActivity;
import com.selbeza.reliable.home.activity.SaleModeIntroduceActivity;
import com.selbeza.reliable.share.wxshare.ShareHaveGiftActivity;
import com.selbeza.reliable.utils.Constant;
import com.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.selbeza.reliable.ServicesJobsTest.next;
import static com.selbeza.reliable.ServicesJobsTest.open;
import static com.selbeza.reliable.ServicesJobsTest.row;
import static com.selbeza.reliable.ServicesJobsTest.rows;
import static com.selbeza.reliable.ServicesJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car violations, express tracking, marketing (全民营销), sharing and invites, red packets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTabActivities.class)
public class ServicesShareJobsTest extends Screens {

    @org.junit.After
    public void settle() {
        // This delegation works because `settle` touches only the main looper and uses no state of
        // the ServicesJobsTest instance.
        new ServicesJobsTest().settle();
    }

    /** Whether the screen last started is that one (a reply starts it). */
    static boolean started(Activity from, Class<?> screen) {
        // Unlike ServicesJobsTest's `started`, this reads the given activity's shadow. It only
        // peeks, so `next` can still take the intent afterwards.
        Intent i = shadowOf(from).peekNextStartedActivity();
        return i != null && screen.getName().equals(i.getComponent().getClassName());
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPlateWithPrefixCityAndEngineNumberListsItsViolations() {
        CarSearchActivity search = open(CarSearchActivity.class, new Intent().putExtra("id", "4"));
        search.findViewById(R.id.tv_choose_jian).performClick();
        GridView prefixes = latestDialog().findViewById(R.id.gridView);
        // The prefix grid in the dialog fills asynchronously. Its first item must be the prefix
        // that the label then shows.
        waitFor(() -> prefixes.getAdapter().getCount() == 4);
        prefixes.performItemClick(null, 0, 0);
        assertEquals("京", text(search, R.id.tv_choose_jian));

        search.findViewById(R.id.rl_choose_city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        ChooseCarSearchCityListActivity cities = open(ChooseCarSearchCityListActivity.class, pick.intent);
        ListView list = cities.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        // The chooser's real result code and result intent are handed back, so a different result
        // code from the city list would show up here.
        shadowOf(search).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京市", text(search, R.id.city));

        ((TextView) search.findViewById(R.id.car_no)).setText("A12345");
        ((TextView) search.findViewById(R.id.engine_car_no)).setText("234567");
        // The plate is the prefix followed by the typed number, which is why the violation list's
        // title reads 京A12345.
        tap(search.findViewById(R.id.tv_search));
        // The search reply starts the list screen. The test waits for that start first, because
        // calling `next` too early would fail on a missing intent.
        waitFor(() -> started(search, CarDisobeyListActivity.class));
        CarDisobeyListActivity violations = next(search, CarDisobeyListActivity.class);
        assertEquals("京A12345", text(violations, R.id.tv_title_center_text));
        ListView rows = ((PullToRefreshListView) violations.findViewById(R.id.pull_list)).getRefreshableView();
        // The rows are counted without waiting, so the list must already be filled when the screen
        // opens.
        assertEquals(2, rows(rows));
        assertEquals("违章原因:闯红灯", text(row(rows, 0).findViewById(R.id.disobey_reason)));
        assertEquals("¥200", text(row(rows, 0).findViewById(R.id.tv_money)));
        assertEquals("未处理", text(row(rows, 0).findViewById(R.id.tv_hanlded)));
        assertEquals("已处理", text(row(rows, 1).findViewById(R.id.tv_hanlded)));
    }

    @Test
    public void withoutAPlateTheSearchCannotBeTapped() {
        CarSearchActivity search = open(CarSearchActivity.class, new Intent().putExtra("id", "4"));
        // The button stays unclickable until a plate is entered. An engine number alone does not
        // enable it, and tapping it starts nothing.
        assertFalse(search.findViewById(R.id.tv_search).isClickable());
        ((TextView) search.findViewById(R.id.engine_car_no)).setText("234567");
        tap(search.findViewById(R.id.tv_search));
        assertFalse(search.findViewById(R.id.tv_search).isClickable());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aScannedParcelOfTheChosenCompanyShowsItsTrackingSteps() {
        ExpressSearchActivity search = open(ExpressSearchActivity.class, new Intent().putExtra("id", "5"));
        search.findViewById(R.id.rl_choose_express_company).performClick();
        Dialog companies = latestDialog();
        // The wheel's first child holds the item views. Waiting until it has children ensures the
        // companies have loaded before the choice is confirmed.
        ViewGroup wheel = (ViewGroup) ((ViewGroup) companies.findViewById(R.id.wv_express_company)).getChildAt(0);
        waitFor(() -> wheel.getChildCount() > 0);
        companies.findViewById(R.id.btn_sure).performClick(); // the wheel stands on the first company
        // Idling runs any update that was posted, so the chosen company's label is set before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("顺丰速运", text(search, R.id.express_company));

        search.findViewById(R.id.iv_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner screen returns its code in the `result` extra, and the search screen copies
        // it into the parcel number field.
        shadowOf(search).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "SF1234567890"));
        assertEquals("SF1234567890", text(search, R.id.express_id));

        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> started(search, ExpressInfoActivity.class));
        ExpressInfoActivity info = next(search, ExpressInfoActivity.class);
        ListView steps = info.findViewById(R.id.listView);
        assertEquals(3, steps.getAdapter().getCount());
        // Row 0 is the latest step and row 2 the earliest, so the steps are listed newest first.
        assertEquals("【北京城南】派件中，派件员：王师傅", text(row(steps, 0).findViewById(R.id.info_content)));
        assertEquals("2026-12-15 14:05:00", text(row(steps, 0).findViewById(R.id.info_time)));
        assertEquals("【上海】快件已揽收", text(row(steps, 2).findViewById(R.id.info_content)));
    }

    @Test
    public void marketingShowsTheUsersTotalsEarningsAndTheGoodsThatEarnInAnArea() throws java.io.IOException {
        logIn();
        AppUtils.getApplication().setCity("北京市");
        SaleModeActivity sale = open(SaleModeActivity.class, new Intent());
        // The total is the sum of the taken and untaken amounts: 20.70 + 5.35 = 26.05.
        waitFor(() -> "26.05".equals(text(sale, R.id.tv_total)));
        assertEquals("20.70", text(sale, R.id.tv_take));
        assertEquals("5.35", text(sale, R.id.tv_notake));
        assertEquals("1", text(sale, R.id.tv_usercount));
        assertEquals("5.0%", text(sale, R.id.tv_shoprate));

        sale.findViewById(R.id.rl_settlement).performClick();
        SaleModeIncomeListActivity taken = next(sale, SaleModeIncomeListActivity.class);
        ListView takenRows = ((PullToRefreshListView) taken.findViewById(R.id.pulltolisview)).getRefreshableView();
        waitFor(() -> rows(takenRows) == 2);
        assertEquals("8.20已转入我的钱包余额", text(row(takenRows, 0).findViewById(R.id.tv_text)));
        assertEquals("2026-12-01 10:00:00", text(row(takenRows, 1).findViewById(R.id.shop_name)));

        sale.findViewById(R.id.rl_unsettlemant).performClick();
        SaleModeIncomeListActivity notTaken = next(sale, SaleModeIncomeListActivity.class);
        // The untaken list is a plain ListView, unlike the taken list's pull list, so it is read
        // directly by its own id.
        ListView notTakenRows = notTaken.findViewById(R.id.listview);
        waitFor(() -> notTakenRows.getAdapter().getCount() == 2);
        assertEquals("RMB  5.35", text(notTaken, R.id.tv_sum));
        assertEquals("来宝消费所得收益1.60", text(row(notTakenRows, 0).findViewById(R.id.tv_text)));

        sale.findViewById(R.id.rl_shop).performClick();
        ChooseUserAddreListActivity areas = next(sale, ChooseUserAddreListActivity.class);
        ListView areaList = areas.findViewById(R.id.listview);
        waitFor(() -> areaList.getAdapter() != null && areaList.getAdapter().getCount() == 2);
        // The areas may arrive in either order, so the test finds the row by its name before
        // tapping it.
        int south = text(row(areaList, 0).findViewById(R.id.tv_university)).equals("城南商圈") ? 0 : 1;
        areaList.performItemClick(null, south, south);
        SaleModeGoodsListActivity goods = next(areas, SaleModeGoodsListActivity.class);
        ListView goodsRows = ((PullToRefreshListView) goods.findViewById(R.id.pulltolisview)).getRefreshableView();
        waitFor(() -> rows(goodsRows) == 2);
        assertEquals("苏打饼干", text(row(goodsRows, 0).findViewById(R.id.tv_goods_name)));
        assertEquals("收益5%", text(row(goodsRows, 0).findViewById(R.id.tv_ratio)));

        // no goods earn any more, and the sums not yet taken pass ten thousand
        restartBackendWith(data -> {
            // The third income of the first marketing entry becomes 49998.4. With the other
            // untaken income of 1.60, the untaken sum becomes 49998.40 + 1.60 = 50000.00.
            data.add("marketingGoods", new com.google.gson.JsonArray());
            data.getAsJsonArray("marketing").get(0).getAsJsonObject().getAsJsonArray("incomes").get(2).getAsJsonObject().addProperty("Subtotal", 49998.4);
        });
        // Toasts are cleared so the wait below can only be met by the new login.
        org.robolectric.shadows.ShadowToast.reset();
        logIn();
        waitFor(() -> "登录成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())); // the new backend's token
        // Calling the refresh handler directly reloads the goods. Once the new list is empty, only
        // the header and footer remain.
        goods.onPullDownToRefresh(null);
        waitFor(() -> goodsRows.getCount() == goodsRows.getHeaderViewsCount() + goodsRows.getFooterViewsCount()); // what the list was told
        sale.findViewById(R.id.rl_unsettlemant).performClick();
        SaleModeIncomeListActivity large = next(sale, SaleModeIncomeListActivity.class);
        waitFor(() -> ((ListView) large.findViewById(R.id.listview)).getAdapter().getCount() == 2);
        // The sum is shown with two decimals and no grouping separator.
        assertEquals("RMB  50000.00", text(large, R.id.tv_sum));

        sale.findViewById(R.id.btn_details).performClick();
        IntroduceActivity intro = next(sale, IntroduceActivity.class);
        assertEquals("活动详情", text(intro, R.id.tv_title_center_text));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.iv_title_right_img).getVisibility());
    }

    /** The text the share stand-in hands to Android's share sheet (title, description, link). */
    private static String shared(Intent chooser) {
        // The chooser wraps the real share intent under `EXTRA_INTENT`, and the shared text sits
        // in that intent's `EXTRA_TEXT`.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theInviteShareCarriesTheInviteLinkAndItsResultReachesTheApp() {
        logIn();
        ShareHaveGiftActivity gift = open(ShareHaveGiftActivity.class, new Intent());
        gift.findViewById(R.id.share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, board.getListView().getAdapter().getCount()); // WeChat, its moments, QQ, QZone
        shadowOf(board).clickOnItem(0);
        ShadowActivity.IntentForResult sheet = shadowOf(gift).getNextStartedActivityForResult();
        // The text is the title, the description and the link, joined by newlines. The link is
        // built from `Constant.IP` followed by the user's invite code as a query.
        assertEquals("来宝优选送优惠券啦\n即日起，注册来宝即可领取5元优惠券，快来加入吧。\n" + Constant.IP + "/?c=A1B2C3D4", shared(sheet.intent));
        // A result of OK must show the success toast. The cancelled result below must show the
        // cancel toast instead.
        shadowOf(gift).receiveResult(sheet.intent, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        SaleModeActivity sale = open(SaleModeActivity.class, new Intent());
        sale.findViewById(R.id.ll_title_right).performClick();
        // The third entry on the board must end in the same link format, with the sharer's id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        sheet = shadowOf(sale).getNextStartedActivityForResult();
        assertTrue(shared(sheet.intent).endsWith("/SharePage/ShareSale?SUserId=1")); // the sharer's id
        shadowOf(sale).receiveResult(sheet.intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());

        SaleModeIntroduceActivity event = open(SaleModeIntroduceActivity.class, new Intent());
        event.findViewById(R.id.ll_title_right).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        sheet = shadowOf(event).getNextStartedActivityForResult();
        assertTrue(shared(sheet.intent).contains("邀请码:A1B2C3D4")); // the user's invite code
        shadowOf(event).receiveResult(sheet.intent, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    private static FloatView floatOf(Activity a) {
        // Only the content view's direct children are searched. The result is null until the float
        // view is added, so callers check for null before reading its visibility.
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatView) {
                return (FloatView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theHomePoolOpensTheRedPacketsWhereAUserOpensOneOnce() {
        // The device location is set before logging in, because the home tab reads it when it
        // loads the red packet pool.
        deviceInBeijing();
        logIn();
        MainActivity main = open(MainActivity.class, new Intent());
        // The tab host's current activity is the home tab, and the float view is attached to that
        // tab's content.
        HomeActivity home = (HomeActivity) main.getCurrentActivity();
        waitFor(() -> floatOf(home) != null && floatOf(home).getVisibility() == View.VISIBLE);
        floatOf(home).performClick();
        RedPocketActivity red = next(home, RedPocketActivity.class);
        waitFor(() -> "红包池剩余100.00元，还有20个红包".equals(text(red, R.id.tv_pool))
                && "点击任意红包，试试手气".equals(text(red, R.id.tv_tip)));

        GridView packets = red.findViewById(R.id.gridView);
        // Any packet can be opened. Position 4 is one of the 20 in the pool.
        packets.performItemClick(null, 4, 4);
        waitFor(() -> "您已参与过本次红包活动".equals(text(red, R.id.tv_tip)));
        Matcher won = Pattern.compile("恭喜您获得(\\d+\\.\\d\\d)元赏金红包").matcher(text(latestDialog().findViewById(R.id.red_content)));
        assertTrue(won.matches());
        // The expected pool is the old pool minus the prize, and one fewer packet. A prize of
        // 3.50, for example, gives "红包池剩余96.50元，还有19个红包".
        String left = String.format("红包池剩余%.2f元，还有19个红包", 100 - Double.parseDouble(won.group(1)));
        waitFor(() -> left.equals(text(red, R.id.tv_pool)));

        latestDialog().findViewById(R.id.red_cancel).performClick();
        // The screen is closed and reopened so that the "already taken part" state must come from
        // loaded data and not from the old screen's fields.
        red.finish();
        RedPocketActivity again = open(RedPocketActivity.class, new Intent());
        waitFor(() -> "您已参与过本次红包活动".equals(text(again, R.id.tv_tip)));
        ((GridView) again.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        assertEquals("您已经领过红包了，下次再来吧", text(latestDialog().findViewById(R.id.red_content)));
        // A second attempt shows the refusal message, and the share button stays hidden.
        assertEquals(View.GONE, latestDialog().findViewById(R.id.red_share).getVisibility());
    }
}
