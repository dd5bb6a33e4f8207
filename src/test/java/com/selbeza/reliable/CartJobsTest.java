package com.selbeza.reliable;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbeza.reliable.cart.activity.ActiveGoodsActivity;
import com.selbeza.reliable.cart.activity.CartListActivity;
import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.cart.activity.GoodLuckActivity;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.mine.oderform.activity.ChooseTimeActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormSendDateActivity;
import com.selbeza.reliable.mine.oderform.activity.SureOrderFormActivity;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab (CartNewActivity) and welfare through the real screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest extends Screens {

    /** Each test starts from the data file's state (the cart jobs change it). */
    @Before
    public void freshBackend() {
        // Stopping first means a server left running by an earlier test is replaced.
        backend.Server.stop();
        backend.Server.start();
        // The university id 1 matches the UniversityId the direct posts send.
        AppUtils.getApplication().setUniversityid("1");
    }

    /** Posts form fields to a page of the backend replacement, as the app does; the reply's JSON. */
    static JsonObject post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            // Fields come as name, value pairs, and a trailing unpaired name is skipped.
            // ("action","get","Token","x") becomes action=get&Token=x. Only values are
            // URL-encoded.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.Server.PORT + path).openConnection();
            // setDoOutput makes HttpURLConnection send the body as a POST.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The body is closed before the reply is read.
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // With the \A delimiter, Scanner returns the whole stream as one token. An empty reply
            // makes next() throw.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // The exception is wrapped unchecked, so callers and waitFor lambdas need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    /** The logged-in user's cart lines in the replacement: repertory id -> number. */
    static java.util.Map<String, Integer> cartLines() {
        JsonObject cart = post("/ShoppingCart/ShoppingCartNew.aspx", "action", "ShoppingCart_get",
                "UniversityId", "1", "Token", AppUtils.getUserInfo("TOKEN")).getAsJsonObject("Result");
        // A TreeMap keeps the ids sorted, so toString gives a fixed order, for example {1-104=1}.
        // If an id appears in two groups, the later Num wins.
        java.util.Map<String, Integer> out = new java.util.TreeMap<>();
        for (JsonElement s : cart.getAsJsonArray("list_SpecDiscount")) {
            for (JsonElement l : s.getAsJsonObject().getAsJsonArray("list_CartGoodsDetails")) {
                out.put(l.getAsJsonObject().get("RepertoryID").getAsString(), Integer.parseInt(l.getAsJsonObject().get("Num").getAsString()));
            }
        }
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ActivityController<CartNewActivity> openCart() {
        // cart=main opens the cart as the tab.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), CartNewActivity.class).putExtra("cart", "main");
        return Robolectric.buildActivity(CartNewActivity.class, tab).setup();
    }

    /** The cart's rows as its list draws them. */
    static List<View> rows(CartNewActivity a) {
        ListView list = a.findViewById(R.id.cart_list);
        ListAdapter adapter = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getView(i, null, list));
        }
        return out;
    }

    static View row(CartNewActivity a, String goodsName) {
        for (View r : rows(a)) {
            if (text(r, R.id.tv_goods_name).equals(goodsName)) {
                return r;
            }
        }
        // An AssertionError fails the test and names the missing goods.
        throw new AssertionError("no row " + goodsName);
    }

    /** Waits until the cart shows this total line. */
    static void waitForTotal(CartNewActivity a, String total) {
        // Searching the decor view covers the whole window, not only the content view.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.cart_finaltotal).equals(total));
    }

    @Test
    public void cartShowsTheGoodsByPromotionWithTotalsAndDeliveryTimes() {
        logIn();
        CartNewActivity a = openCart().get();
        waitFor(() -> rows(a).size() == 3);
        List<View> rows = rows(a);
        // 满50减5 holds 苏打饼干 2 x 8.50 and 每日坚果 39.90 (56.90, so 5 off), 饮品满30减3 鲜榨橙汁 12.00
        assertEquals("满50减5", text(rows.get(0), R.id.activity_logo));
        assertEquals("苏打饼干", text(rows.get(0), R.id.tv_goods_name));
        // A second line in the same promotion hides its header.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.ll_top).getVisibility());
        assertEquals("每日坚果", text(rows.get(1), R.id.tv_goods_name));
        assertEquals("饮品满30减3", text(rows.get(2), R.id.activity_logo));
        assertEquals("2", text(rows.get(0), R.id.cart_num));
        assertEquals("立减:¥5.00", text(a.getWindow().getDecorView(), R.id.cart_cuttotal));
        // 17.00 + 39.90 + 12.00 = 68.90. Taking off the 5.00 cut leaves 63.90.
        assertEquals("总价:¥68.90", text(a.getWindow().getDecorView(), R.id.cart_sumtotal));
        assertEquals("合计:¥63.90", text(a.getWindow().getDecorView(), R.id.cart_finaltotal));
        assertEquals("不满29.00元加配送费5.00元", text(a.getWindow().getDecorView(), R.id.cart_peisong));
        assertEquals("配送时间:08:00-22:00", text(a.getWindow().getDecorView(), R.id.tv_business_time));
    }

    @Test
    public void plusMinusSelectAndSelectAllChangeTheCartAndItsTotals() {
        logIn();
        CartNewActivity a = openCart().get();
        waitFor(() -> rows(a).size() == 3);
        // A second 鲜榨橙汁 adds 12.00 to the 63.90.
        tap(row(a, "鲜榨橙汁").findViewById(R.id.cart_add));
        waitForTotal(a, "合计:¥75.90"); // 2 x 12.00 now
        // The server must hold the new count, not only the screen.
        assertEquals(Integer.valueOf(2), cartLines().get("1-104"));
        // One 苏打饼干 leaves 8.50 + 39.90 + 24.00 = 72.40.
        tap(row(a, "苏打饼干").findViewById(R.id.cart_sub));
        waitForTotal(a, "合计:¥72.40"); // 满50减5's goods at 48.40 now: no cut
        tap(row(a, "苏打饼干").findViewById(R.id.iv_checked)); // unchecked
        // With the biscuits unchecked: 39.90 + 24.00 = 63.90.
        waitForTotal(a, "合计:¥63.90");
        // The button counts the checked lines.
        assertEquals("我要结算(2)", ((TextView) a.findViewById(R.id.cart_balance)).getText().toString());
        // Select all checks the biscuits again, so the total goes back to 72.40.
        tap(a.findViewById(R.id.cart_all_check));
        waitFor(() -> "我要结算(3)".equals(((TextView) a.findViewById(R.id.cart_balance)).getText().toString()));
        assertEquals("合计:¥72.40", text(a.getWindow().getDecorView(), R.id.cart_finaltotal));
    }

    @Test
    public void aLineTakesAnotherPromotionAndItsGroupPicksTheGift() {
        logIn();
        ActivityController<CartNewActivity> controller = openCart();
        CartNewActivity a = controller.get();
        waitFor(() -> rows(a).size() == 3);
        View nuts = row(a, "每日坚果");
        // tv_active1 names the promotion the line is in now.
        assertEquals("零食满50元立减5元", text(nuts, R.id.tv_active1));
        nuts.findViewById(R.id.tv_edit1).performClick();
        waitFor(() -> a.findViewById(R.id.lv_popup) != null);
        ListView sheet = a.findViewById(R.id.lv_popup);
        // The sheet offers two promotions; the second is chosen.
        assertEquals(2, sheet.getAdapter().getCount());
        assertEquals("周末精选商品", text(sheet.getAdapter().getView(1, null, sheet), R.id.tv_university));
        sheet.performItemClick(null, 1, 1);
        // The moved line ends up as the third row, under its new promotion.
        waitFor(() -> rows(a).size() == 3 && "周末特惠".equals(text(rows(a).get(2), R.id.activity_logo)));
        assertEquals("每日坚果", text(rows(a).get(2), R.id.tv_goods_name));
        // 17.00 + 39.90 + 12.00 = 68.90 with no cut: the biscuits' 17.00 is under 50 and the
        // juice's 12.00 is under 30.
        assertEquals("合计:¥68.90", text(a.getWindow().getDecorView(), R.id.cart_finaltotal)); // no group reaches its threshold now

        // 买2件赠1件: a second 鲜榨橙汁 lets its group pick the gift
        assertEquals("买2件赠1件", text(row(a, "鲜榨橙汁"), R.id.tv_active2));
        tap(row(a, "鲜榨橙汁").findViewById(R.id.cart_add));
        waitFor(() -> "选择商品".equals(text(row(a, "鲜榨橙汁"), R.id.tv_change_text)));
        // The group header opens the gift picker.
        row(a, "鲜榨橙汁").findViewById(R.id.ll_top).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ActiveGoodsActivity.class.getName(), pick.getComponent().getClassName());
        ActiveGoodsActivity gifts = Robolectric.buildActivity(ActiveGoodsActivity.class, pick).setup().get();
        ListView list = gifts.findViewById(R.id.lv_popup);
        assertEquals("可乐", text(list.getAdapter().getView(0, null, list), R.id.name));
        // Picking a gift closes the picker.
        list.performItemClick(null, 0, 0);
        assertTrue(gifts.isFinishing());
        // Polls the server until the cart's JSON text holds the gift's name.
        waitFor(() -> post("/ShoppingCart/ShoppingCartNew.aspx", "action", "ShoppingCart_get", "UniversityId", "1",
                "Token", AppUtils.getUserInfo("TOKEN")).toString().contains("\"GoodsName\":\"可乐\""));
        controller.pause().resume(); // back on the cart, which reloads
        waitFor(() -> "重新选择".equals(text(row(a, "鲜榨橙汁"), R.id.tv_change_text)));
        ListView giftLines = row(a, "鲜榨橙汁").findViewById(R.id.goods_list_array);
        // The gift is drawn as a line under the juice group, flagged 赠品.
        View gift = giftLines.getAdapter().getView(0, null, giftLines);
        assertEquals("可乐", text(gift, R.id.tv_name));
        assertEquals("赠品", text(gift, R.id.group_flag));
    }

    @Test
    public void editModeMovesToFavouritesAndDeletesAndARowOpensItsGoods() {
        logIn();
        CartNewActivity a = openCart().get();
        waitFor(() -> rows(a).size() == 3);
        // In edit mode, the checks pick lines for the favourite and delete buttons.
        a.findViewById(R.id.tv_title_right_text).performClick(); // 编辑
        tap(row(a, "苏打饼干").findViewById(R.id.iv_checked));
        a.findViewById(R.id.cart_list_collection).performClick();
        waitFor(() -> rows(a).size() == 2);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Confirms on the server that the biscuits are among the user's favourites, by a plain
        // text search.
        JsonObject favourites = post("/CRM/SS_AddressManager.aspx", "action", "SSGoodsCollect_get", "operation", "7",
                "userid", AppUtils.getUserInfo("USERID"), "universityid", "1", "Token", AppUtils.getUserInfo("TOKEN"));
        assertTrue(favourites.toString().contains("苏打饼干"));

        tap(row(a, "每日坚果").findViewById(R.id.iv_checked));
        a.findViewById(R.id.cart_list_delete).performClick();
        waitFor(() -> rows(a).size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the juice line is left, still at 1, since the server was reset before the test.
        assertEquals("{1-104=1}", cartLines().toString());

        // Tapping a row opens its goods page.
        row(a, "鲜榨橙汁").findViewById(R.id.cart_root).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(FruitDetailActivity.class.getName(), goods.getComponent().getClassName()); // a fresh goods
        assertEquals("104", goods.getStringExtra("GoodsID"));
    }

    @Test
    public void anInvalidLineIsRefreshedToWhatTheStockHolds() {
        logIn("13800000002", "1234567"); // 25 芝士蛋糕 in the cart, 20 in stock
        CartNewActivity a = openCart().get();
        waitFor(() -> rows(a).size() == 1);
        View cake = row(a, "芝士蛋糕");
        // An invalid line is marked and its number controls are hidden.
        assertEquals(View.VISIBLE, cake.findViewById(R.id.iv_saled_done).getVisibility());
        assertEquals(View.GONE, cake.findViewById(R.id.ll_num_change).getVisibility());
        // Tapping the check on an invalid line asks a question instead of checking the line.
        tap(cake.findViewById(R.id.iv_checked));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("该商品信息已失效,是否获取最新商品信息", text(ask.getWindow().getDecorView(), R.id.talk_respond_desc));
        ask.findViewById(R.id.confirm).performClick(); // 是，立即获取
        // The line is refreshed to the 20 the stock holds.
        waitFor(() -> "20".equals(text(row(a, "芝士蛋糕"), R.id.cart_num)));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(a, "芝士蛋糕").findViewById(R.id.iv_saled_done).getVisibility());
        assertEquals(Integer.valueOf(20), cartLines().get("1-102"));
    }

    @Test
    public void welfareBeforeBuyingGoesIntoTheCartAndAFlipWinsAPrize() {
        logIn();
        CartNewActivity cart = openCart().get();
        waitFor(() -> rows(cart).size() == 3);
        // The title image opens welfare.
        cart.findViewById(R.id.iv_title_right_img).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(GoodLuckActivity.class.getName(), next.getComponent().getClassName());
        GoodLuckActivity luck = Robolectric.buildActivity(GoodLuckActivity.class, next).setup().get();
        waitFor(() -> luck.findViewById(R.id.ll_before_goods).getVisibility() == View.VISIBLE
                && "您有2次翻牌机会".equals(text(luck.getWindow().getDecorView(), R.id.tv_chance)));
        // Takes the before-buying goods into the cart.
        luck.findViewById(R.id.iv_add_intocart).performClick();
        waitFor(() -> "商品已成功加入购物车".equals(text(luck.getWindow().getDecorView(), R.id.tv_before_tip)));
        assertEquals(Integer.valueOf(1), cartLines().get("1-105"));
        luck.findViewById(R.id.ll_title_left).performClick(); // claimed: back closes at once
        assertTrue(luck.isFinishing());

        // The same intent builds a second welfare screen to check what is still offered.
        GoodLuckActivity after = Robolectric.buildActivity(GoodLuckActivity.class, next).setup().get();
        waitFor(() -> "您有2次翻牌机会".equals(text(after.getWindow().getDecorView(), R.id.tv_chance)));
        assertEquals(View.GONE, after.findViewById(R.id.ll_before_goods).getVisibility()); // offered no more
        after.findViewById(R.id.tv_tab2).performClick();
        android.widget.GridView cards = after.findViewById(R.id.fu_gridview);
        // Total number of items in the cart before the flip.
        int before = cartLines().values().stream().mapToInt(Integer::intValue).sum();
        cards.getAdapter().getView(4, null, cards).findViewById(R.id.iv_btn).performClick(); // the cards turn face down
        tap(cards.getAdapter().getView(0, null, cards));
        // A won prize adds one item to the cart.
        waitFor(() -> cartLines().values().stream().mapToInt(Integer::intValue).sum() == before + 1);
        JsonObject left = post("/ShoppingCart/Welfare.aspx", "action", "WelfareAfterIndex", "UniversityID", "1", "Token", AppUtils.getUserInfo("TOKEN"));
        // Two chances minus this flip leaves one.
        assertEquals("1", left.get("Count").getAsString());
        // idleFor runs the tasks and animations due in the next two seconds of the main looper's
        // time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the card grows, then turns
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize instanceof com.selbeza.reliable.cart.dialog.FuDaiDialog);
        assertTrue(prize.isShowing());
        String won = text(prize.getWindow().getDecorView(), R.id.goods_name);
        // Any of these goods may be won, so the test only checks membership.
        assertTrue(won, java.util.Arrays.asList("苏打饼干", "芝士蛋糕", "每日坚果", "鲜榨橙汁", "可乐", "曲奇饼干").contains(won));
        assertFalse(after.isFinishing());
    }

    @Test
    public void leavingWelfareUnclaimedGivesUpTheBeforeBuyingGift() {
        logIn();
        // Built without an intent.
        GoodLuckActivity luck = Robolectric.buildActivity(GoodLuckActivity.class).setup().get();
        waitFor(() -> luck.findViewById(R.id.ll_before_goods).getVisibility() == View.VISIBLE);
        luck.findViewById(R.id.ll_title_left).performClick();
        // Closing waits on the server, so the test polls until the activity finishes.
        waitFor(luck::isFinishing); // once the replacement took the close
        JsonObject before = post("/ShoppingCart/Welfare.aspx", "action", "WelfareBeforeIndex", "UniversityID", "1", "Token", AppUtils.getUserInfo("TOKEN"));
        // The before-buying gift is no longer offered.
        assertEquals(0, before.getAsJsonArray("Result").size());
        assertFalse(cartLines().containsKey("1-105"));
    }

    @Test
    public void theOlderCartShowsAddsOneAndChecksOutTheChosenGoods() {
        logIn();
        // cart=other opens the older list outside the tab.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CartListActivity.class).putExtra("cart", "other");
        CartListActivity a = Robolectric.buildActivity(CartListActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.cart_list);
        waitFor(() -> list.getAdapter().getCount() >= 3);
        java.util.Map<String, View> byName = new java.util.HashMap<>();
        // The first three rows are keyed by name, so their order does not matter here.
        for (int n = 0; n < 3; n++) {
            View r = list.getAdapter().getView(n, null, list);
            byName.put(text(r, R.id.tv_goods_name), r);
        }
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("苏打饼干", "鲜榨橙汁", "每日坚果")), byName.keySet());
        assertEquals("2", text(byName.get("苏打饼干"), R.id.cart_num));
        // 2 × 8.50 = 17.0. This screen shows one decimal.
        assertEquals("小计:￥17.0", text(byName.get("苏打饼干"), R.id.tv_saleprice));
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.cart_peisong).equals("不满29.0元加配送费5.0元"));

        byName.get("苏打饼干").findViewById(R.id.cart_add).performClick();
        // The server first, then the redrawn first row, which should show the biscuits at 3.
        waitFor(() -> Integer.valueOf(3).equals(cartLines().get("1-101")));
        waitFor(() -> "3".equals(text(list.getAdapter().getView(0, null, list), R.id.cart_num)));

        // checking out the biscuits alone orders them, with delivery as 25.50 is under 29
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_checked).performClick();
        // 3 × 8.50 = 25.5.
        assertEquals("合计：￥25.5", text(a.getWindow().getDecorView(), R.id.cart_total));
        tap(a.findViewById(R.id.cart_balance));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        SureOrderFormActivity order = Robolectric.buildActivity(SureOrderFormActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> "城南商圈科技大厦A座1201".equals(text(order.getWindow().getDecorView(), R.id.receiver_address)));
        // 25.5 is under 29, so 5.0 delivery is added: 30.5.
        assertEquals("合计支付金额：￥30.5", text(order.getWindow().getDecorView(), R.id.sure_order_form_total));
        order.findViewById(R.id.rl_send_date_goods).performClick(); // tomorrow, whose hours are all open
        // Row 1 of the date list, picked through CheckoutJobsTest's helper.
        CheckoutJobsTest.pick(order, OrderFormSendDateActivity.class, dates -> ((ListView) dates.findViewById(R.id.lv_senddate)).performItemClick(null, 1, 1));
        order.findViewById(R.id.rl_send_time_goods).performClick();
        // Picks 14:00.
        CheckoutJobsTest.pickTime(order, ChooseTimeActivity.class, 14, 0);
        order.findViewById(R.id.sure_order_form_pay).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals("30.5", shadowOf(order).getNextStartedActivity().getStringExtra("sumprice"));
        assertEquals(2, CheckoutJobsTest.unpaidOrders());
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("1-103", "1-104")), cartLines().keySet());
    }
}
