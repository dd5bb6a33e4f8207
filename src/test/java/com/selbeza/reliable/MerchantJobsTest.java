/*
 * Exercises the merchant screens as real activities under Robolectric, checking the intents each
 * tap starts and what the adapters render. Most steps build one screen, wait for its load, tap a
 * control, then take the next started intent and either check its extras or build the target
 * screen from that same intent, so data passes between screens only through extras. Expected
 * values are partly fixed strings and partly read from the JSON that BusinessJobsTest.data()
 * returns, so those counts follow that data. Tests that open details, chat or order screens log in
 * first.
 */
package com.selbeza.reliable;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CalendarView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.business.activity.BSCommentListActivity;
import com.selbeza.reliable.business.activity.BSCommonDetailsActivity;
import com.selbeza.reliable.business.activity.BSHCalenderPickerActivity;
import com.selbeza.reliable.business.activity.BSHotelDetailsActivity;
import com.selbeza.reliable.business.activity.BSHotelSureOrderActivity;
import com.selbeza.reliable.business.activity.BSLimitedListActivity;
import com.selbeza.reliable.business.activity.BSListActivity;
import com.selbeza.reliable.business.activity.BSMoreActivity;
import com.selbeza.reliable.business.activity.BSRTicketDetailsActivity;
import com.selbeza.reliable.business.activity.BSRestaurantDetailsActivity;
import com.selbeza.reliable.business.activity.BSTicketSureOrderActivity;
import com.selbeza.reliable.business.activity.ShangJiaYouHuiShanFuActivity;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.business.meal.activity.MealListActivity;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.im.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchants tab beyond its home: categories, a category's merchants, each kind of merchant details, flash-sale periods, comments. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest extends Screens {

    /**
     * Pull-to-refresh lists wrap their adapter in a HeaderViewListAdapter once header or footer
     * views are added; unwrapping it makes counts and positions cover only the data rows.
     * Otherwise the adapter is returned as it is, including null when none is set yet, which the
     * comments test checks for.
     */
    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Collects business ids, not shown names, from the adapter's items; the cast to BSBean fails
     * if the adapter holds any other item type.
     */
    private static List<String> names(ListAdapter merchants) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < merchants.getCount(); i++) {
            out.add(((BSBean) merchants.getItem(i)).getBusinessID());
        }
        return out;
    }

    @Test
    public void aSubTypeFromAllCategoriesListsItsMerchantsThenAllSortedByDistance() throws IOException {
        // Stored in preferences before any screen is built, so it is already in place when the
        // category screen starts.
        PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", "北京市");
        // the device stands at 川味小馆 (m5), so it is nearer than 老北京炸酱面 (m1), listed first
        app().setM_Latitude(39.908);
        app().setM_Longitude(116.412);
        BSMoreActivity more = Robolectric.buildActivity(BSMoreActivity.class).setup().get();
        ListView right = more.findViewById(R.id.listRight);
        // One right-pane row per merchant type in the data, so this expected count follows that
        // data rather than a fixed number.
        int types = BusinessJobsTest.data().getAsJsonArray("merchantTypes").size();
        // Checks for a null adapter first, because the right list has none until the types arrive.
        waitFor(() -> right.getAdapter() != null && right.getAdapter().getCount() == types);
        View food = right.getAdapter().getView(0, null, right);
        assertEquals("美食", ((TextView) food.findViewById(R.id.text)).getText().toString());
        GridView children = food.findViewById(R.id.gridView);
        assertEquals(2, children.getAdapter().getCount());
        // Passes a null view, so this relies on the grid's click listener using only the position
        // and id, here the first sub-type.
        children.performItemClick(null, 0, 0); // 面馆
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(BSListActivity.class.getName(), next.getComponent().getClassName());
        // The sub-type id travels as a string extra; the list screen below is built from this
        // exact intent.
        assertEquals("101", next.getStringExtra("childbusinesstypeid"));

        BSListActivity list = Robolectric.buildActivity(BSListActivity.class, next).setup().get();
        ListAdapter merchants = rows(list.findViewById(R.id.pulltolisview));
        TextView subject = list.findViewById(R.id.subject);
        // Waits on both the rows and the subject title, so neither is read before it has been
        // filled.
        waitFor(() -> merchants.getCount() > 0 && "面馆".equals(subject.getText().toString()));
        // merchants was captured once above, so this check and the later ones rely on the screen
        // refilling that same adapter rather than replacing it.
        assertEquals(List.of("m1"), names(merchants));

        // the sub-type menu: 全部 brings the type's other merchants
        list.findViewById(R.id.ll_subject).performClick();
        // The sub-type menu and the sort menu share this list id, so the list is looked up again
        // after each menu opens.
        ListView menu = list.findViewById(R.id.listview);
        assertEquals("全部", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.tv_university)).getText().toString());
        // Position 0, 全部, widens the filter from the sub-type to the whole type, so m5 joins m1.
        menu.performItemClick(null, 0, 0);
        waitFor(() -> merchants.getCount() == 2);
        assertEquals(List.of("m1", "m5"), names(merchants));

        // the sort menu: nearest first
        list.findViewById(R.id.ll_sort).performClick();
        menu = list.findViewById(R.id.listview);
        assertEquals("距离优先", ((TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.tv_university)).getText().toString());
        // Position 1 of the sort menu is distance first; with the device at m5's coordinates, m5
        // has to move ahead of m1.
        menu.performItemClick(null, 1, 1);
        // Waits on the first item changing, not only the count, because the count is already 2
        // before the list is sorted again.
        waitFor(() -> merchants.getCount() == 2 && "m5".equals(((BSBean) merchants.getItem(0)).getBusinessID()));
        assertEquals(List.of("m5", "m1"), names(merchants));
        // After the choice, the sort header shows the chosen option's label.
        assertEquals("距离优先", ((TextView) list.findViewById(R.id.comprehensive_sorting)).getText().toString());
    }

    /**
     * The application object on which the device coordinates are set above.
     */
    private static LifeApplication app() {
        return com.selbeza.reliable.net.util.AppUtils.getApplication();
    }

    @Test
    public void serviceMerchantDetailsCallChatCommentsAndADeal() {
        logIn();
        // Only the merchant id is passed; everything else on the details screen arrives later,
        // hence the wait on the name.
        Intent intent = new Intent().putExtra("businessid", "m3");
        BSCommonDetailsActivity details = Robolectric.buildActivity(BSCommonDetailsActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.shangjia_name);
        waitFor(() -> name.getText().length() > 0);
        // hours first, then the merchant's services
        LinearLayout services = details.findViewById(R.id.ll_service);
        // The service strip's first child is the opening-hours line, followed by the merchant's
        // services: four children in all for m3, with 包厢 third.
        assertEquals("营业时间：12:00-02:00", ((TextView) services.getChildAt(0)).getText().toString());
        assertEquals(4, services.getChildCount());
        assertEquals("包厢", ((TextView) services.getChildAt(2)).getText().toString());

        // The call button starts a dial intent with a tel: URI built from the merchant's phone
        // number. ACTION_DIAL opens the dialer without placing the call.
        details.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-33333333", dial.getDataString());

        // ll_title_right is used here as a field of the activity, not looked up with findViewById.
        details.ll_title_right.performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bsshop_m3", chat.getStringExtra("userId")); // the IM names merchants with a "Bs" prefix
        // Building ChatActivity from the started intent opens the conversation with the merchant's
        // IM id; its title is filled in later, hence the wait.
        ChatActivity toShop = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        waitFor(() -> "星光KTV".equals(((TextView) toShop.findViewById(R.id.im_chat_title)).getText().toString()));
        ((TextView) toShop.findViewById(R.id.im_chat_input)).setText("有包厢吗？");
        toShop.findViewById(R.id.im_chat_send).performClick();
        // Sending adds a row to the chat list; a count of exactly 1 means the list holds the sent
        // message and nothing else.
        waitFor(() -> ((ListView) toShop.findViewById(R.id.im_chat_list)).getAdapter().getCount() == 1);
        // the merchant's conversation keeps it
        ListView kept = Robolectric.buildActivity(ChatActivity.class, chat).setup().get().findViewById(R.id.im_chat_list);
        // A second ChatActivity built from the same intent shows the message again, so the
        // conversation is kept beyond the first activity instance.
        waitFor(() -> kept.getAdapter().getCount() == 1);

        // The comment list takes the merchant id under businessId, with a capital I, a different
        // key from the businessid the details screen reads.
        details.findViewById(R.id.rl_comment).performClick();
        Intent comments = shadowOf(details).getNextStartedActivity();
        assertEquals(BSCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("m3", comments.getStringExtra("businessId"));

        // a deal opens its details; buying it opens the order form
        ListView deals = details.findViewById(R.id.pulltolisview);
        // A null view with position 0 opens the first deal; the click listener needs only the
        // position.
        deals.performItemClick(null, 0, 0);
        Intent deal = shadowOf(details).getNextStartedActivity();
        assertEquals(BSRTicketDetailsActivity.class.getName(), deal.getComponent().getClassName());
        // The ticket screen's texts are checked with no wait, so they are set during setup.
        BSRTicketDetailsActivity ticket = Robolectric.buildActivity(BSRTicketDetailsActivity.class, deal).setup().get();
        assertEquals("小包3小时欢唱", ((TextView) ticket.findViewById(R.id.shangjia_name)).getText().toString());
        assertEquals("￥68", ((TextView) ticket.findViewById(R.id.shangpin_price)).getText().toString());
        // Every usage rule is followed by a newline, the last one included.
        assertEquals("无需预约\n不可叠加使用\n", ((TextView) ticket.findViewById(R.id.use_guize)).getText().toString());
        assertEquals(2, ((ListView) ticket.findViewById(R.id.lv_program)).getAdapter().getCount());
        ticket.findViewById(R.id.buy).performClick();
        Intent buy = shadowOf(ticket).getNextStartedActivity();
        assertEquals(BSTicketSureOrderActivity.class.getName(), buy.getComponent().getClassName());
        // Buying hands the chosen deal (a BSTicket) and a BSPayParam carrying the merchant id to
        // the order form as Serializable extras.
        assertEquals("g301", ((BSTicket) buy.getSerializableExtra("bsrticket")).getGoodsID());
        assertEquals("m3", ((BSPayParam) buy.getSerializableExtra("payparam")).getBsid());
    }

    @Test
    public void aRestaurantOffersDineInBookingCouponsAndFacePay() {
        logIn();
        Intent intent = new Intent().putExtra("businessid", "m5");
        BSRestaurantDetailsActivity details = Robolectric.buildActivity(BSRestaurantDetailsActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.shangjia_name);
        waitFor(() -> name.getText().length() > 0);

        details.findViewById(R.id.ll_order).performClick();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(MealListActivity.class.getName(), order.getComponent().getClassName());
        // The restaurant extra picks how the meal list orders: 2 is dining in here, and the
        // booking button below sends 3.
        assertEquals(2, order.getIntExtra("restaurant", 0));
        assertEquals("m5", ((BSPayParam) order.getSerializableExtra("payparam")).getBsid());
        details.findViewById(R.id.ll_book).performClick();
        assertEquals(3, shadowOf(details).getNextStartedActivity().getIntExtra("restaurant", 0));

        // coupons: the restaurant's one deal, bought from its row
        ListView coupons = details.findViewById(R.id.pulltolisview);
        // No separate wait: the coupons are already in once the name has loaded.
        assertEquals(1, coupons.getAdapter().getCount());
        View row = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("川味双人餐代金券", ((TextView) row.findViewById(R.id.shangpin_name)).getText().toString());

        View facePay = details.findViewById(R.id.shangjia_youhuishanfu);
        assertEquals(View.VISIBLE, facePay.getVisibility());
        facePay.performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(ShangJiaYouHuiShanFuActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("m5", pay.getStringExtra("businessid"));
    }

    @Test
    public void aHotelBooksARoomForTheChosenDates() {
        logIn();
        Intent intent = new Intent().putExtra("businessid", "m2");
        BSHotelDetailsActivity hotel = Robolectric.buildActivity(BSHotelDetailsActivity.class, intent).setup().get();
        TextView start = hotel.findViewById(R.id.tv_start_date);
        ListView rooms = hotel.findViewById(R.id.pulltolisview);
        // Waits for the default start date and both room rows before tapping anything.
        waitFor(() -> start.getText().length() > 0 && rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2);

        hotel.findViewById(R.id.ll_start_date).performClick();
        Intent pick = shadowOf(hotel).getNextStartedActivity();
        assertEquals(BSHCalenderPickerActivity.class.getName(), pick.getComponent().getClassName());
        BSHCalenderPickerActivity picker = Robolectric.buildActivity(BSHCalenderPickerActivity.class, pick).setup().get();
        CalendarView calendar = picker.findViewById(R.id.calendar);
        // CalendarView keeps its date listener inside a private delegate; both are read by
        // reflection so a day tap can be simulated by calling the listener directly.
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener tapDay = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        // Months are zero-based in this callback, so 0 is January. The first call picks check-in
        // on the 10th and the second check-out on the 13th.
        tapDay.onSelectedDayChange(calendar, 2099, 0, 10);
        tapDay.onSelectedDayChange(calendar, 2099, 0, 13);
        picker.findViewById(R.id.tv_sure).performClick();
        // Confirming finishes the picker with result code 0. The result is then handed to the
        // hotel screen by hand with receiveResult, against the intent that started the picker.
        assertTrue(picker.isFinishing());
        assertEquals(0, shadowOf(picker).getResultCode());
        shadowOf(hotel).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("2099-01-10", start.getText().toString());
        assertEquals("2099-01-13", ((TextView) hotel.findViewById(R.id.tv_end_date)).getText().toString());
        // The day count is the nights between the dates: 13 − 10 = 3.
        assertEquals("共3天", ((TextView) hotel.findViewById(R.id.tv_days)).getText().toString());

        View room = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("标准大床房", ((TextView) room.findViewById(R.id.shangpin_name)).getText().toString());
        // Booking sends the dates and day count as string extras and the room as a BSTicket.
        room.findViewById(R.id.tv_book).performClick();
        Intent book = shadowOf(hotel).getNextStartedActivity();
        assertEquals(BSHotelSureOrderActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2099-01-10", book.getStringExtra("startdate"));
        assertEquals("2099-01-13", book.getStringExtra("enddate"));
        assertEquals("3", book.getStringExtra("days"));
        assertEquals("g201", ((BSTicket) book.getSerializableExtra("bshticket")).getGoodsID());
    }

    @Test
    public void theEveningFlashSaleTabSellsItsItem() throws IOException {
        logIn();
        BSLimitedListActivity sale = Robolectric.buildActivity(BSLimitedListActivity.class).setup().get();
        TabLayout tabs = sale.findViewById(R.id.tablayout);
        // Tab index 4, the fifth tab, is the 20:00 period.
        assertEquals("20:00", tabs.getTabAt(4).getText().toString());
        tabs.getTabAt(4).select();
        Fragment evening = null;
        // Keeps the fragment whose arguments carry time 20:00; the last match wins, and if none
        // matches evening stays null and the next line fails.
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            evening = f.getArguments() != null && "20:00".equals(f.getArguments().getString("time")) ? f : evening;
        }
        ListView items = evening.getView().findViewById(R.id.pulltolisview);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        // Counts the data's 20:00 sales and keeps the last one seen; the row check below compares
        // the first row with that sale, which matches when the period has one sale.
        JsonObject f3 = null;
        int count = 0;
        for (JsonElement e : BusinessJobsTest.data().getAsJsonArray("merchantFlashSales")) {
            if ("20:00".equals(e.getAsJsonObject().get("LTimeperiod").getAsString())) {
                f3 = e.getAsJsonObject();
                count++;
            }
        }
        assertEquals(count, items.getAdapter().getCount());
        View row = items.getAdapter().getView(0, null, items);
        assertEquals(f3.get("GoodsName").getAsString(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_buy).performClick();
        Intent buy = shadowOf(sale).getNextStartedActivity();
        assertEquals(BSTicketSureOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The order form gets the flash-sale marker and the sale record's ID, not a goods id.
        assertEquals("limited", buy.getStringExtra("from"));
        assertEquals(f3.get("ID").getAsString(), buy.getStringExtra("id"));
    }

    @Test
    public void allCommentsComeNewestFirstTenAPage() throws IOException {
        List<String> expected = new ArrayList<>();
        for (JsonElement e : BusinessJobsTest.data().getAsJsonArray("merchantEvaluations")) {
            if ("m2".equals(e.getAsJsonObject().get("BusinessID").getAsString())) {
                // Inserting each match at index 0 reverses the data's order, so the list ends
                // newest first.
                expected.add(0, e.getAsJsonObject().get("EvaluateInfo").getAsString()); // seeded oldest first
            }
        }
        // More than ten comments are needed so that a second page exists.
        assertTrue(expected.size() > 10);
        Intent intent = new Intent().putExtra("businessId", "m2");
        BSCommentListActivity comments = Robolectric.buildActivity(BSCommentListActivity.class, intent).setup().get();
        PullToRefreshListView list = comments.findViewById(R.id.pulltolisview);
        // The first page shows ten. rows(list) is read again on each poll because the adapter may
        // not be set at first.
        waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
        // Calls the pull-up handler directly, as a user's pull would, to load the next page.
        comments.onPullUpToRefresh(list);
        waitFor(() -> rows(list).getCount() == expected.size());
        ListAdapter shown = rows(list);
        // Every comment is compared in order, which shows the second page is added after the first
        // and the whole list stays newest first.
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), ((TextView) shown.getView(i, null, list.getRefreshableView()).findViewById(R.id.tv_content)).getText().toString());
        }
    }
}
