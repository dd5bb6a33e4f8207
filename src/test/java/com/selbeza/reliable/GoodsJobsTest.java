package com.selbeza.reliable;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.market.activity.CategoryItemListActivity;
import com.selbeza.reliable.market.activity.HotSalesListActivity;
import com.selbeza.reliable.market.activity.NewPersonCouponActivity;
import com.selbeza.reliable.market.activity.OnSaleActivity;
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
        AppUtils.getApplication().setUniversityid("1");
    }

    /** The texts of view {@code id} in the rows of a list (rows without it, like headers, skipped). */
    static List<String> texts(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView t = row == null ? null : (TextView) row.findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    static List<String> texts(PullToRefreshListView list, int id) {
        return texts(list.getRefreshableView(), id);
    }

    /** Posts form fields to the backend replacement as the app does; its reply. */
    static String post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String favourites() {
        return post("/CRM/SS_AddressManager.aspx", "action", "SSGoodsCollect_get", "operation", "7", "Token", token(),
                "userid", AppUtils.getUserInfo("USERID"), "universityid", "1", "dataindex", "1", "datasize", "10");
    }

    static String token() {
        return AppUtils.getUserInfo("TOKEN");
    }

    @Test
    public void job1CategoryTabOpensTheSubtypesListAndTheSearch() {
        MarketActivity a = Robolectric.buildActivity(MarketActivity.class).setup().get();
        ListView right = a.findViewById(R.id.listRight);
        waitFor(() -> right.getAdapter().getCount() > 0);
        View biscuits = right.getAdapter().getView(0, null, right);
        android.widget.GridView types = biscuits.findViewById(R.id.gridView);
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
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
        waitFor(() -> texts(list, R.id.tv_goods_introduce).size() == 3 && badge.getText().length() > 0);
        assertEquals(Arrays.asList("苏打饼干", "曲奇饼干", "芝士蛋糕"), texts(list, R.id.tv_goods_introduce)); // by sales
        assertEquals(String.valueOf(cartCount()), badge.getText().toString());

        a.findViewById(R.id.iv_price).performClick();
        waitFor(() -> texts(list, R.id.tv_goods_introduce).equals(Arrays.asList("苏打饼干", "曲奇饼干", "芝士蛋糕")));
        a.findViewById(R.id.iv_price).performClick(); // high to low
        waitFor(() -> texts(list, R.id.tv_goods_introduce).equals(Arrays.asList("芝士蛋糕", "曲奇饼干", "苏打饼干")));
        ((TextView) a.findViewById(R.id.et_keyword)).setText("饼干");
        waitFor(() -> texts(list, R.id.tv_goods_introduce).equals(Arrays.asList("曲奇饼干", "苏打饼干")));

        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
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
        waitFor(() -> "可乐".equals(title.getText().toString()) && a.findViewById(R.id.tv_attr) != null);
        assertEquals("￥3.0", ((TextView) a.findViewById(R.id.details_dzprice)).getText().toString());
        assertEquals("库存:200", ((TextView) a.findViewById(R.id.details_storeNum)).getText().toString());
        assertEquals("商品评价(2)", ((TextView) a.findViewById(R.id.details_evaluate)).getText().toString());
        assertEquals("50%", ((TextView) a.findViewById(R.id.details_percent)).getText().toString());
        assertEquals("已选 330ml", ((TextView) a.findViewById(R.id.tv_attr)).getText().toString());
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
        TextView badge = a.findViewById(R.id.details_cart_num);
        int before = cartCount();
        assertEquals(String.valueOf(before), badge.getText().toString());

        a.findViewById(R.id.rl_select).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog specs = ShadowAlertDialog.getLatestAlertDialog();
        ListView values = specs.getListView();
        assertEquals("1.25L(无货)", values.getAdapter().getItem(2).toString());
        values.performItemClick(values.getAdapter().getView(1, null, values), 1, 1); // 500ml
        waitFor(() -> "已选 500ml".equals(((TextView) a.findViewById(R.id.tv_attr)).getText().toString()));
        assertEquals("￥5.0", ((TextView) a.findViewById(R.id.details_dzprice)).getText().toString());

        a.findViewById(R.id.details_add).performClick();
        assertEquals("2", ((TextView) a.findViewById(R.id.details_num)).getText().toString());
        a.findViewById(R.id.details_add_cart).performClick();
        waitFor(() -> String.valueOf(before + 2).equals(badge.getText().toString()));
        String cart = post("/ShoppingCart/ShoppingCartNew.aspx", "action", "ShoppingCart_get", "Token", token(), "UniversityId", "1");
        assertTrue(cart, cart.contains("\"RepertoryID\":\"1-105-500\",\"GoodsID\":\"105\",\"GoodsName\":\"可乐\",\"GoodsTypeId\":\"212\",\"GoodsNum\":\"50\",\"Num\":\"2\""));

        // 可乐 is among the user's favourites: the first tap takes it out, the second puts it back
        a.findViewById(R.id.details_collect).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!favourites().contains("可乐"));
        a.findViewById(R.id.details_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourites().contains("可乐"));
    }
    /** The number of goods in the logged-in user's cart, as the replacement counts it. */
    static int cartCount() {
        String reply = post("/ShoppingCart/ShoppingCartNew.aspx", "action", "Totalnumber_get", "Token", token(), "UniversityId", "1");
        return Integer.parseInt(reply.replaceAll(".*\"Result\":(\\d+).*", "$1"));
    }

    /** The row of a list whose view {@code id} shows the text. */
    static View row(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row == null ? null : (TextView) row.findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void job5AddToCartFromTheCategoryPromotionAndNewPersonLists() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CategoryItemListActivity.class).putExtra("value", "21");
        CategoryItemListActivity a = Robolectric.buildActivity(CategoryItemListActivity.class, open).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.list);
        waitFor(() -> texts(list, R.id.tv_goods_introduce).size() == 2);
        row(list.getRefreshableView(), R.id.tv_goods_introduce, "可乐").findViewById(R.id.iv_add_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName()); // logged out

        logIn();
        int before = cartCount();
        row(list.getRefreshableView(), R.id.tv_goods_introduce, "可乐").findViewById(R.id.iv_add_cart).performClick();
        TextView badge = a.findViewById(R.id.category2_cart_num);
        waitFor(() -> String.valueOf(before + 1).equals(badge.getText().toString()));

        Intent promo = new Intent(RuntimeEnvironment.getApplication(), HotSalesListActivity.class).putExtra("SpecId", "d1").putExtra("SpecialSaleName", "满50减5");
        HotSalesListActivity hot = Robolectric.buildActivity(HotSalesListActivity.class, promo).setup().get();
        PullToRefreshListView hotList = hot.findViewById(R.id.lv_list);
        waitFor(() -> texts(hotList, R.id.tv_goods_name).size() == 4);
        tap(row(hotList.getRefreshableView(), R.id.tv_goods_name, "芝士蛋糕").findViewById(R.id.iv_add_cart));
        waitFor(() -> cartCount() == before + 2);

        Intent zone = new Intent(RuntimeEnvironment.getApplication(), OnSaleActivity.class).putExtra("title", "新人专区").putExtra("specialtype", 8);
        OnSaleActivity onSale = Robolectric.buildActivity(OnSaleActivity.class, zone).setup().get();
        android.widget.GridView grid = onSale.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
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
        waitFor(() -> slots.getAdapter().getCount() == 3 && texts(goods, R.id.tv_goods_introduce).size() > 0);
        assertEquals(Arrays.asList("00:00", "10:00", "16:00"), texts(slots, R.id.tv_time));
        List<String> states = texts(slots, R.id.tv_status);
        int running = states.indexOf("抢购中"); // the slots cover the day, so one of them runs now
        List<List<String>> slotGoods = Arrays.asList(Arrays.asList("鲜榨橙汁"), Arrays.asList("每日坚果", "苏打饼干"), Arrays.asList("芝士蛋糕"));
        assertEquals(slotGoods.get(0), texts(goods, R.id.tv_goods_introduce)); // the first slot at first

        slots.performItemClick(slots.getAdapter().getView(running, null, slots), running, running);
        waitFor(() -> texts(goods, R.id.tv_goods_introduce).equals(slotGoods.get(running)));
        assertEquals("距结束", ((TextView) a.findViewById(R.id.tv_timer_type)).getText().toString());
        TextView badge = a.findViewById(R.id.specialsales_cart_num);
        int before = cartCount();
        waitFor(() -> String.valueOf(before).equals(badge.getText().toString()));
        row(goods.getRefreshableView(), R.id.tv_goods_introduce, slotGoods.get(running).get(0)).findViewById(R.id.iv_add_cart).performClick();
        waitFor(() -> String.valueOf(before + 1).equals(badge.getText().toString()));
        assertEquals(before + 1, cartCount());

        int other = running == 0 ? 1 : 0; // a slot not yet started or over
        slots.performItemClick(slots.getAdapter().getView(other, null, slots), other, other);
        waitFor(() -> texts(goods, R.id.tv_goods_introduce).equals(slotGoods.get(other)));
        row(goods.getRefreshableView(), R.id.tv_goods_introduce, slotGoods.get(other).get(0)).findViewById(R.id.iv_add_cart).performClick();
        assertEquals(other < running ? "抢购活动已经结束！" : "抢购活动还未开始！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job7PromotionTopicAndNewPersonZoneLists() {
        Intent promo = new Intent(RuntimeEnvironment.getApplication(), HotSalesListActivity.class).putExtra("SpecId", "p2").putExtra("SpecialSaleName", "饮品满30减3");
        HotSalesListActivity hot = Robolectric.buildActivity(HotSalesListActivity.class, promo).setup().get();
        PullToRefreshListView hotList = hot.findViewById(R.id.lv_list);
        waitFor(() -> texts(hotList, R.id.tv_goods_name).size() == 3);
        assertEquals(Arrays.asList("鲜榨橙汁", "可乐", "精酿啤酒"), texts(hotList, R.id.tv_goods_name));
        assertEquals("饮品满30减3", ((TextView) hot.findViewById(R.id.tv_title_center_text)).getText().toString());

        Intent topic = new Intent(RuntimeEnvironment.getApplication(), OnSaleActivity.class).putExtra("SpecID", "p1").putExtra("title", "活动详情");
        OnSaleActivity onSale = Robolectric.buildActivity(OnSaleActivity.class, topic).setup().get();
        android.widget.GridView grid = onSale.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("苏打饼干", "芝士蛋糕", "每日坚果", "曲奇饼干"), texts(grid, R.id.tv_name));

        Intent zone = new Intent(RuntimeEnvironment.getApplication(), OnSaleActivity.class).putExtra("title", "新人专区").putExtra("specialtype", 8);
        OnSaleActivity newPerson = Robolectric.buildActivity(OnSaleActivity.class, zone).setup().get();
        android.widget.GridView zoneGrid = newPerson.findViewById(R.id.gridView);
        waitFor(() -> zoneGrid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("可乐", "苏打饼干"), texts(zoneGrid, R.id.tv_name));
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
        return post("/Mine/Discount.aspx", "action", "GetAvailableDiscount1", "Token", token(), "UserID", AppUtils.getUserInfo("USERID"),
                "ISUseGQ", tab, "dataindex", "1", "datasize", "10");
    }

    @Test
    public void job8NewUserGiftPackIsClaimedOncePerUser() {
        logIn("13800000002", "1234567"); // no paid order yet
        NewPersonCouponActivity a = Robolectric.buildActivity(NewPersonCouponActivity.class).setup().get();
        a.findViewById(R.id.tv_gain).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(myCoupons("1").contains("新人无门槛券") && myCoupons("1").contains("新人零食券"));

        NewPersonCouponActivity again = Robolectric.buildActivity(NewPersonCouponActivity.class).setup().get();
        again.findViewById(R.id.tv_gain).performClick();
        waitFor(() -> "您已不是新用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, myCoupons("1").split("新人").length - 1); // still one pack
        assertTrue(!again.findViewById(R.id.tv_gain).hasOnClickListeners());
    }
}
