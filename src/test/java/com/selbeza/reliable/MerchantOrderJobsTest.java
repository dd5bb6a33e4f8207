/*
 * Runs merchant order flows through the real screens, then checks their effect on the backend
 * replacement over HTTP. ask posts a form-encoded action with the user's token and id, and order,
 * balance, newest and status read its JSON replies; tests also call ask to create or pay orders
 * directly before opening their details. Moves between screens go through the next started intent:
 * next checks the target class and builds it, and waitStarted polls for a start that follows a
 * reply. dealForm, checkout and flashSaleForm reach order forms the way a user would. Every test
 * logs in before its first ask call, since ask reads the stored token and user id.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.business.activity.BSCommonDetailsActivity;
import com.selbeza.reliable.business.activity.BSHotelDetailsActivity;
import com.selbeza.reliable.business.activity.BSHotelSureOrderActivity;
import com.selbeza.reliable.business.activity.BSRTicketDetailsActivity;
import com.selbeza.reliable.business.activity.BSLimitedListActivity;
import com.selbeza.reliable.business.activity.BSRestaurantDetailsActivity;
import com.selbeza.reliable.business.activity.BSTicketSureOrderActivity;
import com.selbeza.reliable.business.activity.ShangJiaYouHuiShanFuActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.meal.activity.MealBookOrderFormActivity;
import com.selbeza.reliable.business.meal.activity.MealListActivity;
import com.selbeza.reliable.business.meal.activity.MealOrderOrderFormActivity;
import com.selbeza.reliable.business.meal.activity.MealTakeawayOrderFormActivity;
import com.selbeza.reliable.business.activity.BSCommentListActivity;
import com.selbeza.reliable.business.order.activity.BSCommentActivity;
import com.selbeza.reliable.business.order.activity.BSBKOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSFOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSHFPOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSHWPOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSOOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSOrderListActivity;
import com.selbeza.reliable.business.order.activity.BSRTicketQRCodeActivity;
import com.selbeza.reliable.business.order.activity.BSTAOrderDetailsActivity;
import com.selbeza.reliable.business.order.activity.BSTCOrderDetailsActivity;
import com.selbeza.reliable.business.order.bean.BSRCOrder;
import com.selbeza.reliable.business.pay.BSOrderResultActivity;
import com.selbeza.reliable.business.pay.BSPayActivity;
import com.selbeza.reliable.business.pay.BSPayResultActivity;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.mine.oderform.pay.SMPayActivity;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Merchant orders: booking a hotel, buying a deal, ordering food, face-pay, paying, the order list and details, comments, push. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrderJobsTest extends Screens {

    /** Asks the replacement, as the logged-in user, for a merchant order page's action (to see its state). */
    static JsonObject ask(String action, String... fields) throws IOException {
        // Every request carries the token, the user id twice (UserId and userid) and operation=0.
        // Fields are name/value pairs; only the values are URL-encoded, so names go out as given.
        StringBuilder body = new StringBuilder("action=" + action + "&Token=" + AppUtils.getUserInfo("TOKEN")
                + "&UserId=" + AppUtils.getUserInfo("USERID") + "&userid=" + AppUtils.getUserInfo("USERID") + "&operation=0");
        // The loop stops at i + 1 < length, so a trailing name with no value is dropped. For
        // example ("OrderID", "b2") appends &OrderID=b2.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // Only BalanceInfo_get goes to the common interface page; every other action goes to the
        // merchant order page.
        String page = action.equals("BalanceInfo_get") ? "/School/CommonInterface.aspx" : "/Sj_Business/BusinessOrders.aspx";
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.Server.PORT + page).openConnection();
        // setDoOutput turns the request into a POST carrying the body written below.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before the reply is read. getInputStream
        // throws IOException on an HTTP error status, and callers pass it on.
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The whole reply is read as UTF-8 and has to be a JSON object; callers take their
            // data from its Result member.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The order as GetMyBOrder names it for its type. */
    static JsonObject order(String id, String name) throws IOException {
        // GetMyBOrder puts the order's record under a key that depends on its type, such as
        // HotelOrder, OrderInfo, takeOrder or FacePayDetail, and the caller names that key.
        return ask("GetMyBOrder", "OrderID", id).getAsJsonObject("Result").getAsJsonObject(name);
    }

    static double balance() throws IOException {
        // The balance is a double, so callers compare before and after values with a 0.001
        // tolerance.
        return ask("BalanceInfo_get").getAsJsonObject("Result").get("Balance").getAsDouble();
    }

    static PopupWindow latestPopup() {
        // Returns the most recently shown popup, so each call has to follow the tap that opened
        // the popup it is meant to read.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Takes the next started intent, fails if it targets another class, and builds and sets up the
     * target from that same intent so its extras arrive as sent.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Polls until the activity has started something. The one-slot array lets the lambda store the
     * intent; the seen[0] != null test stops a later poll from taking another intent once one is
     * found.
     */
    static Intent waitStarted(Activity from) {
        Intent[] seen = new Intent[1];
        waitFor(() -> seen[0] != null || (seen[0] = shadowOf(from).getNextStartedActivity()) != null);
        return seen[0];
    }

    @Test
    public void aHotelRoomIsBookedForThreeNightsThenPaidOnline() throws IOException {
        logIn();
        BSHotelDetailsActivity hotel = Robolectric.buildActivity(BSHotelDetailsActivity.class, new Intent().putExtra("businessid", "m2")).setup().get();
        ListView rooms = hotel.findViewById(R.id.pulltolisview);
        waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2);
        // The picker's result, built here instead of running the picker: check-in, check-out and
        // day count, all as strings.
        Intent dates = new Intent().putExtra("inday", "2099-01-10").putExtra("outday", "2099-01-13").putExtra("days", "3");
        hotel.findViewById(R.id.ll_start_date).performClick();
        // Delivers that result with code 0 against the intent the date tap started.
        shadowOf(hotel).receiveResult(shadowOf(hotel).getNextStartedActivity(), 0, dates); // the picker's answer
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.tv_book).performClick(); // 标准大床房, paid online
        BSHotelSureOrderActivity form = next(hotel, BSHotelSureOrderActivity.class);
        // The default is one room; endsWith skips whatever prefix the label puts before the
        // amount.
        assertTrue(((TextView) form.findViewById(R.id.tv_finalprice)).getText().toString().endsWith("597.0")); // 199 × 3 nights

        // Each popup is answered at position 1. The room count and arrival time popups share the
        // lv_popup id, so each is read from the latest popup right after its tap.
        form.findViewById(R.id.rl_roomnums).performClick();
        ((ListView) latestPopup().getContentView().findViewById(R.id.lv_popup)).performItemClick(null, 1, 1); // 2间
        form.findViewById(R.id.rl_live_time).performClick();
        ((ListView) latestPopup().getContentView().findViewById(R.id.lv_popup)).performItemClick(null, 1, 1); // 20:00
        assertEquals("2间", ((TextView) form.findViewById(R.id.tv_roomnums)).getText().toString());
        // Two rooms for three nights: 199 × 3 × 2 = 1194.0.
        assertEquals("￥1194.0", ((TextView) form.findViewById(R.id.tv_finalprice)).getText().toString());

        ((TextView) form.findViewById(R.id.et_personname)).setText("王小明");
        ((TextView) form.findViewById(R.id.et_phone)).setText("1380000000");
        // A ten-digit phone number is refused with a toast, and the check below shows no order
        // goes out.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800000001");
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting sends the order to the server, so the pay screen starts only after the reply;
        // waitStarted polls for it.
        Intent pay = waitStarted(form);
        assertEquals(BSPayActivity.class.getName(), pay.getComponent().getClassName());
        BSPayParam param = (BSPayParam) pay.getSerializableExtra("payparam");
        assertEquals("1194.0", param.getOrdersumprice());
        assertFalse(pay.getBooleanExtra("isrestpay", true)); // the balance (58.5) is short

        // The stored hotel order is still unpaid (status 0) and keeps the room count, nights,
        // arrival time, date and phone from the form.
        JsonObject stored = order(param.getOrderid(), "HotelOrder");
        assertEquals(0, stored.get("OrderStatus").getAsInt());
        assertEquals(1194, stored.get("TotalAmt").getAsDouble(), 0.001);
        JsonObject stay = stored.getAsJsonObject("HotelDetails");
        assertEquals(2, stay.get("RoomAmount").getAsInt());
        assertEquals(3, stay.get("SumDays").getAsInt());
        assertEquals("20:00", stay.get("BookingTime").getAsString());
        assertEquals("2099-01-10", stay.get("EnterDate").getAsString());
        assertEquals("13800000001", stay.get("Phone").getAsString());

        // a room paid at the hotel: booked, then the orders are shown
        rooms.getAdapter().getView(1, null, rooms).findViewById(R.id.tv_book).performClick();
        // The second room is paid at the hotel: its form submits without going to payment and
        // shows a result dialog instead.
        BSHotelSureOrderActivity later = next(hotel, BSHotelSureOrderActivity.class);
        ((TextView) later.findViewById(R.id.et_personname)).setText("王小明");
        ((TextView) later.findViewById(R.id.et_phone)).setText("13800000001");
        later.findViewById(R.id.btn_submit).performClick();
        // The progress dialog comes first and has no cancel button, so the wait looks at the
        // latest dialog until the result dialog is the latest.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null); // the progress, then the result
        Button orders = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel);
        assertEquals("查看订单", orders.getText().toString());
        // The result dialog's cancel button opens the order list and finishes the form.
        orders.performClick();
        assertEquals(BSOrderListActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
        // The newest order is the pay-at-hotel one: type -4, status 6, and 159 a night for 3
        // nights, 477.
        JsonObject atHotel = newest();
        assertEquals(-4, atHotel.get("OrderType").getAsInt());
        assertEquals(6, atHotel.get("OrderStatus").getAsInt());
        assertEquals(159 * 3, atHotel.get("TotalAmt").getAsDouble(), 0.001);

        // left before the reply: nothing is shown on the gone screen
        rooms.getAdapter().getView(1, null, rooms).findViewById(R.id.tv_book).performClick();
        // Kept as a controller so the form can be destroyed while its request is still open.
        org.robolectric.android.controller.ActivityController<BSHotelSureOrderActivity> left =
                Robolectric.buildActivity(BSHotelSureOrderActivity.class, shadowOf(hotel).getNextStartedActivity()).setup();
        ((TextView) left.get().findViewById(R.id.et_personname)).setText("王小明");
        ((TextView) left.get().findViewById(R.id.et_phone)).setText("13800000001");
        left.get().findViewById(R.id.btn_submit).performClick();
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The form is paused, stopped and destroyed before the reply arrives.
        left.pause().stop().destroy();
        // The progress dialog closes once the reply arrives; that it is still the latest dialog
        // shows no result dialog opened for the destroyed screen.
        waitFor(() -> !progress.isShowing());
        assertEquals(progress, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** From the KTV's deal (g301, 68) through its details to the order form, with the given count. */
    static BSTicketSureOrderActivity dealForm() {
        // The deal screen gets only the merchant id; its deals arrive after setup, hence the wait
        // before the click.
        BSCommonDetailsActivity details = Robolectric.buildActivity(BSCommonDetailsActivity.class, new Intent().putExtra("businessid", "m3")).setup().get();
        ListView deals = details.findViewById(R.id.pulltolisview);
        waitFor(() -> deals.getAdapter() != null && deals.getAdapter().getCount() > 0);
        deals.performItemClick(null, 0, 0);
        BSRTicketDetailsActivity ticket = next(details, BSRTicketDetailsActivity.class);
        ticket.findViewById(R.id.buy).performClick();
        // Each step goes through next, so a wrong screen fails where it happens, not later.
        return next(ticket, BSTicketSureOrderActivity.class);
    }

    @Test
    public void aDealIsBoughtTwiceAndStoredUnpaid() throws IOException {
        logIn();
        BSTicketSureOrderActivity form = dealForm();
        // One tap on add raises the count from 1 to 2, so the total is 68 × 2 = 136.0.
        form.findViewById(R.id.add).performClick();
        assertEquals("2", ((TextView) form.findViewById(R.id.num)).getText().toString());
        assertEquals("￥136.0", ((TextView) form.findViewById(R.id.shangpin_zongjia)).getText().toString());
        form.findViewById(R.id.submit).performClick();
        Intent pay = waitStarted(form);
        assertEquals(BSPayActivity.class.getName(), pay.getComponent().getClassName());
        BSPayParam param = (BSPayParam) pay.getSerializableExtra("payparam");
        assertEquals("136.0", param.getOrdersumprice());
        // Stored as type 10 with two pieces and 136 in total, unpaid (status 0).
        JsonObject stored = order(param.getOrderid(), "OrderInfo");
        assertEquals(10, stored.get("OrderType").getAsInt());
        assertEquals(2, stored.get("SumDetail").getAsInt());
        assertEquals(136, stored.get("TotalAmt").getAsDouble(), 0.001);
        assertEquals(0, stored.get("OrderStatus").getAsInt());
    }

    /** A one-deal order (68) on the pay screen, tried with WeChat and Alipay; then a 2.55 face-pay order paid by balance. */
    @Test
    public void balancePaysAndMarksTheOrderPaidWhileWeChatAndAlipayLeaveItUnpaid() throws IOException {
        logIn();
        BSTicketSureOrderActivity form = dealForm();
        // One deal at 68, submitted as it is.
        form.findViewById(R.id.submit).performClick();
        Intent toPay = waitStarted(form);
        BSPayActivity pay = Robolectric.buildActivity(BSPayActivity.class, toPay).setup().get();
        String id = ((BSPayParam) toPay.getSerializableExtra("payparam")).getOrderid();
        // The balance is read before any attempt, to show that neither WeChat nor Alipay changes
        // it.
        double before = balance();
        // WeChat (the first choice): its prepay fields go to WeChat, which answers unpaid; the screen stays
        pay.findViewById(R.id.pay).performClick();
        // The first pay tap uses WeChat; the test waits until from reads bspay in preferences,
        // which marks the hand-off, then checks that the pay screen is still open and the order
        // unpaid.
        waitFor(() -> "bspay".equals(com.selbeza.reliable.utils.PreferenceUtil.getPreferenceUtil().getString("from")));
        assertFalse(pay.isFinishing());
        assertEquals(0, order(id, "OrderInfo").get("OrderStatus").getAsInt());
        // tap picks the Alipay row. This attempt ends on the result screen with issuccess false
        // and finishes the pay screen, while the order and balance stay as they were.
        tap(pay.findViewById(R.id.rl_mine_order_form_alipay));
        pay.findViewById(R.id.pay).performClick();
        Intent result = waitStarted(pay);
        assertEquals(BSPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("issuccess", true));
        assertTrue(pay.isFinishing());
        assertEquals(0, order(id, "OrderInfo").get("OrderStatus").getAsInt());
        assertEquals(before, balance(), 0.001);

        // a small face-pay order: the balance pays it
        JsonObject made = ask("CreateFacePayOrder", "ID", "fp5", "CostAmount", "3", "OutAmount", "0");
        String small = made.get("Result").getAsString();
        BSPayParam param = new BSPayParam();
        param.setOrderid(small);
        param.setOrdersumprice("2.55");
        // The pay screen is built by hand with isrestpay true and the earlier balance as rest, as
        // an order form would send them.
        Intent again = new Intent().putExtra("payparam", param).putExtra("isrestpay", true).putExtra("rest", String.valueOf(before));
        BSPayActivity payAgain = Robolectric.buildActivity(BSPayActivity.class, again).setup().get();
        tap(payAgain.findViewById(R.id.rl_mine_order_form_rest));
        payAgain.findViewById(R.id.pay).performClick();
        Intent done = waitStarted(payAgain);
        assertTrue(done.getBooleanExtra("issuccess", false));
        assertTrue(payAgain.isFinishing());
        BSPayResultActivity shown = Robolectric.buildActivity(BSPayResultActivity.class, done).setup().get();
        assertEquals("支付成功", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        // The balance drops by exactly 2.55, and the face-pay record moves to status 2 with a pay
        // time.
        assertEquals(before - 2.55, balance(), 0.001);
        JsonObject paid = order(small, "FacePayDetail");
        assertEquals(2, paid.get("OrderStatus").getAsInt());
        assertFalse(paid.get("PayTime").getAsString().isEmpty());
    }

    /** The restaurant m5's menu for one way of ordering, with one 宫保鸡丁 (28, box 1) in the cart, checked out. */
    static Intent checkout(int restaurant) {
        // Only the merchant id and name are set on the pay parameter; the menu loads the dishes
        // itself.
        BSPayParam shop = new BSPayParam();
        shop.setBsid("m5");
        shop.setBsname("川味小馆");
        MealListActivity menu = Robolectric.buildActivity(MealListActivity.class,
                new Intent().putExtra("payparam", shop).putExtra("restaurant", restaurant)).setup().get();
        ListView dishes = menu.findViewById(R.id.lv_right);
        // Waits for more than one row, since the dish used is at position 1.
        waitFor(() -> dishes.getAdapter() != null && dishes.getAdapter().getCount() > 1);
        // Adds one of that dish to the cart and checks out. The started intent is returned
        // unbuilt, so each caller can check its class and extras first.
        dishes.getAdapter().getView(1, null, dishes).findViewById(R.id.iv_add).performClick();
        menu.findViewById(R.id.btn_jiesuan).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The newest of the user's merchant orders. */
    static JsonObject newest() throws IOException {
        // Status 0 with page 1 and size 1 asks for a single order across all states; callers take
        // it as the newest.
        return ask("GetMyBOrderList", "OrderStatus", "0", "dataindex", "1", "datasize", "1").getAsJsonArray("Result").get(0).getAsJsonObject();
    }

    @Test
    public void foodIsOrderedForDeliveryAtATableAndBooked() throws IOException {
        logIn();
        // takeaway: the default address and the first delivery time come from the replacement
        Intent takeaway = checkout(1);
        assertEquals(MealTakeawayOrderFormActivity.class.getName(), takeaway.getComponent().getClassName());
        assertEquals("33.0", takeaway.getStringExtra("sumamount")); // 28 + box 1 + delivery 4
        MealTakeawayOrderFormActivity form = Robolectric.buildActivity(MealTakeawayOrderFormActivity.class, takeaway).setup().get();
        TextView receiver = form.findViewById(R.id.receiver_name);
        TextView time = form.findViewById(R.id.tv_time);
        // Waits for the default address and the first delivery time, both filled in from replies.
        waitFor(() -> receiver.getText().length() > 0 && time.getText().length() > 0);
        // another of the user's addresses, from the address list
        form.findViewById(R.id.rl_address).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        // order=selectAddress opens the address list as a picker.
        assertEquals("selectAddress", pick.getStringExtra("order"));
        AddressManagerListActivity addresses = Robolectric.buildActivity(AddressManagerListActivity.class, pick).setup().get();
        PullToRefreshListView addressRows = addresses.findViewById(R.id.pulltolisview);
        waitFor(() -> addressRows.getRefreshableView().getAdapter().getCount() > 3); // header, rows, footer
        // This adapter is the header-wrapped one, so position 0 is the header and 2 is the second
        // address.
        SelfAddress second = (SelfAddress) addressRows.getRefreshableView().getAdapter().getItem(2);
        addressRows.getRefreshableView().performItemClick(null, 2, 2);
        assertTrue(addresses.isFinishing());
        // The list finishes with the picked address as its result, handed to the form by
        // receiveResult.
        shadowOf(form).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("a1", second.getRSID()); // the default (a2) comes first
        assertEquals("城南商圈桃园小区3栋502室", ((TextView) form.findViewById(R.id.receiver_address)).getText().toString());
        form.findViewById(R.id.sure_order_form_pay).performClick();
        Intent pay = waitStarted(form);
        assertEquals(BSPayActivity.class.getName(), pay.getComponent().getClassName());
        // The stored takeaway keeps the 33 total, status 0, the delivery time shown and the picked
        // address's detail part.
        JsonObject delivery = order(((BSPayParam) pay.getSerializableExtra("payparam")).getOrderid(), "takeOrder");
        assertEquals(33, delivery.get("TotalAmt").getAsDouble(), 0.001);
        assertEquals(0, delivery.get("OrderStatus").getAsInt());
        assertEquals(time.getText().toString(), delivery.getAsJsonObject("ReceiveAddress").get("HReceiveTime").getAsString());
        assertEquals("3栋502室", delivery.getAsJsonObject("ReceiveAddress").get("DetailAddress").getAsString());

        // at a table: no box or delivery fee, a table number, then the result screen
        Intent atTable = checkout(2);
        assertEquals("28.0", atTable.getStringExtra("sumamount"));
        MealOrderOrderFormActivity table = Robolectric.buildActivity(MealOrderOrderFormActivity.class, atTable).setup().get();
        table.findViewById(R.id.sure_order_form_pay).performClick();
        // Submitting without a table number gives a toast and nothing more.
        assertEquals("请填写桌号", ShadowToast.getTextOfLatestToast());
        ((TextView) table.findViewById(R.id.et_tableno)).setText("12");
        table.findViewById(R.id.sure_order_form_pay).performClick();
        // Dine-in orders go to the result screen, not to payment; the newest order then has type
        // -2, table 12 and 28 in total.
        assertEquals(BSOrderResultActivity.class.getName(), waitStarted(table).getComponent().getClassName());
        JsonObject dineIn = newest();
        assertEquals(-2, dineIn.get("OrderType").getAsInt());
        assertEquals("12", dineIn.get("TableName").getAsString());
        assertEquals(28, dineIn.get("TotalAmt").getAsDouble(), 0.001);

        // booked: a time from the restaurant's list, the party and a contact
        {
            // Booking, mode 3. The time popup is filled after it opens, so the wait is on its
            // adapter before a row is picked.
            MealBookOrderFormActivity book = Robolectric.buildActivity(MealBookOrderFormActivity.class, checkout(3)).setup().get();
            book.findViewById(R.id.rl_date_time).performClick();
            ListView times = latestPopup().getContentView().findViewById(R.id.lv_popup);
            waitFor(() -> times.getAdapter().getCount() > 0);
            times.performItemClick(null, 0, 0);
            String at = ((TextView) book.findViewById(R.id.tv_booktime)).getText().toString();
            ((TextView) book.findViewById(R.id.et_personnums)).setText("4");
            ((TextView) book.findViewById(R.id.et_personname)).setText("王小明");
            ((TextView) book.findViewById(R.id.et_phone)).setText("13800000001");
            book.findViewById(R.id.sure_order_form_pay).performClick();
            assertEquals(BSOrderResultActivity.class.getName(), waitStarted(book).getComponent().getClassName());
            // Booking details sit under Order.MeiShiBookInfo and keep the chosen time and a party
            // of 4.
            JsonObject booked = order(newest().get("OrderID").getAsString(), "Order").getAsJsonObject("MeiShiBookInfo");
            assertEquals(at, booked.get("BookingTime").getAsString());
            assertEquals(4, booked.get("PeopleAmount").getAsInt());
        }
    }

    @Test
    public void facePayTakesTheRestaurantsDiscountOffTheIncludedPartAndIsPaid() throws IOException {
        logIn();
        BSRestaurantDetailsActivity details = Robolectric.buildActivity(BSRestaurantDetailsActivity.class, new Intent().putExtra("businessid", "m5")).setup().get();
        TextView name = details.findViewById(R.id.shangjia_name);
        waitFor(() -> name.getText().length() > 0);
        details.findViewById(R.id.shangjia_youhuishanfu).performClick();
        ShangJiaYouHuiShanFuActivity face = next(details, ShangJiaYouHuiShanFuActivity.class);
        TextView rule = face.findViewById(R.id.tv_onsale);
        waitFor(() -> rule.getText().length() > 0);
        // m5's discount shows as 8.5折.
        assertEquals("8.5折", rule.getText().toString());
        face.findViewById(R.id.ll_title_right).performClick(); // how the discount is worked out
        Activity description = next(face, com.selbeza.reliable.business.activity.ShangJiaDescriptionActivity.class);
        assertEquals("优惠说明", ((TextView) description.findViewById(R.id.tv_title_center_text)).getText().toString());
        description.findViewById(R.id.ll_title_left).performClick();
        assertTrue(description.isFinishing());
        ((TextView) face.findViewById(R.id.et_costall)).setText("4");
        ((TextView) face.findViewById(R.id.et_nojoincost)).setText(".");
        // The excluded-amount field turns a bare dot into 0.
        assertEquals("0.", ((TextView) face.findViewById(R.id.et_nojoincost)).getText().toString());
        ((TextView) face.findViewById(R.id.et_nojoincost)).setText("1");
        // 3 takes the discount: 0.45 off, 3.55 to pay
        assertTrue(((TextView) face.findViewById(R.id.tv_onsale_result)).getText().toString().endsWith("0.45"));
        // Only the included part is discounted: 3 × 0.15 = 0.45 off, and 1 + 3 × 0.85 = 3.55 to
        // pay.
        assertTrue(((TextView) face.findViewById(R.id.tv_finalprice1)).getText().toString().endsWith("3.55"));
        // pay once the balance reply is in: the order reply reads it to offer the balance
        waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(face, "rest") != null);
        face.findViewById(R.id.pay).performClick();
        Intent toPay = waitStarted(face);
        // With the balance known, the pay screen is started with the balance offered.
        assertTrue(toPay.getBooleanExtra("isrestpay", false));
        String id = ((BSPayParam) toPay.getSerializableExtra("payparam")).getOrderid();
        JsonObject stored = order(id, "FacePayDetail");
        // The stored face-pay order keeps the full 4 spent and the 3.55 actually due.
        assertEquals(4, stored.get("Totalconsumption").getAsDouble(), 0.001);
        assertEquals(3.55, stored.get("Actualpay").getAsDouble(), 0.001);
        double before = balance();

        BSPayActivity pay = Robolectric.buildActivity(BSPayActivity.class, toPay).setup().get();
        tap(pay.findViewById(R.id.rl_mine_order_form_rest));
        pay.findViewById(R.id.pay).performClick();
        assertTrue(waitStarted(pay).getBooleanExtra("issuccess", false));
        // Paying by balance finishes the face-pay screen too, and moves the order to status 2.
        assertTrue(face.isFinishing());
        assertEquals(2, order(id, "FacePayDetail").get("OrderStatus").getAsInt());
        // The balance drops by exactly the amount paid.
        assertEquals(before - 3.55, balance(), 0.001);
    }

    /**
     * Taps confirm on the latest dialog, so it has to come right after the tap that raised the
     * confirmation.
     */
    static void confirm() {
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.confirm).performClick();
    }

    /** The order's state in the replacement, whatever name its details go under. */
    static String status(String id) {
        // Returns the OrderStatus of the first object under Result that has one, whatever its key;
        // with none, Result's own OrderStatus is read. IOException becomes unchecked so this can
        // run inside waitFor lambdas.
        try {
            JsonObject r = ask("GetMyBOrder", "OrderID", id).getAsJsonObject("Result");
            for (String k : r.keySet()) {
                if (r.get(k).isJsonObject() && r.getAsJsonObject(k).has("OrderStatus")) {
                    return r.getAsJsonObject(k).get("OrderStatus").getAsString();
                }
            }
            return r.get("OrderStatus").getAsString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void myOrdersByStateOpenTheirDetailsWhereTheyAreUrgedArrivedAndCancelled() throws IOException {
        logIn();
        // Creates an unpaid g302 deal directly on the server; Result holds the new order id.
        String unpaid = ask("CreateCouponOrder", "BusinessID", "m3", "GoodsID", "g302", "Num", "1").get("Result").getAsString();
        BSOrderListActivity list = Robolectric.buildActivity(BSOrderListActivity.class).setup().get();
        PullToRefreshListView rows = list.findViewById(R.id.bs_order_list);
        // The list's adapter is wrapped for its header. The wrapped one is captured once, so the
        // screen has to refill it when the state filter changes.
        ListAdapter shown = ((HeaderViewListAdapter) rows.getRefreshableView().getAdapter()).getWrappedAdapter();
        // One page shows at most ten orders, so the expected count is capped at 10.
        int all = Math.min(10, ask("GetMyBOrderList", "OrderStatus", "0", "dataindex", "1", "datasize", "10").getAsJsonArray("Result").size());
        waitFor(() -> shown.getCount() == all);
        // an unpaid deal: its details take it to payment
        list.findViewById(R.id.bs_order_wait_pay).performClick();
        // Filter 2 lists unpaid orders, whose items report status 0.
        int toPay = ask("GetMyBOrderList", "OrderStatus", "2", "dataindex", "1", "datasize", "10").getAsJsonArray("Result").size();
        // toPay < all and the first item's status 0 show the filtered page has replaced the full
        // one, not just matched its size.
        waitFor(() -> shown.getCount() == toPay && toPay < all && ((BSRCOrder) shown.getItem(0)).getOrderStatus() == 0);
        int fresh = -1;
        for (int i = 0; i < shown.getCount(); i++) {
            // Finds the new order's position; -1 would remain if it were not listed.
            fresh = unpaid.equals(((BSRCOrder) shown.getItem(i)).getOrderID()) ? i : fresh;
        }
        // Rows in the list view count from 1, since its header is position 0, hence fresh + 1.
        rows.getRefreshableView().performItemClick(null, fresh + 1, fresh + 1);
        BSTCOrderDetailsActivity deal = next(list, BSTCOrderDetailsActivity.class);
        View payDeal = deal.findViewById(R.id.pay);
        TextView dealName = deal.findViewById(R.id.tv_name);
        waitFor(() -> "中包畅唱套餐".equals(dealName.getText().toString()) && payDeal.getVisibility() == View.VISIBLE);
        payDeal.performClick();
        Intent toPayDeal = shadowOf(deal).getNextStartedActivity();
        assertEquals(BSPayActivity.class.getName(), toPayDeal.getComponent().getClassName());
        assertEquals(unpaid, ((BSPayParam) toPayDeal.getSerializableExtra("payparam")).getOrderid());
        // The pay parameter carries the new order's id and its 158.0 price.
        assertEquals("158.0", ((BSPayParam) toPayDeal.getSerializableExtra("payparam")).getOrdersumprice());

        list.findViewById(R.id.bs_order_wait_use).performClick();
        int toUse = ask("GetMyBOrderList", "OrderStatus", "4", "dataindex", "1", "datasize", "10").getAsJsonArray("Result").size();
        // Filter 4 lists orders waiting to be used; a first item with a status other than 0 shows
        // the unpaid page is gone.
        waitFor(() -> shown.getCount() == toUse && toUse < all && ((BSRCOrder) shown.getItem(0)).getOrderStatus() != 0);
        int b2 = -1;
        int b3 = -1;
        for (int i = 0; i < shown.getCount(); i++) {
            b2 = "b2".equals(((BSRCOrder) shown.getItem(i)).getOrderID()) ? i : b2;
            b3 = "b3".equals(((BSRCOrder) shown.getItem(i)).getOrderID()) ? i : b3;
        }
        // b2 is the takeaway still being delivered, b3 the hotel stay.
        assertEquals("等待送达", ((TextView) shown.getView(b2, null, rows).findViewById(R.id.bs_goodsstatus)).getText().toString());

        // the takeaway on its way: urged, then its arrival confirmed (rows count from 1: the list's header is 0)
        rows.getRefreshableView().performItemClick(null, b2 + 1, b2 + 1);
        BSTAOrderDetailsActivity takeaway = next(list, BSTAOrderDetailsActivity.class);
        TextView cuidan = takeaway.findViewById(R.id.tv_cuidan);
        TextView oper = takeaway.findViewById(R.id.tv_taoper);
        // The arrival button is filled in only once the details have loaded.
        waitFor(() -> "确认送达".equals(oper.getText().toString()));
        cuidan.performClick();
        // Urging asks for confirmation in a dialog; afterwards the server holds b2 at status 9.
        confirm();
        waitFor(() -> "已催单".equals(cuidan.getText().toString()));
        assertEquals("9", status("b2"));
        oper.performClick();
        // Confirming the arrival moves b2 to status 3, and the button turns to commenting.
        confirm();
        waitFor(() -> "去评价".equals(oper.getText().toString()));
        assertEquals("3", status("b2"));
        takeaway.findViewById(R.id.tv_tabtn).performClick(); // 再来一单: the restaurant's menu again
        Intent again = shadowOf(takeaway).getNextStartedActivity();
        assertEquals(MealListActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("m5", ((BSPayParam) again.getSerializableExtra("payparam")).getBsid());

        // the hotel stay waiting for the hotel: cancelled, the balance paid back
        double before = balance();
        // The balance was read just before, to measure the refund.
        rows.getRefreshableView().performItemClick(null, b3 + 1, b3 + 1);
        BSHWPOrderDetailsActivity hotel = next(list, BSHWPOrderDetailsActivity.class);
        TextView hoper = hotel.findViewById(R.id.tv_hoper);
        waitFor(() -> "取消订单".equals(hoper.getText().toString()));
        hoper.performClick();
        TextView third = hotel.findViewById(R.id.tv_three3);
        // Cancelling b3 moves it to status 24 and puts its 199 back on the balance.
        waitFor(() -> "取消订单".equals(third.getText().toString()) && "24".equals(status("b3")));
        assertEquals(before + 199, balance(), 0.001);
    }

    @Test
    public void aPaidDealShowsItsCodesAndIsRefundedAndADineInOrderIsCancelled() throws IOException {
        logIn();
        String id = ask("CreateCouponOrder", "BusinessID", "m1", "GoodsID", "g101", "Num", "1").get("Result").getAsString();
        // Pays the order from the balance on the server, so the details open as already paid.
        ask("PayOrder", "paytype", "YuePay", "OrderID", id);
        double paid = balance();
        BSTCOrderDetailsActivity deal = Robolectric.buildActivity(BSTCOrderDetailsActivity.class, new Intent().putExtra("orderid", id)).setup().get();
        TextView refund = deal.findViewById(R.id.btn_tcoper);
        // A paid deal's action button reads as a refund; startsWith checks only its first
        // character.
        waitFor(() -> refund.getText().toString().startsWith("退"));
        deal.findViewById(R.id.rl_unuse).performClick();
        BSRTicketQRCodeActivity codes = next(deal, BSRTicketQRCodeActivity.class);
        ListView codeList = codes.findViewById(R.id.lv_code);
        // One deal bought, one code; its text matches the first entry of the order's CodeList.
        assertEquals(1, codeList.getAdapter().getCount());
        assertEquals(ask("GetMyBOrder", "OrderID", id).getAsJsonObject("Result").getAsJsonArray("CodeList").get(0).getAsJsonObject().get("OrderCode").getAsString(),
                ((TextView) codeList.getAdapter().getView(0, null, codeList).findViewById(R.id.tv_code)).getText().toString());
        refund.performClick();
        confirm();
        // The refund moves the order to status 24 and hides the unused-codes row; the balance
        // gains g101's 49.
        waitFor(() -> "24".equals(status(id)) && deal.findViewById(R.id.rl_unuse).getVisibility() == View.GONE);
        assertEquals(paid + 49, balance(), 0.001);

        // The dishes go as one JSON string in a single form field, which ask URL-encodes.
        String dish = "[{\"GoodsID\":\"d3\",\"Num\":2}]";
        String dineIn = ask("CreatePointOrder", "BusinessID", "m5", "TableName", "3", "OrderDetails", dish).get("Result").getAsString();
        BSOOrderDetailsActivity table = Robolectric.buildActivity(BSOOrderDetailsActivity.class, new Intent().putExtra("orderid", dineIn)).setup().get();
        TextView oper = table.findViewById(R.id.tv_ooper);
        waitFor(() -> "取消订单".equals(oper.getText().toString()));
        oper.performClick();
        confirm();
        TextView two = table.findViewById(R.id.tv_two2);
        waitFor(() -> "订单取消".equals(two.getText().toString()));
        // A cancelled dine-in order ends at status 18.
        assertEquals("18", status(dineIn));
    }

    @Test
    public void aFinishedOrderIsCommentedAndTheCommentJoinsTheMerchants() {
        logIn();
        BSOOrderDetailsActivity table = Robolectric.buildActivity(BSOOrderDetailsActivity.class, new Intent().putExtra("orderid", "b4")).setup().get();
        View comment = table.findViewById(R.id.tv_pingjia);
        // b4 is done, so its third step offers 评价.
        waitFor(() -> "评价".equals(((TextView) table.findViewById(R.id.tv_three3)).getText().toString()));
        comment.performClick();
        BSCommentActivity form = next(table, BSCommentActivity.class);
        assertEquals("川味小馆", ((TextView) form.findViewById(R.id.tv_goods_name)).getText().toString());
        // The fourth star, shown later on the comment list as 4.0分.
        form.findViewById(R.id.goodsStar4).performClick();
        TextView text = form.findViewById(R.id.ect_content);
        text.setText("好吃");
        form.findViewById(R.id.tv_submit).performClick();
        // Two characters are refused: a comment needs at least four.
        assertEquals("至少评论4个字", ShadowToast.getTextOfLatestToast());
        text.setText("鱼香肉丝很下饭");
        form.findViewById(R.id.tv_submit).performClick();
        // The longer comment is accepted, the form finishes, and b4 moves to status 2.
        waitFor(form::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", status("b4"));

        BSCommentListActivity all = Robolectric.buildActivity(BSCommentListActivity.class, new Intent().putExtra("businessId", "m5")).setup().get();
        PullToRefreshListView rows = all.findViewById(R.id.pulltolisview);
        ListAdapter shown = ((HeaderViewListAdapter) rows.getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> shown.getCount() > 0);
        // The new comment comes first, since the list is newest first.
        View newest = shown.getView(0, null, rows);
        assertEquals("鱼香肉丝很下饭", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("4.0分", ((TextView) newest.findViewById(R.id.evaluate_pingjia)).getText().toString());
    }

    /**
     * Broadcasts the push action with its alert and, when given, the extra JSON, then polls the
     * application for the activity the receiver starts.
     */
    static Intent pushed(String action, String extra) {
        Intent push = new Intent(action).putExtra("cn.jpush.android.ALERT", "您有新的消息"); // JPush always sends the alert text
        if (extra != null) {
            push.putExtra("cn.jpush.android.EXTRA", extra);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        Intent[] seen = new Intent[1];
        waitFor(() -> seen[0] != null || (seen[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return seen[0];
    }

    @Test
    public void aPushOpensItsOrderThePaymentItAsksForOrTheApp() throws IOException {
        logIn();
        // An opened notice with OrderType 1 opens the takeaway details for its order, flagged as
        // coming from a push.
        Intent details = pushed("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"OrderType\":\"1\",\"OrderID\":\"b2\"}");
        assertEquals(BSTAOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("b2", details.getStringExtra("orderid"));
        assertTrue(details.getBooleanExtra("push", false));
        BSTAOrderDetailsActivity takeaway = Robolectric.buildActivity(BSTAOrderDetailsActivity.class, details).setup().get();
        TextView oper = takeaway.findViewById(R.id.tv_taoper);
        waitFor(() -> oper.getText().length() > 0);

        double rest = balance();
        // A received push with paymentTuneUpType 1 starts a payment screen for its order code and
        // amount.
        Intent pay = pushed("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                "{\"paymentTuneUpType\":\"1\",\"orderCode\":\"P100\",\"total_fee\":\"20\"}");
        assertEquals(SMPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("P100", pay.getStringExtra("ordercode"));
        assertEquals("20", pay.getStringExtra("sumprice"));
        // isrestpay is true exactly when the balance covers the 20; the default is the opposite of
        // the expected value, so a missing extra fails.
        assertEquals(rest >= 20, pay.getBooleanExtra("isrestpay", !(rest >= 20)));

        Intent app = pushed("cn.jpush.android.intent.NOTIFICATION_OPENED", null); // a plain notice
        // With no extra, opening the notice goes to the main screen.
        assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());
    }

    @Test
    public void aBookedTableAndAPayAtHotelStayAreCancelledAndAFacePayShowsWhatWasPaid() throws IOException {
        logIn();
        // Each order below is created directly on the server; Result holds its id.
        String booked = ask("CreateBookOrder", "BusinessID", "m5", "BookingTime", "19:00", "PeopleAmount", "2", "LinkMan", "王小明",
                "Phone", "13800000001", "OrderDetails", "[{\"GoodsID\":\"d1\",\"Num\":1}]").get("Result").getAsString();
        BSBKOrderDetailsActivity book = Robolectric.buildActivity(BSBKOrderDetailsActivity.class, new Intent().putExtra("orderid", booked)).setup().get();
        TextView cancelBook = book.findViewById(R.id.tv_taoper);
        waitFor(() -> "取消订单".equals(cancelBook.getText().toString()));
        cancelBook.performClick();
        confirm();
        TextView bookState = book.findViewById(R.id.tv_two2);
        waitFor(() -> "订单已取消".equals(bookState.getText().toString()));
        // A cancelled booking ends at status 18.
        assertEquals("18", status(booked));

        String stay = ask("CreateHotelOrder", "BusinessID", "m2", "GoodsID", "g202", "RoomAmount", "1", "BookingTime", "18:00", "EnterDate", "2099-01-10",
                "LeaveDate", "2099-01-11", "SumDays", "1", "LinkMan", "王小明", "Phone", "13800000001").get("Result").getAsString();
        BSHFPOrderDetailsActivity hotel = Robolectric.buildActivity(BSHFPOrderDetailsActivity.class, new Intent().putExtra("orderid", stay)).setup().get();
        TextView cancelStay = hotel.findViewById(R.id.tv_hoper);
        waitFor(() -> "取消订单".equals(cancelStay.getText().toString()));
        // Pay-at-hotel stays are type -4.
        assertEquals("-4", ask("GetMyBOrder", "OrderID", stay).getAsJsonObject("Result").getAsJsonObject("HotelOrder").get("OrderType").getAsString());
        cancelStay.performClick();
        confirm();
        TextView stayState = hotel.findViewById(R.id.tv_two2);
        waitFor(() -> "取消订单".equals(stayState.getText().toString()));
        // A cancelled stay also ends at status 18.
        assertEquals("18", status(stay));

        // A face-pay order for fp1 with 120 spent and 10 excluded; the user pays 120 − 20 = 100.
        String face = ask("CreateFacePayOrder", "ID", "fp1", "CostAmount", "120", "OutAmount", "10").get("Result").getAsString();
        BSFOrderDetailsActivity paid = Robolectric.buildActivity(BSFOrderDetailsActivity.class, new Intent().putExtra("orderid", face)).setup().get();
        TextView total = paid.findViewById(R.id.tv_finalprice);
        waitFor(() -> total.getText().length() > 0);
        assertEquals("消费金额：120.00", ((TextView) paid.findViewById(R.id.tv_costprice)).getText().toString());
        assertEquals("用户支付：100.00", total.getText().toString()); // 110 takes part: 10 off each whole 50
    }

    /** The flash sale's buy button on the morning item named, then its order form submitted. */
    static BSTicketSureOrderActivity flashSaleForm(String name) {
        // Reads the screen's default tab; every row is rendered, and the row with the given name
        // has its buy button tapped.
        BSLimitedListActivity sale = Robolectric.buildActivity(BSLimitedListActivity.class).setup().get();
        ListView items = sale.findViewById(R.id.pulltolisview);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 1);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(R.id.tv_buy).performClick();
            }
        }
        // The form is submitted at once, and the caller checks for the toast or the pay screen.
        BSTicketSureOrderActivity form = next(sale, BSTicketSureOrderActivity.class);
        form.findViewById(R.id.submit).performClick();
        return form;
    }

    @Test
    public void aFlashSaleItemIsBoughtWhileItLasts() throws IOException {
        logIn();
        BSTicketSureOrderActivity soldOut = flashSaleForm("KTV早场2小时"); // 10 of 10 sold
        waitFor(() -> "抢购告罄".equals(ShadowToast.getTextOfLatestToast()));
        // A sold-out item gives only a toast; no screen is started.
        assertEquals(null, shadowOf(soldOut).getNextStartedActivity());

        BSTicketSureOrderActivity form = flashSaleForm("炸酱面单人餐");
        Intent pay = waitStarted(form);
        assertEquals(BSPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject stored = ask("GetMyBOrder", "OrderID", ((BSPayParam) pay.getSerializableExtra("payparam")).getOrderid()).getAsJsonObject("Result");
        // Flash-sale orders are stored as type 12, at 9.9.
        assertEquals(12, stored.getAsJsonObject("OrderInfo").get("OrderType").getAsInt());
        assertEquals(9.9, stored.getAsJsonObject("OrderInfo").get("TotalAmt").getAsDouble(), 0.001);
        assertEquals(21, stored.getAsJsonObject("Detail").get("SoldNum").getAsInt()); // 20 sold before
    }
    @Test
    public void aTakeawayTheRestaurantHasTakenIsReturned() {
        logIn("13800000003", "123456"); // b5: taken by the restaurant (8)
        BSTAOrderDetailsActivity takeaway = Robolectric.buildActivity(BSTAOrderDetailsActivity.class, new Intent().putExtra("orderid", "b5")).setup().get();
        TextView oper = takeaway.findViewById(R.id.tv_taoper);
        TextView state = takeaway.findViewById(R.id.tv_tastatus);
        // The return button appears once the details say the restaurant has taken the order.
        waitFor(() -> "退单".equals(oper.getText().toString()));
        assertEquals("商家已接单", state.getText().toString());
        oper.performClick();
        confirm();
        // Returning moves b5 to status 13 and hides the button while keeping its space
        // (INVISIBLE).
        waitFor(() -> "退单中".equals(state.getText().toString()));
        assertEquals("退单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("退单申请中", ((TextView) takeaway.findViewById(R.id.tv_three3)).getText().toString());
        assertEquals(View.INVISIBLE, oper.getVisibility());
        assertEquals("13", status("b5"));
    }

    @Test
    public void aPayAtHotelStayWaitingForPaymentIsPaidByBalanceFromItsDetails() throws IOException {
        // b6: 159 unpaid, a balance of 200, made now: an order past its time to pay can't be paid
        restartBackendWith(data -> {
            // The server restarts with b6's CreateTime set to now, in the format shown.
            for (com.google.gson.JsonElement o : data.getAsJsonArray("bsOrders")) {
                if ("b6".equals(o.getAsJsonObject().get("OrderID").getAsString())) {
                    o.getAsJsonObject().addProperty("CreateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date()));
                }
            }
        });
        logIn("13800000003", "123456");
        org.robolectric.android.controller.ActivityController<BSHFPOrderDetailsActivity> shown =
                Robolectric.buildActivity(BSHFPOrderDetailsActivity.class, new Intent().putExtra("orderid", "b6")).setup();
        BSHFPOrderDetailsActivity hotel = shown.get();
        TextView state = hotel.findViewById(R.id.tv_horderstatus);
        // Waits until the details show the unpaid state.
        waitFor(() -> "待付款".equals(state.getText().toString()));
        // 去支付 offers the balance once the balance reply is in
        Intent[] toPay = new Intent[1];
        // Taps 去支付 on each poll until the started intent offers the balance; intents started
        // before the balance reply are taken and dropped.
        waitFor(() -> {
            hotel.findViewById(R.id.tv_hbtn).performClick();
            toPay[0] = shadowOf(hotel).getNextStartedActivity();
            return toPay[0].getBooleanExtra("isrestpay", false);
        });
        assertEquals(BSPayActivity.class.getName(), toPay[0].getComponent().getClassName());
        BSPayParam param = (BSPayParam) toPay[0].getSerializableExtra("payparam");
        assertEquals("b6", param.getOrderid());
        // 159.0 is b6's price.
        assertEquals("159.0", param.getOrdersumprice());
        BSPayActivity pay = Robolectric.buildActivity(BSPayActivity.class, toPay[0]).setup().get();
        assertEquals("城南快捷酒店", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        tap(pay.findViewById(R.id.rl_mine_order_form_rest));
        pay.findViewById(R.id.pay).performClick();
        assertTrue(waitStarted(pay).getBooleanExtra("issuccess", false));
        assertTrue(pay.isFinishing());
        // 200 − 159 = 41 is left, and b6 moves to status 6.
        assertEquals(41, balance(), 0.001);
        assertEquals("6", status("b6"));
        shown.pause().resume(); // back on the details: waiting for the hotel
        // After resuming, the details reload to show the stay waiting for the hotel and paid by
        // balance.
        waitFor(() -> "等待商家接单".equals(state.getText().toString()));
        assertEquals("余额支付", ((TextView) hotel.findViewById(R.id.tv_hpayway)).getText().toString());
    }
}
