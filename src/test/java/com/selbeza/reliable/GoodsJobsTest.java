/*
 * Drives the goods, promotion, question, evaluation and coupon screens from start to finish under
 * Robolectric. Each test builds an activity from an Intent, waits with waitFor for the views that
 * network replies fill, then clicks rows and checks their texts, the intents started, toasts and
 * dialogs. Static helpers read texts out of list and grid adapters by inflating every row, find
 * the row that shows a given text, and post form requests straight to the backend. Those posts let
 * a test check server state such as the cart count, favourites or coupons apart from what the
 * screen shows. Tests share the backend's data, so several compare a count before and after an
 * action rather than a fixed value.
 */
package com.selbeza.reliable;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.activity.ShowImageActivity;
import com.selbeza.reliable.coupon.activity.CouponActivity;
import com.selbeza.reliable.coupon.activity.CouponListActivity;
import com.selbeza.reliable.coupon.activity.GetCouponActivity;
import com.selbeza.reliable.coupon.activity.ShakeCouponActivity;
import com.selbeza.reliable.dialog.SelectAskDialog;
import com.selbeza.reliable.market.activity.AskQuestionActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.market.activity.CategoryDZItemListActivity;
import com.selbeza.reliable.market.activity.CategoryItemListActivity;
import com.selbeza.reliable.market.activity.HotSalesListActivity;
import com.selbeza.reliable.market.activity.NewPersonCouponActivity;
import com.selbeza.reliable.market.activity.OnSaleActivity;
import com.selbeza.reliable.market.activity.PurchaseAskListActivity;
import com.selbeza.reliable.mine.oderform.activity.GoodsEvaluateListActivity;
import com.selbeza.reliable.market.activity.SpecialSalesListActivity;
import com.selbeza.reliable.market.activity.MarketActivity;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, goods lists, goods details, questions, evaluations and coupons through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest extends Screens {

    /** The area 城南商圈 (id 1) chosen, as the home tab leaves it. */
    @Before
    public void areaChosen() {
        // The direct posts below also send area 1, so they query the same area the screens are set
        // to.
        AppUtils.getApplication().setUniversityid("1");
    }

    /** The texts of view {@code id} in the rows of a list (rows without it, like headers, skipped). */
    static List<String> texts(ListView list, int id) {
        // When the list has header views, getAdapter returns a wrapper that counts them as well,
        // which is why rows lacking the view are skipped here instead of failing.
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so the
            // result follows the adapter's data rather than the rows currently on screen.
            View row = adapter.getView(i, null, list);
            TextView t = row == null ? null : (TextView) row.findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    static List<String> texts(PullToRefreshListView list, int id) {
        // Unwraps the pull-to-refresh container to reach its inner ListView.
        return texts(list.getRefreshableView(), id);
    }

    /** Posts form fields to the backend replacement as the app does; its reply. */
    static String post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            // Fields are read as name/value pairs, and i + 1 < length drops a trailing name that
            // has no value. For example ("action", "x", "Token") gives "action=x".
            for (int i = 0; i + 1 < fields.length; i += 2) {
                // Only values are URL-encoded; names go in as written, and the first pair gets no
                // leading '&'.
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
            // With output enabled, writing a body makes the JDK connection send it as a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for HTTP error statuses, and the catch below turns that into a
            // failing test.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Wrapping checked exceptions lets these helpers be called inside waitFor lambdas and
            // assertions.
            throw new RuntimeException(e);
        }
    }

    static String favourites() {
        // Only the first page of ten favourites is fetched, so a contains check sees at most ten
        // entries.
        return post("/CRM/SS_AddressManager.aspx", "action", "SSGoodsCollect_get", "operation", "7", "Token", token(),
                "userid", AppUtils.getUserInfo("USERID"), "universityid", "1", "dataindex", "1", "datasize", "10");
    }

    static String token() {
        // This is the token the app itself sends, so direct posts act as the logged-in user.
        return AppUtils.getUserInfo("TOKEN");
    }

    @Test
    public void job1CategoryTabOpensTheSubtypesListAndTheSearch() {
        MarketActivity a = Robolectric.buildActivity(MarketActivity.class).setup().get();
        ListView right = a.findViewById(R.id.listRight);
        // The right-hand list fills from a network reply, so its rows are read only once the
        // adapter has any.
        waitFor(() -> right.getAdapter().getCount() > 0);
        View biscuits = right.getAdapter().getView(0, null, right);
        android.widget.GridView types = biscuits.findViewById(R.id.gridView);
        // The first right-hand row holds a grid of subtypes; tapping its first cell is expected to
        // pass that subtype's id, "111", as the "value" extra.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        // shadowOf(a) records started intents instead of launching them, so the target and its
        // extras can be inspected.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CategoryItemListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("111", next.getStringExtra("value"));

        a.findViewById(R.id.et_keyword).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job2GoodsOfATypeSortedSearchedAndTheHomeRankings() {
        logIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CategoryItemListActivity.class).putExtra("value", "11");
        CategoryItemListActivity a = Robolectric.buildActivity(CategoryItemListActivity.class, open).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.list);
        TextView badge = a.findViewById(R.id.category2_cart_num);
        // The goods list and the cart badge come in separate replies, so the wait covers both
        // before either is checked.
        waitFor(() -> texts(list, R.id.tv_goods_introduce).size() == 3 && badge.getText().length() > 0);
        assertEquals(Arrays.asList("苏打饼干", "曲奇饼干", "芝士蛋糕"), texts(list, R.id.tv_goods_introduce)); // by sales
        assertEquals(String.valueOf(cartCount()), badge.getText().toString());

        a.findViewById(R.id.iv_price).performClick();
        // The first tap on price sorts from low to high, which for these three goods matches the
        // sales order shown before.
        waitFor(() -> texts(list, R.id.tv_goods_introduce).equals(Arrays.asList("苏打饼干", "曲奇饼干", "芝士蛋糕")));
        a.findViewById(R.id.iv_price).performClick(); // high to low
        waitFor(() -> texts(list, R.id.tv_goods_introduce).equals(Arrays.asList("芝士蛋糕", "曲奇饼干", "苏打饼干")));
        ((TextView) a.findViewById(R.id.et_keyword)).setText("饼干");
        // Setting the keyword is enough to narrow the list. The two remaining goods keep the
        // descending price order from the second tap: 曲奇饼干 before 苏打饼干.
        waitFor(() -> texts(list, R.id.tv_goods_introduce).equals(Arrays.asList("曲奇饼干", "苏打饼干")));

        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((TextView) s.findViewById(R.id.et_search_keyword)).setText("无此货");
        s.findViewById(R.id.ll_search_right_search).performClick();
        TextView none = s.findViewById(R.id.tip);
        // An empty search shows the tip view with its no-results text rather than an empty list.
        waitFor(() -> none.isShown() && "暂无搜索商品".equals(none.getText().toString()));
        ((TextView) s.findViewById(R.id.et_search_keyword)).setText("可");
        s.findViewById(R.id.ll_search_right_search).performClick();
        PullToRefreshListView found = s.findViewById(R.id.search_list);
        waitFor(() -> texts(found, R.id.tv_goods_introduce).equals(Arrays.asList("可乐")));

        Intent ranking = new Intent(RuntimeEnvironment.getApplication(), CategoryItemListActivity.class)
                .putExtra("KEY_FROM", "HOME_TYPE_BUTTON2").putExtra("KEY_CATEGORY", 1).putExtra("title", "热卖榜");
        CategoryItemListActivity hot = Robolectric.buildActivity(CategoryItemListActivity.class, ranking).setup().get();
        PullToRefreshListView hotList = hot.findViewById(R.id.list);
        waitFor(() -> texts(hotList, R.id.tv_goods_introduce).size() == 6); // in stock only
        assertEquals(Arrays.asList("可乐", "鲜榨橙汁", "苏打饼干", "曲奇饼干", "每日坚果", "芝士蛋糕"), texts(hotList, R.id.tv_goods_introduce));

        Intent like = new Intent(RuntimeEnvironment.getApplication(), CategoryItemListActivity.class).putExtra("KEY_FROM", "HOME_TYPE_LIKE");
        CategoryItemListActivity liked = Robolectric.buildActivity(CategoryItemListActivity.class, like).setup().get();
        PullToRefreshListView likedList = liked.findViewById(R.id.list);
        waitFor(() -> texts(likedList, R.id.tv_goods_introduce).size() == 7); // the whole area
        assertEquals("猜你喜欢", ((TextView) liked.findViewById(R.id.tv_title_center_text)).getText().toString());
    }

    @Test
    public void job3GoodsDetailsSpecChoiceAddsThatSpecAndCollects() {
        logIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Category2DetailsActivity.class).putExtra("goodsid", "105");
        Category2DetailsActivity a = Robolectric.buildActivity(Category2DetailsActivity.class, open).setup().get();
        TextView title = a.findViewById(R.id.tv_title_center_text);
        // The spec line tv_attr is only looked up once it is non-null, and the title only matches
        // after the details reply has been applied.
        waitFor(() -> "可乐".equals(title.getText().toString()) && a.findViewById(R.id.tv_attr) != null);
        assertEquals("￥3.0", ((TextView) a.findViewById(R.id.details_dzprice)).getText().toString());
        assertEquals("库存:200", ((TextView) a.findViewById(R.id.details_storeNum)).getText().toString());
        assertEquals("商品评价(2)", ((TextView) a.findViewById(R.id.details_evaluate)).getText().toString());
        assertEquals("50%", ((TextView) a.findViewById(R.id.details_percent)).getText().toString());
        assertEquals("已选 330ml", ((TextView) a.findViewById(R.id.tv_attr)).getText().toString());
        // The pager holds one page per goods picture, two for this goods.
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
        TextView badge = a.findViewById(R.id.details_cart_num);
        // The expected badge value is taken from the backend, so the test does not depend on what
        // earlier tests left in the cart.
        int before = cartCount();
        waitFor(() -> String.valueOf(before).equals(badge.getText().toString())); // the count comes in its own reply

        a.findViewById(R.id.rl_select).performClick();
        // The spec dialog's list is only read after the dialog exists and has a list view.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog specs = ShadowAlertDialog.getLatestAlertDialog();
        ListView values = specs.getListView();
        // Out-of-stock specs are still listed, marked in their label, at position 2 here.
        assertEquals("1.25L(无货)", values.getAdapter().getItem(2).toString());
        // Picking a spec changes the label and the price together; 500ml is checked to cost ￥5.0
        // against ￥3.0 for 330ml.
        values.performItemClick(values.getAdapter().getView(1, null, values), 1, 1); // 500ml
        waitFor(() -> "已选 500ml".equals(((TextView) a.findViewById(R.id.tv_attr)).getText().toString()));
        assertEquals("￥5.0", ((TextView) a.findViewById(R.id.details_dzprice)).getText().toString());

        a.findViewById(R.id.details_add).performClick();
        // One tap on add raises the quantity from 1 to 2 before anything is sent.
        assertEquals("2", ((TextView) a.findViewById(R.id.details_num)).getText().toString());
        a.findViewById(R.id.details_add_cart).performClick();
        // The badge rises by the chosen quantity, 2, not by one line.
        waitFor(() -> String.valueOf(before + 2).equals(badge.getText().toString()));
        String cart = post("/ShoppingCart/ShoppingCartNew.aspx", "action", "ShoppingCart_get", "Token", token(), "UniversityId", "1");
        // The stored cart entry must carry the chosen spec in its RepertoryID and the quantity 2;
        // the reply is passed as the assertion message to show what was found.
        assertTrue(cart, cart.contains("\"RepertoryID\":\"1-105-500\",\"GoodsID\":\"105\",\"GoodsName\":\"可乐\",\"GoodsTypeId\":\"212\",\"GoodsNum\":\"50\",\"Num\":\"2\""));

        // 可乐 is among the user's favourites: the first tap takes it out, the second puts it back
        a.findViewById(R.id.details_collect).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checked on the backend rather than on screen, after the toast confirms the reply
        // arrived.
        assertTrue(!favourites().contains("可乐"));
        a.findViewById(R.id.details_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourites().contains("可乐"));
    }
    /** The number of goods in the logged-in user's cart, as the replacement counts it. */
    static int cartCount() {
        String reply = post("/ShoppingCart/ShoppingCartNew.aspx", "action", "Totalnumber_get", "Token", token(), "UniversityId", "1");
        // The greedy leading .* makes the digits after the last "Result": the match, for example
        // {"Result":4} gives 4. If nothing matches, replaceAll returns the whole reply and
        // parseInt throws. Because '.' does not match line breaks, a reply on several lines would
        // keep its other lines and also fail to parse.
        return Integer.parseInt(reply.replaceAll(".*\"Result\":(\\d+).*", "$1"));
    }

    /** The row of a list whose view {@code id} shows the text. */
    static View row(ListView list, int id, String text) {
        // Returns the first matching row, freshly inflated. Clicks on its children run whatever
        // listeners the adapter set while building it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row == null ? null : (TextView) row.findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return row;
            }
        }
        // Throwing AssertionError makes a missing row fail the test with the text that was sought.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void job5AddToCartFromTheCategoryPromotionAndNewPersonLists() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CategoryItemListActivity.class).putExtra("value", "21");
        CategoryItemListActivity a = Robolectric.buildActivity(CategoryItemListActivity.class, open).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.list);
        // Type 21 holds two goods in the test data, so the wait ends once both rows are readable.
        waitFor(() -> texts(list, R.id.tv_goods_introduce).size() == 2);
        row(list.getRefreshableView(), R.id.tv_goods_introduce, "可乐").findViewById(R.id.iv_add_cart).performClick();
        // While logged out, add-to-cart sends the user to LoginActivity instead of calling the
        // cart.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName()); // logged out

        logIn();
        int before = cartCount();
        // The row is inflated again after login, so its button is built with the user now set.
        row(list.getRefreshableView(), R.id.tv_goods_introduce, "可乐").findViewById(R.id.iv_add_cart).performClick();
        TextView badge = a.findViewById(R.id.category2_cart_num);
        // Each add in this test is one unit, so the expected count climbs before+1, +2, +3 across
        // the three screens.
        waitFor(() -> String.valueOf(before + 1).equals(badge.getText().toString()));

        Intent promo = new Intent(RuntimeEnvironment.getApplication(), HotSalesListActivity.class).putExtra("SpecId", "d1").putExtra("SpecialSaleName", "满50减5");
        HotSalesListActivity hot = Robolectric.buildActivity(HotSalesListActivity.class, promo).setup().get();
        PullToRefreshListView hotList = hot.findViewById(R.id.lv_list);
        waitFor(() -> texts(hotList, R.id.tv_goods_name).size() == 4);
        tap(row(hotList.getRefreshableView(), R.id.tv_goods_name, "芝士蛋糕").findViewById(R.id.iv_add_cart));
        // Here success is measured on the backend count rather than on a badge.
        waitFor(() -> cartCount() == before + 2);

        Intent zone = new Intent(RuntimeEnvironment.getApplication(), OnSaleActivity.class).putExtra("title", "新人专区").putExtra("specialtype", 8);
        OnSaleActivity onSale = Robolectric.buildActivity(OnSaleActivity.class, zone).setup().get();
        android.widget.GridView grid = onSale.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // Grid cells are searched with the GridView overload of row, which expects every cell to
        // have the view.
        row(grid, R.id.tv_name, "可乐").findViewById(R.id.iv_add_cart).performClick();
        waitFor(() -> cartCount() == before + 3);
    }

    @Test
    public void job6FlashSaleSlotsCountdownAndTheChosenSlotsGoods() {
        logIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SpecialSalesListActivity.class)
                .putExtra("SpecialSaleType", 0).putExtra("SpecialSaleName", "限时抢购");
        SpecialSalesListActivity a = Robolectric.buildActivity(SpecialSalesListActivity.class, open).setup().get();
        android.widget.GridView slots = a.findViewById(R.id.horizontalListView);
        PullToRefreshListView goods = a.findViewById(R.id.lv_list);
        waitFor(() -> slots.getAdapter().getCount() > 0 && texts(goods, R.id.tv_goods_introduce).size() > 0);
        List<String> shown = texts(slots, R.id.tv_time);
        // Slots that are already over are left out, so the count shown gives how many to skip. For
        // example, with two slots shown over is 1, the expected times become 10:00 and 16:00, and
        // slotGoods starts at the second slot's goods.
        int over = 3 - shown.size(); // the slots over today are not offered: the running one comes first
        assertEquals(Arrays.asList("00:00", "10:00", "16:00").subList(over, 3), shown);
        // The first slot offered is always the running one, with the running status.
        assertEquals("抢购中", texts(slots, R.id.tv_status).get(0));
        List<List<String>> slotGoods = Arrays.asList(Arrays.asList("可乐"), Arrays.asList("每日坚果", "苏打饼干"), Arrays.asList("芝士蛋糕")).subList(over, 3);
        assertEquals(slotGoods.get(0), texts(goods, R.id.tv_goods_introduce)); // the running slot's goods

        slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);
        // For the running slot, the timer label counts down to its end.
        waitFor(() -> "距结束".equals(((TextView) a.findViewById(R.id.tv_timer_type)).getText().toString()));
        TextView badge = a.findViewById(R.id.specialsales_cart_num);
        int before = cartCount();
        waitFor(() -> String.valueOf(before).equals(badge.getText().toString()));
        row(goods.getRefreshableView(), R.id.tv_goods_introduce, slotGoods.get(0).get(0)).findViewById(R.id.iv_add_cart).performClick();
        // The flash-sale add is one unit, seen on the badge and then confirmed on the backend.
        waitFor(() -> String.valueOf(before + 1).equals(badge.getText().toString()));
        assertEquals(before + 1, cartCount());

        // its goods' detail: the slot's price and what is left of it
        row(goods.getRefreshableView(), R.id.tv_goods_introduce, slotGoods.get(0).get(0)).findViewById(R.id.ll_specialsale_root).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The list passes the slot's status along, so the detail screen can show the slot's price
        // and stock.
        assertEquals("抢购中", detail.getStringExtra("status"));
        Category2DetailsActivity d = Robolectric.buildActivity(Category2DetailsActivity.class, detail).setup().get();
        waitFor(() -> d.findViewById(R.id.details_dzprice) != null && ((TextView) d.findViewById(R.id.details_dzprice)).getText().length() > 0);
        // The expected price and stock are picked by over, the index of the running slot.
        assertEquals(Arrays.asList("￥1.5", "￥29.9", "￥19.9").get(over), ((TextView) d.findViewById(R.id.details_dzprice)).getText().toString());
        assertEquals(Arrays.asList("库存:20", "库存:10", "库存:5").get(over), ((TextView) d.findViewById(R.id.details_storeNum)).getText().toString());

        if (shown.size() > 1) { // a slot not yet started, until the last one runs
            slots.performItemClick(slots.getAdapter().getView(1, null, slots), 1, 1);
            waitFor(() -> texts(goods, R.id.tv_goods_introduce).equals(slotGoods.get(1)));
            row(goods.getRefreshableView(), R.id.tv_goods_introduce, slotGoods.get(1).get(0)).findViewById(R.id.iv_add_cart).performClick();
            // Adding from a slot not yet started is refused at once with a toast, so no wait is
            // needed.
            assertEquals("抢购活动还未开始！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void specialSalePageShowsTodaysSlotsAndAddsOneToTheCart() {
        logIn("13800000002", "1234567"); // 芝士蛋糕 in the cart
        CategoryDZItemListActivity a = Robolectric.buildActivity(CategoryDZItemListActivity.class).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.list);
        // The adapter is set only after the reply, so its presence is checked before rows are
        // read.
        waitFor(() -> list.getRefreshableView().getAdapter() != null && texts(list, R.id.tv_goods_introduce).size() == 4);
        assertEquals(Arrays.asList("可乐", "每日坚果", "苏打饼干", "芝士蛋糕"), texts(list, R.id.tv_goods_introduce)); // slot by slot
        ListView rows = list.getRefreshableView();
        // The first adapter position after the list's header views is a plain TextView holding the
        // sale's time span.
        String header = ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).getText().toString();
        // The prefix and its line break are eight characters, so substring(8, 18) is the ten
        // characters after it, the start's date. Ending with that same date and 10:00 means start
        // and end fall on the same day.
        assertTrue(header, header.startsWith("超市活动时间：\n") && header.endsWith(" 00:00至" + header.substring(8, 18) + " 10:00"));
        TextView badge = a.findViewById(R.id.category2_cart_num);
        int before = cartCount();
        waitFor(() -> String.valueOf(before).equals(badge.getText().toString())); // the count comes in its own reply

        row(rows, R.id.tv_goods_introduce, "芝士蛋糕").findViewById(R.id.iv_add_cart).performClick(); // already in the cart
        // A second special-sale goods for the day is refused with a toast straight away, before
        // any request.
        assertEquals("特卖商品已经在购物车里等着您了，每人每天仅限购一份特卖商品哦~", ShadowToast.getTextOfLatestToast());
        row(rows, R.id.tv_goods_introduce, "可乐").findViewById(R.id.iv_add_cart).performClick();
        waitFor(() -> String.valueOf(before + 1).equals(badge.getText().toString()));
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
        // Only the successful add reaches the backend; the refused one leaves the count unchanged.
        assertEquals(before + 1, cartCount());
    }

    @Test
    public void job7PromotionTopicAndNewPersonZoneLists() {
        Intent promo = new Intent(RuntimeEnvironment.getApplication(), HotSalesListActivity.class).putExtra("SpecId", "p2").putExtra("SpecialSaleName", "饮品满30减3");
        HotSalesListActivity hot = Robolectric.buildActivity(HotSalesListActivity.class, promo).setup().get();
        PullToRefreshListView hotList = hot.findViewById(R.id.lv_list);
        waitFor(() -> texts(hotList, R.id.tv_goods_name).size() == 3);
        // The promotion's goods come in the server's order, and its name from the Intent becomes
        // the title.
        assertEquals(Arrays.asList("鲜榨橙汁", "可乐", "精酿啤酒"), texts(hotList, R.id.tv_goods_name));
        assertEquals("饮品满30减3", ((TextView) hot.findViewById(R.id.tv_title_center_text)).getText().toString());

        Intent topic = new Intent(RuntimeEnvironment.getApplication(), OnSaleActivity.class).putExtra("SpecID", "p1").putExtra("title", "活动详情");
        OnSaleActivity onSale = Robolectric.buildActivity(OnSaleActivity.class, topic).setup().get();
        android.widget.GridView grid = onSale.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("苏打饼干", "芝士蛋糕", "每日坚果", "曲奇饼干"), texts(grid, R.id.tv_name));
        // A topic's cells have no add-to-cart button at all, so findViewById returns null.
        assertEquals(null, row(grid, R.id.tv_name, "苏打饼干").findViewById(R.id.iv_add_cart)); // a topic's cells add nothing

        Intent zone = new Intent(RuntimeEnvironment.getApplication(), OnSaleActivity.class).putExtra("title", "新人专区").putExtra("specialtype", 8);
        OnSaleActivity newPerson = Robolectric.buildActivity(OnSaleActivity.class, zone).setup().get();
        android.widget.GridView zoneGrid = newPerson.findViewById(R.id.gridView);
        waitFor(() -> zoneGrid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("可乐", "苏打饼干"), texts(zoneGrid, R.id.tv_name));
        // The new-person zone hides the find-goods row.
        assertEquals(View.GONE, newPerson.findViewById(R.id.rl_findgoods).getVisibility());
    }

    /** The texts of view {@code id} in the cells of a grid. */
    static List<String> texts(android.widget.AbsListView grid, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TextView) ((ListAdapter) grid.getAdapter()).getView(i, null, grid).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Unlike the list version, a cell without the view fails with a NullPointerException instead
     * of being skipped.
     */
    static View row(android.widget.GridView grid, int id, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (text.equals(((TextView) cell.findViewById(id)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + text);
    }

    /** The logged-in user's coupons of a tab (ISUseGQ 1 usable, 2 used, 3 expired), as the replacement keeps them. */
    static String myCoupons(String tab) {
        // Only the first page of ten coupons is fetched. Callers count a name with
        // split(name).length - 1: "a新人b新人c" splits into three parts, giving 2. This holds because
        // the reply does not end with the name, since split drops trailing empty parts.
        return post("/Mine/Discount.aspx", "action", "GetAvailableDiscount1", "Token", token(), "UserID", AppUtils.getUserInfo("USERID"),
                "ISUseGQ", tab, "dataindex", "1", "datasize", "10");
    }

    @Test
    public void job8NewUserGiftPackIsClaimedOncePerUser() {
        logIn("13800000003", "123456"); // no order yet
        NewPersonCouponActivity a = Robolectric.buildActivity(NewPersonCouponActivity.class).setup().get();
        a.findViewById(R.id.tv_gain).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Claiming the pack adds both of its coupons to the usable tab.
        assertTrue(myCoupons("1").contains("新人无门槛券") && myCoupons("1").contains("新人零食券"));

        NewPersonCouponActivity again = Robolectric.buildActivity(NewPersonCouponActivity.class).setup().get();
        again.findViewById(R.id.tv_gain).performClick();
        waitFor(() -> "您已不是新用户".equals(ShadowToast.getTextOfLatestToast()));
        // Each of the pack's two coupon names contains the split text once, so 2 means the pack
        // was not granted a second time.
        assertEquals(2, myCoupons("1").split("新人").length - 1); // still one pack
        // After the refusal the claim button loses its listener, so it can no longer be tapped.
        assertTrue(!again.findViewById(R.id.tv_gain).hasOnClickListeners());
    }
    @Test
    public void job9PurchaseQuestionsAndAskingOne() {
        logIn();
        // The questions are keyed by repertory id and goods id; one question already exists for
        // this goods.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PurchaseAskListActivity.class).putExtra("repertoryid", "1-105").putExtra("goodsid", "105");
        PurchaseAskListActivity a = Robolectric.buildActivity(PurchaseAskListActivity.class, open).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.pulltolisview);
        waitFor(() -> texts(list, R.id.tv_ask).size() == 1);
        assertEquals("是无糖的吗？", texts(list, R.id.tv_ask).get(0));

        a.findViewById(R.id.ll_title_right).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AskQuestionActivity.class.getName(), next.getComponent().getClassName());
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, next).setup().get();
        ask.findViewById(R.id.tv_category).performClick();
        SelectAskDialog kinds = (SelectAskDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView kindList = kinds.findViewById(R.id.list);
        // The second kind in the dialog is chosen, and only tapping submit carries it back into
        // the category field.
        kindList.performItemClick(kindList.getAdapter().getView(1, null, kindList), 1, 1);
        kinds.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "库存及配送".equals(((TextView) ask.findViewById(R.id.tv_category)).getText().toString()));
        ((TextView) ask.findViewById(R.id.ect_ask_content)).setText("今天能送到吗？");
        ask.findViewById(R.id.tv_submit).performClick();
        // Asking succeeds when the screen finishes itself, and the toast is read after that.
        waitFor(ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

        // Refresh is called directly on the listener instead of simulating a pull gesture.
        a.onPullDownToRefresh(list); // back on the list, pulled down
        waitFor(() -> texts(list, R.id.tv_ask).size() == 2);
        // The new question is listed first.
        assertEquals("今天能送到吗？", texts(list, R.id.tv_ask).get(0));
    }

    @Test
    public void job10GoodsEvaluationsAndTheirPictures() {
        // The counts go in as long extras, and KEY_CATEGORY starts the list on all evaluations.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodsEvaluateListActivity.class).putExtra("goodsid", "105")
                .putExtra("evacount", 2L).putExtra("evaimagescount", 1L).putExtra("KEY_CATEGORY", "VALUE_STRING_EVALUATION_ALL");
        GoodsEvaluateListActivity a = Robolectric.buildActivity(GoodsEvaluateListActivity.class, open).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.pulltolisview);
        waitFor(() -> texts(list, R.id.tv_content).size() == 2);
        // Evaluations are shown newest first, as the trailing note says.
        assertEquals(Arrays.asList("送货很快", "冰镇后很好喝"), texts(list, R.id.tv_content)); // newest first

        a.findViewById(R.id.tv_pic).performClick();
        com.handmark.pulltorefresh.library.PullToRefreshGridView pictures = a.findViewById(R.id.gv_image);
        // The picture grid fills from its own reply after switching tabs, so its adapter may still
        // be null at first.
        waitFor(() -> pictures.getRefreshableView().getAdapter() != null && pictures.getRefreshableView().getAdapter().getCount() == 2);
        android.widget.GridView grid = pictures.getRefreshableView();
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        // Tapping the cell at position 1 passes index 2, so the index is one higher than the grid
        // position.
        assertEquals(2, image.getIntExtra("index", 0));
        assertEquals(2, ((List<?>) image.getSerializableExtra("imageurl")).size());
        // The picture screen is only built, to check it starts from this intent without throwing.
        Robolectric.buildActivity(ShowImageActivity.class, image).setup();
        // the older picture pager, started by nothing, pages through the same pictures
        com.selbeza.reliable.mine.oderform.activity.ShowEvaluationImageActivity older = Robolectric.buildActivity(
                com.selbeza.reliable.mine.oderform.activity.ShowEvaluationImageActivity.class,
                new Intent(image).setClass(a, com.selbeza.reliable.mine.oderform.activity.ShowEvaluationImageActivity.class)).setup().get();
        assertEquals(2, ((android.support.v4.view.ViewPager) older.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void job11MyCouponsTheCouponCentreAndClaimingTwice() {
        logIn();
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("order", "look");
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, mine).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.lv_coupon);
        waitFor(() -> texts(list, R.id.tv_coupon_value).size() == 2);
        // The usable tab is shown first; the used and expired tabs below each hold one coupon.
        assertEquals(Arrays.asList("¥ 5", "¥ 10"), texts(list, R.id.tv_coupon_value)); // usable
        a.findViewById(R.id.tv_used).performClick();
        waitFor(() -> texts(list, R.id.tv_coupon_value).equals(Arrays.asList("¥ 8")));
        a.findViewById(R.id.tv_out_date).performClick();
        waitFor(() -> texts(list, R.id.tv_coupon_value).equals(Arrays.asList("¥ 3")));
        a.findViewById(R.id.ll_more_coupon).performClick();
        // The more-coupons row opens the coupon centre.
        assertEquals(GetCouponActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The in-memory user is dropped before logging in as a second user, as logging out from
        // the me tab would do.
        AppUtils.getApplication().setUser(null); // logged out (me tab)
        logIn("13800000002", "1234567"); // holds none of the centre's coupons
        CouponListActivity flat = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        PullToRefreshListView flatList = flat.findViewById(R.id.pulltolisview);
        // Only three coupons are offered, each with its claim button, because the expired one is
        // left out.
        waitFor(() -> texts(flatList, R.id.tv_value).size() == 3); // the expired one is not offered
        assertEquals(Arrays.asList("5", "10", "20"), texts(flatList, R.id.tv_value));
        assertEquals(Arrays.asList("立即领取", "立即领取", "立即领取"), texts(flatList, R.id.tv_btn));

        GetCouponActivity centre = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
        android.support.design.widget.TabLayout tabs = centre.findViewById(R.id.tablayout);
        // Tabs are added from a reply, so their count is awaited before reading them.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("全场通用", tabs.getTabAt(0).getText().toString());
        assertEquals("零食专用", tabs.getTabAt(1).getText().toString());
        // The first fragment backs the first tab, the all-purpose coupons.
        android.support.v4.app.Fragment page = centre.getSupportFragmentManager().getFragments().get(0);
        PullToRefreshListView all = page.getView().findViewById(R.id.pulltolisview);
        waitFor(() -> texts(all, R.id.tv_where).equals(Arrays.asList("城南通用券")));
        row(all.getRefreshableView(), R.id.tv_where, "城南通用券").findViewById(R.id.btn_get).performClick();
        waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(myCoupons("1").contains("城南通用券"));
        // Once claimed, the coupon's button loses its click listener, checked on a freshly
        // inflated row.
        waitFor(() -> !row(all.getRefreshableView(), R.id.tv_where, "城南通用券").findViewById(R.id.btn_get).hasOnClickListeners()); // claimed

        // The flat list was loaded before the claim and still offers the same coupon, so this tap
        // tests the server's duplicate check.
        row(flatList.getRefreshableView(), R.id.tv_value, "5").findViewById(R.id.tv_btn).performClick(); // the list from before
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // One copy after two claims shows the second was refused.
        assertEquals(1, myCoupons("1").split("城南通用券").length - 1);
    }
    /** A hand shaking the phone: a still sample, then strong ones 150 ms apart (by the wall clock, which the screen reads). */
    static void shake(android.hardware.SensorManager sensors) {
        // Five samples alternate still and strong: positions 0, 2 and 4 carry 0 on each axis, and
        // positions 1 and 3 carry 20.
        for (int i = 0; i < 5; i++) {
            float v = i % 2 == 0 ? 0f : 20f;
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{v, v, v})
                    .setTimestamp(android.os.SystemClock.elapsedRealtimeNanos()).build());
            try {
                Thread.sleep(150); // the screen reads the wall clock
            } catch (InterruptedException ex) {
                // An interrupt is rethrown unchecked so the test fails instead of sending the rest
                // of the samples too early.
                throw new RuntimeException(ex);
            }
        }
    }

    @Test
    public void job12ShakeDrawsOneCouponFromThePoolOnce() {
        logIn();
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        // The accelerometer is added before the activity is built, so it exists when the screen
        // asks for it.
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        ShakeCouponActivity a = Robolectric.buildActivity(ShakeCouponActivity.class).setup().get();
        // Coupons from earlier draws are counted first, so the check below looks for exactly one
        // new coupon.
        int before = myCoupons("1").split("摇一摇").length - 1;

        shake(sensors);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("摇一摇"));
        String prize = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The draw is random between the pool's two prizes, so either one is accepted.
        assertTrue(prize, prize.equals("摇一摇5元券") || prize.equals("摇一摇2元券"));
        assertEquals(before + 1, myCoupons("1").split("摇一摇").length - 1);
        // Dismissing the prize dialog comes before the second shake, so the next dialog is a fresh
        // one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        try {
            Thread.sleep(1100); // a shake counts a second after the last
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
        shake(sensors);
        // The second draw is refused with a message naming the prize from the first.
        waitFor(() -> ("您已参加过抽奖，奖品是" + prize).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(before + 1, myCoupons("1").split("摇一摇").length - 1); // drawn once
    }
}
