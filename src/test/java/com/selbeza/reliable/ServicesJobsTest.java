/*
 * Robolectric tests that drive the convenience-service screens from the first screen to the last.
 * Each test opens an activity, waits for replies to fill its views, and then checks what the
 * screen shows and which screen it starts next. The static helpers are shared with
 * ServicesShareJobsTest. With `next`, a test can follow a chain of screens: it takes the intent
 * that one screen started and opens it as a fresh activity. `Contacts` is registered only by the
 * top-up test and answers every query with the same single row. `settle` runs after every test so
 * that late replies do not reach the next test.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.activity.ChooseCityListActivity;
import com.selbeza.reliable.activity.LinkPeopleListActivity;
import com.selbeza.reliable.home.bianmin.activity.CarSearchActivity;
import com.selbeza.reliable.home.bianmin.activity.CommonToolActivity;
import com.selbeza.reliable.home.bianmin.activity.CostRecoderListActivity;
import com.selbeza.reliable.home.bianmin.activity.ExplainActivity;
import com.selbeza.reliable.home.bianmin.activity.ExpressSearchActivity;
import com.selbeza.reliable.home.bianmin.activity.PhoneCostActivity;
import com.selbeza.reliable.home.bianmin.activity.PhoneLLActivity;
import com.selbeza.reliable.home.bianmin.bean.Tool;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Convenience services (便民): the hub and weather, phone credit and data top-ups, their records. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest extends Screens {

    /** Lets replies still on their way land before the next test. */
    @After
    public void settle() {
        // Ten rounds of idling the main looper, with a 30 ms sleep after each, give work running
        // off the main thread about 300 ms to post its results. A single idle would run only what
        // is already queued.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so the method needs no `throws` clause. This
                // matters because ServicesShareJobsTest also calls it directly.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The cast is not checked. A view that is not a TextView throws ClassCastException, and an id
     * missing from the layout gives a NullPointerException in the overload below.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // `setup()` takes the activity through create, start, post-create, resume and visible. The
        // returned screen has therefore inflated its views and already sent its first requests.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the activity started, opened as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so each started
        // screen can be taken only once. If nothing was started, the intent is null and this line
        // fails with a NullPointerException.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return open(screen, i);
    }

    /** Row i of a list as the list shows it. */
    static View row(ListView list, int i) {
        Adapter a = list.getAdapter();
        // Adapter positions count header views first. With one refresh header, for example,
        // `row(list, 0)` asks the adapter for position 1, so row 0 is the first data row and not
        // the header.
        return a.getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The rows of a list, without its headers and footers (a pull list's loading views). */
    static int rows(ListView list) {
        // For example, an adapter count of 12 with one header and one footer gives 10 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The phone's contacts (the contacts provider holds what a user saved on the device). */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The number is stored with spaces. The top-up test later expects the screen to show
            // it as 18600001111, so the spaces must be dropped somewhere on the way in.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"王阿姨", "186 0000 1111"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored here: `insert` returns no URI, and `delete` and `update` report
            // zero rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theHubShowsTheCitysWeatherAndToolsOpensEachToolAndReloadsTheWeatherForAnotherCity() {
        logIn();
        deviceInBeijing();
        // The city must already be resolved when the hub opens, because the hub's weather request
        // depends on it; the next assertion checks that it was.
        AppUtils.getApplication().RequestLocation(); // the home tab locates the device
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市", AppUtils.getApplication().getCity());
        CommonToolActivity hub = open(CommonToolActivity.class, new Intent());
        GridView grid = hub.findViewById(R.id.gridView);
        // Both conditions are awaited together because the tool list and the weather may arrive in
        // either order.
        waitFor(() -> grid.getAdapter().getCount() == 4 && "3℃".equals(text(hub, R.id.current_temperature)));
        assertEquals("北京市", text(hub, R.id.tv_weather_city));
        assertEquals("晴", text(hub, R.id.weather));
        assertEquals("-5℃~4℃", text(hub, R.id.temperature_range));
        assertEquals("更新于08:00", text(hub, R.id.update_time));
        // The number of children follows the forecast the backend returns: four entries here and
        // two after switching to the other city below.
        assertEquals(4, ((LinearLayout) hub.findViewById(R.id.ll_weather)).getChildCount());

        Class<?>[] screens = {PhoneCostActivity.class, PhoneLLActivity.class, CarSearchActivity.class, ExpressSearchActivity.class};
        String[] names = {"手机充话费", "手机充流量", "违章查询", "快递查询"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((Tool) grid.getAdapter().getItem(i)).getName());
            // Passing a null view still runs the item listener for position i. Each tool must
            // start its screen with id i+2, so tool 0 (phone credit) carries "2" and tool 3
            // carries "5".
            grid.performItemClick(null, i, i);
            Intent opened = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(String.valueOf(i + 2), opened.getStringExtra("id"));
        }

        hub.findViewById(R.id.ll_title_right).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(ChooseCityListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The result is delivered with code 222 and a `regionname` extra. The hub must take the
        // city from that extra and reload the weather, which the wait below confirms.
        shadowOf(hub).receiveResult(pick.intent, 222, new Intent().putExtra("regionname", "上海市"));
        waitFor(() -> "9℃".equals(text(hub, R.id.current_temperature)));
        assertEquals("上海市", text(hub, R.id.tv_weather_city));
        assertEquals("小雨", text(hub, R.id.weather));
        assertEquals(2, ((LinearLayout) hub.findViewById(R.id.ll_weather)).getChildCount());
    }

    @Test
    public void aNumberPickedFromContactsGetsItsCarriersProductsAndAnAlipayTopUpStaysUnpaid() {
        // The provider must be registered under the contacts authority before the picker opens, so
        // that the picker's query returns the single fixed row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        logIn();
        PhoneCostActivity cost = open(PhoneCostActivity.class, new Intent().putExtra("id", "2"));
        GridView grid = cost.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4 && "中国移动".equals(text(cost, R.id.tv_phone_belong)));
        assertEquals("13800000001", text(cost, R.id.phone_no)); // the user's own number first

        cost.findViewById(R.id.iv_jiantou).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cost).getNextStartedActivityForResult();
        // The picker is opened with the exact intent that the top-up screen sent. The same intent
        // is later passed back through `receiveResult`, which routes the reply to the right
        // request.
        LinkPeopleListActivity people = open(LinkPeopleListActivity.class, pick.intent);
        ListView list = people.findViewById(R.id.listView);
        assertEquals("王阿姨", text(row(list, 0).findViewById(R.id.tv_name)));
        list.performItemClick(null, 0, 0);
        assertTrue(people.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(people).getResultCode());
        // Handing over the picker's own result code and result intent reproduces the way Android
        // returns a result to the screen that asked for it.
        shadowOf(cost).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        assertEquals("18600001111", text(cost, R.id.phone_no));
        waitFor(() -> "中国联通".equals(text(cost, R.id.tv_phone_belong)) && grid.getAdapter().getCount() == 4);
        // Position 2 is the third product. The tap below picks the same position, so the record
        // must show this product's amount and price.
        assertEquals("50元", text(grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_name)));
        assertEquals("售价49.90元", text(grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_price)));

        grid.performItemClick(null, 2, 2);
        Dialog pay = latestDialog();
        assertTrue(pay.isShowing());
        tap(pay.findViewById(R.id.ali_pay));
        // Choosing a payment method must close the dialog at once, before any reply about the
        // order arrives.
        assertFalse(pay.isShowing());
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // the Alipay stand-in answers unpaid

        cost.findViewById(R.id.tv_cost_recoder).performClick();
        CostRecoderListActivity records = next(cost, CostRecoderListActivity.class);
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.pull_list)).getRefreshableView();
        // Records load asynchronously. `rows` leaves out the pull list's loading views, so a count
        // above zero means real records have arrived.
        waitFor(() -> rows(rows) > 0);
        View newest = row(rows, 0);
        assertEquals("未付款", text(newest.findViewById(R.id.tv_status)));
        // The description joins the product with the picked contact's number, which shows that the
        // order used the chosen number rather than the user's own.
        assertEquals("话费充值50元-18600001111", text(newest.findViewById(R.id.tv_desc)));
        assertEquals("49.90元", text(newest.findViewById(R.id.tv_cost_price)));
    }

    @Test
    public void aDataPackOrderedWithWechatIsRecordedUnpaidAndTheExplanationOpens() {
        logIn();
        PhoneLLActivity data = open(PhoneLLActivity.class, new Intent().putExtra("id", "3"));
        GridView grid = data.findViewById(R.id.gridView);
        // The data screen offers three packs. Position 1 is the 500M pack that is ordered below.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("500M", text(grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_name)));

        data.findViewById(R.id.tv_shuoming).performClick();
        assertEquals("流量套餐基本说明", text(next(data, ExplainActivity.class), R.id.tv_title_center_text));

        grid.performItemClick(null, 1, 1);
        tap(latestDialog().findViewById(R.id.wx_pay));
        // If the queue were not drained here, the records screen could load before the order is
        // stored and show only the seeded pack.
        settle(); // the order is placed (the WeChat stand-in answers unpaid, and the screen shows nothing of it)
        data.findViewById(R.id.tv_cost_recoder).performClick();
        CostRecoderListActivity records = next(data, CostRecoderListActivity.class);
        assertEquals("流量充值记录", text(records, R.id.tv_title_center_text));
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.pull_list)).getRefreshableView();
        waitFor(() -> rows(rows) == 2); // the seeded pack and the new one
        // Row 0 is the newest entry, so it must be the pack ordered above, placed for the user's
        // own number.
        assertEquals("流量充值500M-13800000001", text(row(rows, 0).findViewById(R.id.tv_desc)));
        assertEquals("未付款", text(row(rows, 0).findViewById(R.id.tv_status)));
    }

    @Test
    public void anEmptyNumberClearsTheProducts() {
        logIn();
        PhoneCostActivity cost = open(PhoneCostActivity.class, new Intent().putExtra("id", "2"));
        GridView grid = cost.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        ((TextView) cost.findViewById(R.id.phone_no)).setText("");
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("", text(cost, R.id.tv_phone_belong));
        assertNull(grid.getOnItemClickListener()); // nothing to pay for
    }

    @Test
    public void anOrderRefusedForAnExpiredSessionSendsToLoginAndPaysNothing() {
        logIn();
        PhoneCostActivity cost = open(PhoneCostActivity.class, new Intent().putExtra("id", "2"));
        GridView grid = cost.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // Only the token held by the app is replaced, so the next order request is sent with a
        // session the server refuses.
        AppUtils.getApplication().getUser_2().setToken("expired"); // the session ended on the server
        // Clearing toasts first means the final null check sees only toasts raised by this order.
        ShadowToast.reset();
        grid.performItemClick(null, 0, 0);
        tap(latestDialog().findViewById(R.id.ali_pay));
        // The check reads the application's started intents, so it holds whichever context started
        // the login screen.
        waitFor(() -> started(LoginActivity.class));
        // Draining late replies before the check ensures that no later reply shows a toast either.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Whether the screen last started (by any screen, or the app) is that one. */
    static boolean started(Class<?> screen) {
        // `peek` leaves the intent in the queue, so `waitFor` can poll it repeatedly without using
        // it up.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return i != null && screen.getName().equals(i.getComponent().getClassName());
    }

    @Test
    public void topUpRecordsComeTenAPageNewestFirst() {
        logIn();
        // Type "1" selects phone top-up records, as the title asserted on the next line confirms.
        CostRecoderListActivity records = open(CostRecoderListActivity.class, new Intent().putExtra("type", "1"));
        assertEquals("手机充值记录", text(records, R.id.tv_title_center_text));
        PullToRefreshListView pull = records.findViewById(R.id.pull_list);
        ListView rows = pull.getRefreshableView();
        waitFor(() -> rows(rows) == 10);
        // Calling the pull-up handler directly requests the second page without a gesture. More
        // than ten rows proves the page was appended.
        records.onPullUpToRefresh(pull);
        waitFor(() -> rows(rows) > 10);
        // Dates are yyyy-MM-dd strings, so comparing them as text also orders them by time. "9999"
        // sorts after any such date, so the first row always passes.
        String last = "9999";
        for (int i = 0; i < rows(rows); i++) {
            String date = text(row(rows, i).findViewById(R.id.tv_date));
            assertTrue(date.compareTo(last) <= 0);
            last = date;
        }
        View oldest = row(rows, rows(rows) - 1);
        assertEquals("2026-11-01", text(oldest.findViewById(R.id.tv_date)));
        // A completed top-up is shown as a negative amount, so the oldest row reads -49.90元 for
        // the 49.90 price.
        assertEquals("-49.90元", text(oldest.findViewById(R.id.tv_cost_price)));
        assertEquals("已完成", text(oldest.findViewById(R.id.tv_status)));
    }
}
