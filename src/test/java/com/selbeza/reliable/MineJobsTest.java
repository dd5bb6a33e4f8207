/*
 * Drives the me tab and the screens its rows open under Robolectric, checking what the backend's
 * seeded data puts on each view. Each test logs in through the Screens helpers, builds
 * MineActivity, clicks a row, and then builds the next screen from the intent the tab actually
 * started, so the extras arrive exactly as the app set them. Values that come from backend replies
 * are awaited with waitFor first, and the checks that follow rely on that wait having let the
 * replies land. After every test, settle drains the main looper so late callbacks do not spill
 * into the next test.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.im.service.LoopService;
import com.selbeza.reliable.activity.PersonInfoActivity;
import com.selbeza.reliable.mine.activity.CommonListActivity;
import com.selbeza.reliable.mine.activity.MineActivity;
import com.selbeza.reliable.mine.activity.PayCodeActivity;
import com.selbeza.reliable.mine.activity.QuestionListActivity;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.activity.SettingActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormDetailsActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormListActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormrReturnListActivity;
import com.selbeza.reliable.mine.wallet.activity.MyRestMoneyActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.second.activity.MyselfReleaseSecondListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab (MineActivity) through the real screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends Screens {

    /** Lets replies still on their way land before the next test. */
    @After
    public void settle() throws InterruptedException {
        // Ten rounds of idling with a 30 ms sleep give background replies roughly 300 ms to post
        // their callbacks; a single idle would only run what is already queued at that moment.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView, and a
     * missing id gives a NullPointerException, so either failure points at the layout rather than
     * at the value.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A badge counts as shown only when it is VISIBLE and its text matches, so a hidden badge that
     * still holds the right number is treated as not shown. The call is text.equals(...), so the
     * expected text must not be null.
     */
    private static boolean shows(Activity a, int id, String text) {
        View v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString());
    }

    @Test
    public void loggedInTheMeTabShowsTheUsersBadgesAndWallet() {
        logIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Both badges are awaited in one condition because they are filled from replies; the
        // assertions after this line assume the rest of the page had arrived by the time these two
        // showed.
        waitFor(() -> shows(mine, R.id.mine_order_form_wait_pay_num, "1")
                && shows(mine, R.id.b_wait_use_num, "2"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.sl_mine_root).getVisibility());
        assertEquals("小明", text(mine, R.id.mine_nick));
        assertTrue(shows(mine, R.id.mine_order_form_wait_receive_num, "2"));
        assertTrue(shows(mine, R.id.mine_order_form_wait_evaluate_num, "1"));
        assertTrue(shows(mine, R.id.b_wait_pay_num, "1"));
        // Formatting 58.5 with %.2f gives 58.50 under the default locale, so building the expected
        // text the same way keeps it in step with how the locale prints decimals.
        assertEquals(String.format("%.2f", 58.5), text(mine, R.id.tv_wallet_remain));
        assertEquals("2", text(mine, R.id.tv_wallet_coupon));
        assertEquals("120", text(mine, R.id.tv_wallet_bean));
        assertEquals("300", text(mine, R.id.tv_wallet_points));
    }

    @Test
    public void loggedInTheMeTabShowsTheUnreadChatCount() {
        logIn();
        // The login started the chat poller; run it as Android would.
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // getNextStartedService removes the intent from the queue; the assertion confirms that the
        // first service the login started is the poller.
        assertEquals(LoopService.class.getName(), poll.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from that
        // intent and onStartCommand is called with flags 0 and start id 1, as the system would do.
        Robolectric.buildService(LoopService.class, poll).create().startCommand(0, 1);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> shows(mine, R.id.tv_unread, "2"));
    }

    @Test
    public void loggedOutTheMeTabSendsToLoginThenShowsTheUsersPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_wode).performClick();
        // Idling runs anything the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The controller is kept so the test can drive the lifecycle later, using pause then
        // resume to stand for coming back from another screen.
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = controller.get();
        // While logged out, the content root is GONE and the login prompt page is shown in its
        // place.
        assertEquals(View.GONE, mine.findViewById(R.id.sl_mine_root).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.center_page).getVisibility());
        logIn();
        controller.pause().resume(); // back from LoginActivity
        // The order badge appearing shows that the resume alone brought the logged-in content in,
        // without rebuilding the activity.
        waitFor(() -> shows(mine, R.id.mine_order_form_wait_pay_num, "1"));
        assertEquals(View.GONE, mine.findViewById(R.id.center_page).getVisibility());

        // after a logout the tab prompts again, and its login image opens LoginActivity
        Robolectric.buildActivity(SettingActivity.class).setup().get().logout();
        // After logging out, only a resume is done, and the prompt is required to come back from
        // that alone.
        controller.pause().resume();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.center_page).getVisibility());
        tap(mine.findViewById(R.id.center_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen that a tap on a row of the me tab starts, created from the tab's intent. */
    private static <T extends Activity> T open(MineActivity mine, int row, Class<T> screen) {
        // performClick runs the row's listener synchronously, so the started intent is ready to
        // read on the next line.
        mine.findViewById(row).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        // Checking the class name here makes a wrong row fail with both names shown, instead of
        // later on a cast or a missing view.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and its startup requests have been sent.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The rows of a pull-to-refresh list, without its header. */
    private static ListAdapter rows(Activity a) {
        ListAdapter list = ((PullToRefreshListView) a.findViewById(R.id.pulltolisview)).getRefreshableView().getAdapter();
        // When a header such as the refresh header is added, the list's adapter is a
        // HeaderViewListAdapter. Unwrapping it makes position 0 the first data row, and a null
        // adapter passes through as null.
        return list instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list).getWrappedAdapter() : list;
    }

    private static String rowText(Activity a, int position, int id) {
        // Passing no convertView makes the adapter build a fresh row for the position; the
        // LinearLayout only serves as the parent argument.
        View row = rows(a).getView(position, null, new LinearLayout(a));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceOpensTheWallet() {
        logIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        MyRestMoneyActivity wallet = open(mine, R.id.rl_wallet_remain, MyRestMoneyActivity.class);
        waitFor(() -> "¥ 58.5".equals(text(wallet, R.id.tv_rest_money)));
    }

    @Test
    public void favouritesShowTheUsersGoodsOfTheArea() {
        logIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        CommonListActivity favourites = open(mine, R.id.rl_mine_collection, CommonListActivity.class);
        // The count is awaited because the favourites arrive in a reply; the two names are then
        // read by position.
        waitFor(() -> rows(favourites).getCount() == 2);
        assertEquals("可乐", rowText(favourites, 0, R.id.tv_common_name));
        assertEquals("芝士蛋糕", rowText(favourites, 1, R.id.tv_common_name));
    }

    @Test
    public void questionsListTheFaq() {
        logIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        QuestionListActivity faq = open(mine, R.id.rl_mine_question, QuestionListActivity.class);
        waitFor(() -> rows(faq).getCount() == 3);
        assertEquals("怎么查看我的订单？", rowText(faq, 0, R.id.tv_question_title));
    }

    @Test
    public void personInfoChangesTheNickname() {
        // Using the other seeded user keeps this test's edited nickname away from the user that
        // the other tests check.
        logIn("13800000002", "1234567"); // the other seeded user: the tests share the backend's state
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        PersonInfoActivity info = open(controller.get(), R.id.ll_mine_userinfo, PersonInfoActivity.class);
        ((TextView) info.findViewById(R.id.et_person_nick)).setText("小红同学");
        // The title bar's right text acts as save, and the screen finishing is taken as the sign
        // that the save reply came back.
        info.findViewById(R.id.tv_title_right_text).performClick();
        waitFor(info::isFinishing);
        // The nickname is read after a pause and resume, that is, once the tab is back in front
        // after the info screen closed.
        controller.pause().resume();
        assertEquals("小红同学", text(controller.get(), R.id.mine_nick));

        // Clearing the app's user before logging in again means the nickname checked next comes
        // from the second login, not from the value edited on screen.
        AppUtils.getApplication().setUser(null);
        logIn("13800000002", "1234567"); // the backend keeps it
        assertEquals("小红同学", AppUtils.getApplication().getUser_2().getNickname());
    }

    @Test
    public void addressesListTheUsersAddressesDefaultFirst() {
        logIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        AddressManagerListActivity addresses = open(mine, R.id.rl_address, AddressManagerListActivity.class);
        // The first row must be the default address, so the order of the two rows is part of the
        // assertion.
        waitFor(() -> rows(addresses).getCount() == 2);
        assertEquals("城南商圈科技大厦A座1201", rowText(addresses, 0, R.id.item_address_manager_address));
        assertEquals("城南商圈桃园小区3栋502室", rowText(addresses, 1, R.id.item_address_manager_address));
    }

    @Test
    public void payCodeShowsTheUsersCodeMadeFromTheServerTime() {
        logIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Worked example of the visible prefix: at minute 25, (25 + 111) * 1 = 136, which is three
        // digits long, so the text starts 3136. Minutes 0 to 59 give 111 to 170, which is why the
        // pattern is 31[1-7] followed by one more digit.
        PayCodeActivity payCode = open(mine, R.id.rl_paycode, PayCodeActivity.class);
        // 18 digits: the length of (minute + 111) * user code 1, then that number, ...
        waitFor(() -> text(payCode, R.id.tv_one).matches("31[1-7]\\d \\*{6} 查看数字"));
        // This only checks that some image was set into the code view, not what it encodes.
        assertTrue(((android.widget.ImageView) payCode.findViewById(R.id.iv_one)).getDrawable() != null);
    }

    @Test
    public void mySecondHandListsWhatTheUserReleased() {
        logIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        MyselfReleaseSecondListActivity released = open(mine, R.id.rl_mine_second, MyselfReleaseSecondListActivity.class);
        // The grid's adapter is read once before the wait, so the count is checked on that same
        // adapter object as its data arrives.
        ListAdapter grid = ((android.widget.GridView) released.findViewById(R.id.gv_release)).getAdapter();
        waitFor(() -> grid.getCount() == 2);
        // Position 0 holds the newest release.
        View newest = grid.getView(0, null, new LinearLayout(released));
        assertEquals("考研英语词汇书", ((TextView) newest.findViewById(R.id.tv_goods_name_second)).getText().toString());
    }

    @Test
    public void returnsListTheUsersCompletedOrders() {
        logIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        OrderFormrReturnListActivity returns = open(mine, R.id.ll_return, OrderFormrReturnListActivity.class);
        // rows returns null until the list has an adapter, so the null check comes first and keeps
        // the condition from throwing while the screen is still loading.
        waitFor(() -> rows(returns) != null && rows(returns).getCount() == 2);
        assertEquals("订单号：o4", rowText(returns, 0, R.id.item_order_form_list_order_id));
        assertEquals("订单号：o5", rowText(returns, 1, R.id.item_order_form_list_order_id));
    }

    @Test
    public void anUnpaidOrderOpensItsDetailsWithTheAmountToPay() {
        logIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        OrderFormListActivity orders = open(mine, R.id.ll_wait_pay, OrderFormListActivity.class);
        waitFor(() -> rows(orders).getCount() == 1);
        android.widget.ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pulltolisview)).getRefreshableView();
        list.performItemClick(null, 1, 0); // row 0 under the list's refresh header
        // The intent the row click started is built into the details screen, so the order id
        // travels as the list set it.
        Intent next = shadowOf(orders).getNextStartedActivity();
        OrderFormDetailsActivity details = Robolectric.buildActivity(OrderFormDetailsActivity.class, next).setup().get();
        // 2 x 8.50 and 3.00 delivery
        waitFor(() -> String.format("%s%.2f", "￥", 20.0).equals(text(details, R.id.shouldpay)));
        assertEquals("订单号：o1", text(details, R.id.orderid));
        // 去支付 offers the balance (58.50 covers 20.00) once the balance reply is in
        waitFor(() -> {
            // The tap is repeated inside the condition until the intent it starts carries the
            // balance extras; each round's intent is removed from the queue by
            // getNextStartedActivity.
            details.findViewById(R.id.gopay).performClick();
            Intent pay = shadowOf(details).getNextStartedActivity();
            return pay.getBooleanExtra("isrestpay", false) && "58.5".equals(pay.getStringExtra("rest"));
        });
    }
}
