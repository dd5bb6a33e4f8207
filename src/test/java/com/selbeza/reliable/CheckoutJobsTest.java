/*
 * Drives the checkout and payment screens end to end under Robolectric against the backend
 * replacement. Each test logs in, clicks real views and follows every started intent by building
 * the next activity from it. It then checks both the screen text and the replacement's state, read
 * back by posting to its endpoints. Pickers a screen starts for a result go through pick, which
 * must run right after the click that starts them. The backend is restarted before each test, so
 * the fixed amounts hold: a balance of 58.50 and O1 as the only unpaid order.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.coupon.activity.UnuseCouponListActivity;
import com.selbeza.reliable.mine.activity.PayCodeActivity;
import com.selbeza.reliable.mine.activity.PayImageActivity;
import com.selbeza.reliable.activity.ChooseSelfTimeActivity;
import com.selbeza.reliable.activity.ChooseZTAddrListActivity;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.address.activity.GetSelfAddrActivity;
import com.selbeza.reliable.mine.oderform.activity.ChooseTimeActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormDetailsActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormSendDateActivity;
import com.selbeza.reliable.mine.oderform.activity.SureOrderFormActivity;
import com.selbeza.reliable.mine.oderform.pay.SMPayActivity;
import com.selbeza.reliable.mine.oderform.pay.SMPayResultActivity;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.selbeza.reliable.CartJobsTest.cartLines;
import static com.selbeza.reliable.CartJobsTest.post;
import static com.selbeza.reliable.CartJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checking out the cart and paying orders through the real screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest extends Screens {

    /** o1: 2 x 苏打饼干 8.50 and 3.00 delivery, unpaid. */
    static final String O1 = "SM20261215102000o1";

    /**
     * Restarts the replacement before every test, so amounts changed by an earlier test's payments
     * or orders do not carry into the next test's assertions.
     */
    @Before
    public void freshBackend() {
        backend.Server.stop();
        backend.Server.start();
        AppUtils.getApplication().setUniversityid("1");
    }

    /**
     * Looks the id up from the window's decor view, so any view in the activity's content is
     * found.
     */
    static String text(Activity a, int id) {
        return CartJobsTest.text(a.getWindow().getDecorView(), id);
    }

    /**
     * Asks the replacement for the logged-in user's balance using the stored user id and token,
     * and reads Result.Balance; callers compare it as a double with a 0.001 tolerance.
     */
    static double balance() {
        JsonObject r = post("/School/CommonInterface.aspx", "action", "BalanceInfo_get", "operation", "0",
                "userid", AppUtils.getUserInfo("USERID"), "Token", AppUtils.getUserInfo("TOKEN"));
        return r.getAsJsonObject("Result").get("Balance").getAsDouble();
    }

    /** The logged-in user's unpaid orders in the replacement. */
    static int unpaidOrders() {
        // OrderStatus 0 selects unpaid orders and the count is the size of Result.data: 1 after a
        // fresh start (O1), and 2 once a checkout places a new order.
        JsonObject r = post("/ApiOrder/OrderInfo.aspx", "action", "GetOrderList", "OrderStatus", "0",
                "Token", AppUtils.getUserInfo("TOKEN"));
        return r.getAsJsonObject("Result").getAsJsonArray("data").size();
    }

    /** Runs the picker the screen started for a result, lets {@code choose} pick in it, and hands its answer back. */
    static <T extends Activity> void pick(Activity host, Class<T> picker, java.util.function.Consumer<T> choose) {
        // The picker start is taken from the for-result list and then also drained from the list
        // of all starts; otherwise a later peekNextStartedActivity on the host would still see the
        // picker, and a wait for the pay screen would end too early.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity(); // the same start, in the list of all
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the very intent the host sent, so its extras are real. choose
        // must make it finish, which is checked before its result code and intent go back to the
        // host's result handling.
        T p = Robolectric.buildActivity(picker, started.intent).setup().get();
        choose.accept(p);
        assertTrue(p.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** On the time list that the host opened, waits for its count of times and picks the one at position. */
    static <T extends Activity> void pickTime(Activity host, Class<T> picker, int count, int position) {
        // The click waits until exactly count rows are in the list; with 14 hourly slots from
        // 08:00, position 0 gives 08:00-09:00 and position 1 gives 09:00-10:00.
        pick(host, picker, times -> {
            ListView l = times.findViewById(R.id.pulltolisview);
            waitFor(() -> l.getAdapter().getCount() == count);
            l.performItemClick(null, position, position);
        });
    }

    static void touch(View v) {
        tap(v);
    }

    /** The pay screen as a caller starts it for an order. */
    static SMPayActivity payScreen(String orderCode, String sum, boolean restPays, String rest) {
        // Sets the extras a caller sends. sumprice is the amount shown on the pay button and rest
        // is the balance shown in the balance row. isrestpay false leaves that row dimmed.
        // ordercode is the order that gets paid.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SMPayActivity.class)
                .putExtra("isrestpay", restPays).putExtra("sumprice", sum).putExtra("rest", rest).putExtra("ordercode", orderCode);
        return Robolectric.buildActivity(SMPayActivity.class, i).setup().get();
    }

    /**
     * A whole delivery checkout: address, date, goods time, pre-order time and coupon are all
     * picked before paying.
     */
    @Test
    public void checkoutWithPickersAndCouponPlacesTheOrderAndEmptiesTheCart() {
        logIn();
        // Starts from a cart of three rows. Clicking the balance button starts the order form,
        // which is built from that same intent.
        CartNewActivity cart = CartJobsTest.openCart().get();
        waitFor(() -> rows(cart).size() == 3);
        cart.findViewById(R.id.cart_balance).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(SureOrderFormActivity.class.getName(), next.getComponent().getClassName());
        SureOrderFormActivity order = Robolectric.buildActivity(SureOrderFormActivity.class, next).setup().get();
        waitFor(() -> "城南商圈科技大厦A座1201".equals(text(order, R.id.receiver_address))); // the default address
        waitFor(() -> "2张可用".equals(text(order, R.id.tv_coupon_num))); // 5 off from 30 and 10 off from 50, for 68.90
        // This is the total before a coupon is picked; choosing the 5 coupon later takes it to
        // 63.9 − 5 = 58.9.
        assertEquals("合计支付金额：￥63.9", text(order, R.id.sure_order_form_total));

        // The address list counts its header, so at least 3 entries means two addresses have
        // loaded. Position 2 replaces the default address with the second saved one.
        order.findViewById(R.id.rl_address).performClick();
        pick(order, AddressManagerListActivity.class, list -> {
            PullToRefreshListView p = list.findViewById(R.id.pulltolisview);
            waitFor(() -> p.getRefreshableView().getAdapter() != null && p.getRefreshableView().getAdapter().getCount() >= 3);
            p.getRefreshableView().performItemClick(null, 2, 0); // the second address, under the list's header
        });
        assertEquals("城南商圈桃园小区3栋502室", text(order, R.id.receiver_address));

        order.findViewById(R.id.rl_send_date_goods).performClick();
        // A one-element array lets the lambda hand back the date it read at position 1, so the
        // shown date is compared without a fixed calendar day.
        String[] date = new String[1];
        pick(order, OrderFormSendDateActivity.class, dates -> {
            ListView l = dates.findViewById(R.id.lv_senddate);
            date[0] = String.valueOf(l.getAdapter().getItem(1));
            l.performItemClick(null, 1, 1);
        });
        assertEquals(date[0], text(order, R.id.tv_date_goods));

        order.findViewById(R.id.rl_send_time_goods).performClick();
        pickTime(order, ChooseTimeActivity.class, 14, 0); // 08:00 to 22:00, hourly
        assertEquals("08:00-09:00", text(order, R.id.tv_time_goods));
        // the fresh juice is a pre-order goods with its own time
        order.findViewById(R.id.sure_order_form_pay).performClick();
        assertEquals("请选择预订商品的配送时间", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.rl_send_time_fruits).performClick();
        pickTime(order, ChooseTimeActivity.class, 14, 1);
        assertEquals("09:00-10:00", text(order, R.id.tv_time_fruits));

        order.findViewById(R.id.rl_coupon).performClick();
        // The first coupon in the list is the store-wide one. Choosing it shows -￥5 and lowers the
        // total from 63.9 to 58.9.
        pick(order, UnuseCouponListActivity.class, coupons -> {
            ListView l = coupons.findViewById(R.id.lv_coupon);
            assertEquals("(全场通用)", CartJobsTest.text(l.getAdapter().getView(0, null, l), R.id.tv_category)); // its kind
            l.performItemClick(null, 0, 0);
        });
        assertEquals("-￥5", text(order, R.id.tv_coupon_value));
        assertEquals("合计支付金额：¥58.9", text(order, R.id.sure_order_form_total));

        order.findViewById(R.id.sure_order_form_pay).performClick();
        // The pay screen starts only after the order is placed, so the test waits for that start.
        // Afterwards there are two unpaid orders and the cart is empty. The unpaid list also
        // contains characters 2 to 9 of the new code, the first eight date digits after "SM".
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(SMPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("58.9", pay.getStringExtra("sumprice"));
        // The balance of 58.50 is below the 58.90 due, so isrestpay is false. The default of true
        // makes a missing extra fail the check.
        assertFalse(pay.getBooleanExtra("isrestpay", true)); // 58.50 does not cover it
        assertEquals(2, unpaidOrders());
        assertTrue(cartLines().isEmpty());
        assertTrue(post("/ApiOrder/OrderInfo.aspx", "action", "GetOrderList", "OrderStatus", "0", "Token", AppUtils.getUserInfo("TOKEN"))
                .toString().contains(pay.getStringExtra("ordercode").substring(2, 10)));

        // the balance row of the pay screen is refused: dimmed, and a tap does not choose it
        SMPayActivity payScreen = Robolectric.buildActivity(SMPayActivity.class, pay).setup().get();
        // A refused balance row sits at half opacity, and touching it leaves its label at the 58.5
        // passed in.
        assertEquals(0.5f, payScreen.findViewById(R.id.rl_mine_order_form_rest).getAlpha(), 0.001);
        touch(payScreen.findViewById(R.id.rl_mine_order_form_rest));
        assertEquals("余额支付(58.5)", text(payScreen, R.id.tv_mine_order_form_rest));

        // the order's details keep its coupon, amount and receiver
        OrderFormDetailsActivity details = details(pay);
        // The details screen fills from the replacement, so the amount due is waited for before
        // the 5.00 coupon and the picked delivery address are checked.
        waitFor(() -> "￥58.90".equals(text(details, R.id.shouldpay)));
        assertEquals("￥5.00", text(details, R.id.couponvalue));
        assertEquals("城南商圈桃园小区3栋502室", text(details, R.id.psuser_address));
    }

    @Test
    public void checkoutForPickupAtAPointPlacesAnOrderWithoutDelivery() {
        logIn();
        CartNewActivity cart = CartJobsTest.openCart().get();
        waitFor(() -> rows(cart).size() == 3);
        cart.findViewById(R.id.cart_balance).performClick();
        SureOrderFormActivity order = Robolectric.buildActivity(SureOrderFormActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // Switching to pickup changes the form. The test waits for the pickup time row and the
        // filled receiver name before using the address row.
        order.findViewById(R.id.tv_zt).performClick(); // 自提
        waitFor(() -> order.findViewById(R.id.tv_periodtime) != null && "王小明".equals(text(order, R.id.receiver_name)));

        order.findViewById(R.id.rl_address).performClick();
        // The self-pickup screen shows the user's phone and opens a second picker for the point.
        // The nested pick runs while the outer picker is still open, and save must finish the
        // outer one so its result reaches the order form.
        pick(order, GetSelfAddrActivity.class, self -> {
            assertEquals("13800000001", ((TextView) self.findViewById(R.id.et_address_manager_details_mobile_phone)).getText().toString());
            self.findViewById(R.id.ll_address_manager_select_zt).performClick();
            pick(self, ChooseZTAddrListActivity.class, points -> {
                PullToRefreshListView p = points.findViewById(R.id.pulltolisview);
                // The wrapped adapter's own count of 2 means both points have loaded; position 1
                // is the first point because position 0 is the header.
                waitFor(() -> ((HeaderViewListAdapter) p.getRefreshableView().getAdapter()).getWrappedAdapter().getCount() == 2);
                p.getRefreshableView().performItemClick(null, 1, 0); // the first point, under the header
            });
            assertEquals("科技大厦一层大堂", text(self, R.id.tv_address_manager_details_zt));
            self.findViewById(R.id.save).performClick();
        });
        assertEquals("科技大厦一层大堂", text(order, R.id.receiver_address));

        order.findViewById(R.id.rl_send_time_goods).performClick();
        // Pickup slots come from a two-entry list, where position 1 is 14:00-18:00. The fruit
        // slot's text is only checked for being non-empty, then compared with the stored order.
        pickTime(order, ChooseSelfTimeActivity.class, 2, 1);
        assertEquals("14:00-18:00", text(order, R.id.tv_periodtime));
        order.findViewById(R.id.rl_send_time_fruits).performClick();
        pickTime(order, ChooseSelfTimeActivity.class, 2, 0);
        String fruitTime = text(order, R.id.tv_periodtime_fruits);
        assertTrue(fruitTime.length() > 0);

        order.findViewById(R.id.sure_order_form_pay).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(SMPayActivity.class.getName(), pay.getComponent().getClassName());
        // No coupon is chosen here, so the amount stays at the 63.9 the form shows before any
        // coupon.
        assertEquals("63.9", pay.getStringExtra("sumprice"));
        assertEquals(2, unpaidOrders());
        assertTrue(cartLines().isEmpty());
        // Reads the replacement's stored orders by reflection, calling list("orders") on its
        // static store field. The last entry is taken as the order just placed, and its
        // DeliveryTime and DeliveryTime1 must hold the two picked slots.
        com.google.gson.JsonArray stored = org.robolectric.util.ReflectionHelpers.callInstanceMethod(org.robolectric.util.ReflectionHelpers.getStaticField(backend.Server.class, "store"),
                "list", org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "orders"));
        JsonObject placed = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("14:00-18:00", placed.get("DeliveryTime").getAsString());
        assertEquals(fruitTime, placed.get("DeliveryTime1").getAsString()); // the booked goods' own time
        OrderFormDetailsActivity details = details(pay);
        waitFor(() -> "￥63.90".equals(text(details, R.id.shouldpay)));
        assertEquals("科技大厦一层大堂", text(details, R.id.ztuser_address));
    }

    /** The details of the order that a pay screen was started for. */
    private static OrderFormDetailsActivity details(Intent pay) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderFormDetailsActivity.class)
                .putExtra("orderid", pay.getStringExtra("ordercode").substring(16)); // SM, 14 date digits, the id
        return Robolectric.buildActivity(OrderFormDetailsActivity.class, open).setup().get();
    }

    @Test
    public void payingByBalanceShowsTheResultWithRecommendedGoods() {
        logIn();
        // Pays O1 by balance: the button shows the 20.0 passed in, and payment leaves 58.5 − 20 =
        // 38.5 with no unpaid order.
        SMPayActivity pay = payScreen(O1, "20.0", true, "58.5");
        assertEquals("确认支付  ￥20.0", text(pay, R.id.gopay));
        touch(pay.findViewById(R.id.rl_mine_order_form_rest));
        pay.findViewById(R.id.gopay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(SMPayResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(38.5, balance(), 0.001);
        assertEquals(0, unpaidOrders());

        // The result screen also loads recommended goods; both must arrive, the juice first and
        // the crackers second.
        SMPayResultActivity result = Robolectric.buildActivity(SMPayResultActivity.class, next).setup().get();
        assertEquals("支付成功", text(result, R.id.message));
        GridView like = result.findViewById(R.id.gv_like);
        waitFor(() -> like.getAdapter().getCount() == 2);
        assertEquals("鲜榨橙汁", CartJobsTest.text(like.getAdapter().getView(0, null, like), R.id.goodsname)); // the best sellers
        assertEquals("苏打饼干", CartJobsTest.text(like.getAdapter().getView(1, null, like), R.id.goodsname));
    }

    @Test
    public void payingByShoppingCardTakesItFromTheChosenCard() {
        logIn();
        SMPayActivity pay = payScreen(O1, "20.0", true, "58.5");
        // Touching the card row opens a dialog of the user's cards. Picking its only entry shows
        // that card's name and code, and paying by card leaves the balance at 58.5.
        touch(pay.findViewById(R.id.rl_mine_order_form_buycard));
        android.app.Dialog cards = ShadowDialog.getLatestDialog();
        ListView list = cards.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitFor(() -> "城南商圈(SC1001)".equals(text(pay, R.id.cardname)));
        pay.findViewById(R.id.gopay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(shadowOf(pay).getNextStartedActivity().getBooleanExtra("issuccess", false));
        assertEquals(0, unpaidOrders());
        assertEquals(58.5, balance(), 0.001); // the balance is untouched
        // the card holds 180.00 now: the till order of 45.00 goes from it too
        assertTrue(post("/Order/OrderInfo.aspx", "action", "set_PayTypeorder", "PayType", "6", "CardInfoId", "1",
                "OrderCode", "PC20261217000001", "Token", AppUtils.getUserInfo("TOKEN")).get("ResultCode").getAsInt() == 0);
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        logIn();
        SMPayActivity pay = payScreen(O1, "20.0", true, "58.5");
        // WeChat pay shows a progress dialog while the pay request is fetched. After it closes, a
        // second of idle main-looper time lets delayed callbacks run, yet no screen starts and O1
        // stays unpaid.
        touch(pay.findViewById(R.id.rl_mine_order_form_weixin_pay));
        pay.findViewById(R.id.gopay).performClick();
        android.app.Dialog calling = ShadowDialog.getLatestDialog(); // 正在调起支付
        waitFor(() -> !calling.isShowing()); // the replacement answered with WeChat's pay request
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(pay).getNextStartedActivity()); // WeChat answers unpaid; nothing goes on
        assertEquals(1, unpaidOrders());

        // Alipay instead starts the result screen with issuccess false and a failure toast, and O1
        // remains the one unpaid order.
        touch(pay.findViewById(R.id.rl_mine_order_form_alipay));
        pay.findViewById(R.id.gopay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertFalse(result.getBooleanExtra("issuccess", true));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, unpaidOrders());
        SMPayResultActivity shown = Robolectric.buildActivity(SMPayResultActivity.class, result).setup().get();
        assertEquals("支付失败", text(shown, R.id.message));
    }

    @Test
    public void theTillsOrderFoundByPollingIsPaidFromThePayCode() {
        logIn();
        PayCodeActivity code = Robolectric.buildActivity(PayCodeActivity.class).setup().get();
        // Both code images must be drawn before the test goes on. The first drawable is kept so
        // that a renewal can be told apart by identity.
        ImageView bar = code.findViewById(R.id.iv_one);
        waitFor(() -> bar.getDrawable() != null);
        android.graphics.drawable.Drawable first = bar.getDrawable();
        assertTrue(((ImageView) code.findViewById(R.id.iv_two)).getDrawable() != null);

        // Tapping the second image opens an enlarged view with its text view hidden.
        code.findViewById(R.id.iv_two).performClick();
        Intent zoom = shadowOf(code).getNextStartedActivity();
        assertEquals(PayImageActivity.class.getName(), zoom.getComponent().getClassName());
        PayImageActivity image = Robolectric.buildActivity(PayImageActivity.class, zoom).setup().get();
        assertTrue(((ImageView) image.findViewById(R.id.ImgView2)).getDrawable() != null);
        assertEquals(View.GONE, image.findViewById(R.id.text).getVisibility());

        // Advancing the main looper by 60 seconds lets the screen renew the code and poll the
        // till. The wait needs both a new drawable and a started pay screen for the till order of
        // 45.00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the code is renewed each minute, and the till polled
        waitFor(() -> bar.getDrawable() != first && shadowOf(code).peekNextStartedActivity() != null);
        Intent pay = shadowOf(code).getNextStartedActivity();
        assertEquals(SMPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("PC20261217000001", pay.getStringExtra("ordercode"));
        assertEquals("45.00", pay.getStringExtra("sumprice"));
        assertTrue(pay.getBooleanExtra("isrestpay", false));

        // Paying it from the balance leaves 58.5 − 45 = 13.5. The result intent carries KEY_FROM
        // "paycodeactivity", and the pending till order lookup then returns an empty Result.
        SMPayActivity payScreen = Robolectric.buildActivity(SMPayActivity.class, pay).setup().get();
        touch(payScreen.findViewById(R.id.rl_mine_order_form_rest));
        payScreen.findViewById(R.id.gopay).performClick();
        waitFor(() -> shadowOf(payScreen).peekNextStartedActivity() != null);
        Intent done = shadowOf(payScreen).getNextStartedActivity();
        assertEquals("paycodeactivity", done.getStringExtra("KEY_FROM"));
        assertEquals(13.5, balance(), 0.001);
        assertEquals(0, post("/ApiOrder/OrderInfo.aspx", "action", "GetPendingPaymentPayCodeOrder", "Token", AppUtils.getUserInfo("TOKEN"))
                .getAsJsonObject("Result").size());

        // paid from the balance at the till: the result offers a red bag, 2% of 45.00 back to the balance
        SMPayResultActivity result = Robolectric.buildActivity(SMPayResultActivity.class, done).setup().get();
        // The red bag dialog appears once the result screen opens. Opening it shows 0.90, which is
        // 2% of 45.00, and the balance goes from 13.5 to 14.4.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.open_red) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_red).performClick();
        waitFor(() -> {
            TextView money = ShadowDialog.getLatestDialog().findViewById(R.id.restred_money);
            return money != null && "0.90元".equals(money.getText().toString());
        });
        assertEquals(14.4, balance(), 0.001);
        assertEquals("支付成功", text(result, R.id.message));
    }

    @Test
    public void aBalancePaymentTheBalanceNoLongerCoversIsRefused() {
        logIn();
        // Both screens start while the balance is 58.50. The till order then takes 45 first, so
        // the O1 screen still offers the balance, but the reply refuses it with a toast.
        SMPayActivity o1 = payScreen(O1, "20.0", true, "58.5"); // opened while 58.50 covered 20.00
        SMPayActivity till = payScreen("PC20261217000001", "45.00", true, "58.5");
        touch(till.findViewById(R.id.rl_mine_order_form_rest));
        till.findViewById(R.id.gopay).performClick();
        waitFor(() -> shadowOf(till).peekNextStartedActivity() != null);
        assertTrue(shadowOf(till).getNextStartedActivity().getBooleanExtra("issuccess", false));
        assertEquals(13.5, balance(), 0.001);

        // The refusal starts no screen and changes nothing: O1 stays unpaid and the balance stays
        // at 13.5.
        touch(o1.findViewById(R.id.rl_mine_order_form_rest));
        o1.findViewById(R.id.gopay).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(o1).getNextStartedActivity());
        assertEquals(1, unpaidOrders());
        assertEquals(13.5, balance(), 0.001);
    }
}
