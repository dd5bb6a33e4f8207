/*
 * Robolectric tests that open the merchant screens and compare what they show with values computed
 * from stubs/server/data.json. A test builds an activity with buildActivity(...).setup() and uses
 * the inherited waitFor to poll until the screen's asynchronous loads have filled its views. It
 * then checks rows and texts, and takes the Intent of the next started activity from the shadow.
 * That Intent is fed back into buildActivity, which chains one screen into the next. Before the
 * merchant home is built, the city is stored in preferences, and the expected sets are filtered on
 * that same city.
 */
package com.selbeza.reliable;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.activity.ShowImageActivity;
import com.selbeza.reliable.business.activity.BSCommonDetailsActivity;
import com.selbeza.reliable.business.activity.BSImagesActivity;
import com.selbeza.reliable.business.activity.BSLimitedListActivity;
import com.selbeza.reliable.business.activity.BSListActivity;
import com.selbeza.reliable.business.activity.BSMainActivity;
import com.selbeza.reliable.business.activity.BSMoreActivity;
import com.selbeza.reliable.business.activity.BSRestaurantDetailsActivity;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.business.bean.BSImage;
import com.selbeza.reliable.business.meal.activity.MealListActivity;
import com.selbeza.reliable.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchants tab shows the backend's merchant home; a merchant opens its details, its photos, a restaurant its menu, a category its merchants, the flash sale its items. */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest extends Screens {

    /**
     * Stored under KEY_CITY before the home opens. Expected merchants are filtered on RegionName
     * equal to this value.
     */
    private static final String CITY = "北京市";

    /** The slider divides by its slide count, so it throws until the banner has loaded. */
    static boolean hasSlide(SliderLayout banner) {
        // Turning the ArithmeticException into false lets this serve as a condition inside
        // waitFor's polling.
        try {
            return banner.getCurrentSlider() != null;
        } catch (ArithmeticException e) {
            return false;
        }
    }

    static JsonObject data() throws IOException {
        // The file is read fresh on every call, relative to the working directory, and
        // try-with-resources closes the reader.
        try (FileReader r = new FileReader("stubs/server/data.json")) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static BSMainActivity merchantHome() {
        // Written before the build, so the value is in place when setup() runs create, start and
        // resume.
        PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", CITY);
        Intent intent = new Intent().putExtra("from", "main");
        // setup() runs the activity through create, start, resume and makes it visible.
        return Robolectric.buildActivity(BSMainActivity.class, intent).setup().get();
    }

    @Test
    public void merchantsTabShowsTheMerchantHome() throws IOException {
        JsonObject data = data();
        // Sets are used so row order and repeated names do not affect the comparison.
        Set<String> cityMerchants = new HashSet<>();
        Set<String> bannerMerchants = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (CITY.equals(m.get("RegionName").getAsString())) {
                cityMerchants.add(m.get("BusinessName").getAsString());
                // bannerMerchants is a subset of cityMerchants: only city merchants flagged
                // banner.
                if (m.get("banner").getAsBoolean()) {
                    bannerMerchants.add(m.get("BusinessName").getAsString());
                }
            }
        }
        List<String> types = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("merchantTypes")) {
            types.add(e.getAsJsonObject().get("BusinessTypeName").getAsString());
        }
        // The grid is expected to hold the first nine types plus a trailing 全部分类 cell, ten cells
        // in all. The copy frees the list from the subList view before the add.
        types = new ArrayList<>(types.subList(0, 9));
        types.add("全部分类");

        BSMainActivity activity = merchantHome();
        ListView like = activity.findViewById(R.id.pulltolisview);
        GridView grid = activity.findViewById(R.id.gv_shangjia_kind);
        SliderLayout banner = activity.findViewById(R.id.auto_banner);
        // Waits until all city merchants are listed, the grid has an adapter and the banner holds
        // a slide.
        waitFor(() -> like.getAdapter() != null && like.getAdapter().getCount() == cityMerchants.size()
                && grid.getAdapter() != null && hasSlide(banner));

        // guess-you-like: the city's merchants, each row naming one
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < like.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position.
            View row = like.getAdapter().getView(i, null, like);
            rows.add(((TextView) row.findViewById(R.id.shangjia_name)).getText().toString());
        }
        assertEquals(cityMerchants, rows);

        // category grid: the merchant types in order
        ListAdapter cells = grid.getAdapter();
        assertEquals(types.size(), cells.getCount());
        for (int i = 0; i < types.size(); i++) {
            assertEquals(types.get(i), ((TextView) cells.getView(i, null, grid).findViewById(R.id.tv)).getText().toString());
        }
        // Position 9 is the trailing 全部分类 cell. The view argument may be null here.
        grid.performItemClick(null, 9, 9);
        // getNextStartedActivity removes the intent it returns, so each start is checked only
        // once.
        assertEquals(BSMoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // banner: the slider, not the placeholder, with a banner merchant's slide
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_banner).getVisibility());
        // Each slide carries its merchant as a BSBean under "data" in its bundle.
        BSBean slide = (BSBean) banner.getCurrentSlider().getBundle().getSerializable("data");
        assertTrue(bannerMerchants.contains(slide.getBusinessName()));
        // as the main tab ("from" given) it has no back button
        assertTrue(activity.ll_title_left.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aMerchantOpensItsDetails() throws IOException {
        BSMainActivity activity = merchantHome();
        ListView like = activity.findViewById(R.id.pulltolisview);
        waitFor(() -> like.getAdapter() != null && like.getAdapter().getCount() > 0);
        // The scan goes on to the end, so if m3 appears twice the last index wins.
        int pick = -1;
        for (int i = 0; i < like.getAdapter().getCount(); i++) {
            BSBean b = (BSBean) like.getAdapter().getItem(i);
            if ("m3".equals(b.getBusinessID())) {
                pick = i;
            }
        }
        assertTrue(pick >= 0);
        // The click should start the details screen with businessid m3.
        like.performItemClick(like.getAdapter().getView(pick, null, like), pick, pick);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BSCommonDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m3", next.getStringExtra("businessid"));

        // Expected counts of m3's goods and evaluations, taken from the same file.
        int deals = 0;
        int evaluations = 0;
        for (JsonElement e : data().getAsJsonArray("merchantGoods")) {
            deals += "m3".equals(e.getAsJsonObject().get("BusinessID").getAsString()) ? 1 : 0;
        }
        for (JsonElement e : data().getAsJsonArray("merchantEvaluations")) {
            evaluations += "m3".equals(e.getAsJsonObject().get("BusinessID").getAsString()) ? 1 : 0;
        }
        // The started intent is reused, so the details screen gets exactly the extras the click
        // sent.
        BSCommonDetailsActivity details = Robolectric.buildActivity(BSCommonDetailsActivity.class, next).setup().get();
        TextView name = details.findViewById(R.id.shangjia_name);
        TextView evaluate = details.findViewById(R.id.shangjia_evaluate);
        // Name and evaluation label fill in only after loading, so the test polls for them.
        waitFor(() -> name.getText().length() > 0 && evaluate.getText().length() > 0);
        assertEquals("星光KTV", name.getText().toString());
        // The expected labels keep their exact brackets: the deal label uses ASCII ones, the
        // evaluation label opens with a full-width bracket.
        assertEquals("惠购(" + deals + ")", ((TextView) details.findViewById(R.id.shangjia_tuangou)).getText().toString());
        assertEquals("评价（" + evaluations + ")", evaluate.getText().toString());
        ListView dealList = details.findViewById(R.id.pulltolisview);
        // Checked without a further wait, once the header texts have loaded.
        assertEquals(deals, dealList.getAdapter().getCount());
        // the evaluation stars light up to the average score, with a half star for its fraction
        double sum = 0;
        for (JsonElement e : data().getAsJsonArray("merchantEvaluations")) {
            JsonObject v = e.getAsJsonObject();
            sum += "m3".equals(v.get("BusinessID").getAsString()) ? v.get("Score").getAsDouble() : 0;
        }
        // Rounded to one decimal. For example, scores 4, 5 and 4 give 13/3 = 4.333, then 43.33
        // rounds to 43, so the average is 4.3 and lit is 4.
        double average = Math.round(sum / evaluations * 10) / 10.0;
        int lit = (int) average;
        int[] stars = {R.id.evaluateStar1, R.id.evaluateStar2, R.id.evaluateStar3, R.id.evaluateStar4, R.id.evaluateStar5};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = details.findViewById(stars[i]);
            // For 4.3: stars 0–3 are selected and star 4 is half. For an even 4.0, lit equals
            // average, so star 4 stays unselected.
            assertEquals(i < lit ? R.mipmap.star_selected : i == lit && lit < average ? R.mipmap.star_half : R.mipmap.star_unselected,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aCategoryListsItsMerchants() throws IOException {
        BSMainActivity activity = merchantHome();
        GridView grid = activity.findViewById(R.id.gv_shangjia_kind);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Opens the first category in the grid.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BSListActivity.class.getName(), next.getComponent().getClassName());

        JsonObject type = data().getAsJsonArray("merchantTypes").get(0).getAsJsonObject();
        Set<String> expected = new HashSet<>();
        for (JsonElement e : data().getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            // A merchant is expected when it is both in the city and of the clicked type.
            if (CITY.equals(m.get("RegionName").getAsString())
                    && type.get("BusinessTypeID").getAsString().equals(m.get("BusinessTypeID").getAsString())) {
                expected.add(m.get("BusinessName").getAsString());
            }
        }
        BSListActivity list = Robolectric.buildActivity(BSListActivity.class, next).setup().get();
        assertEquals(type.get("BusinessTypeName").getAsString(), list.tv_title_center_text.getText().toString());
        // The pull-to-refresh view wraps a ListView. Its adapter is a HeaderViewListAdapter, so
        // the merchant adapter is unwrapped to count only merchants.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pulltolisview)).getRefreshableView();
        ListAdapter merchants = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The category list loads after setup, so the test polls for it.
        waitFor(() -> merchants.getCount() > 0);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < merchants.getCount(); i++) {
            shown.add(((BSBean) merchants.getItem(i)).getBusinessName());
        }
        assertEquals(expected, shown);
        // 美食 merchants open as restaurants
        rows.performItemClick(null, 1, 1);
        assertEquals(BSRestaurantDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFlashSaleShowsTheFirstPeriodsItems() throws IOException {
        BSMainActivity activity = merchantHome();
        activity.findViewById(R.id.iv_limited).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BSLimitedListActivity.class.getName(), next.getComponent().getClassName());

        Set<String> expected = new HashSet<>();
        for (JsonElement e : data().getAsJsonArray("merchantFlashSales")) {
            // Only the items of the 09:00 period are expected.
            if ("09:00".equals(e.getAsJsonObject().get("LTimeperiod").getAsString())) {
                expected.add(e.getAsJsonObject().get("GoodsName").getAsString());
            }
        }
        BSLimitedListActivity sale = Robolectric.buildActivity(BSLimitedListActivity.class, next).setup().get();
        ListView items = sale.findViewById(R.id.pulltolisview);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            shown.add(((TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(expected, shown);
    }

    @Test
    public void aMerchantShowsItsPhotos() throws IOException {
        // The details screen is built straight from an intent with m3, without going through the
        // home.
        Intent intent = new Intent().putExtra("businessid", "m3");
        BSCommonDetailsActivity details = Robolectric.buildActivity(BSCommonDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.ll_watchimages).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(BSImagesActivity.class.getName(), next.getComponent().getClassName());

        JsonObject info = null;
        for (JsonElement e : data().getAsJsonArray("merchantInfo")) {
            // The last matching entry is kept.
            info = "m3".equals(e.getAsJsonObject().get("BusinessID").getAsString()) ? e.getAsJsonObject() : info;
        }
        BSImagesActivity photos = Robolectric.buildActivity(BSImagesActivity.class, next).setup().get();
        ListView sections = photos.findViewById(R.id.pulltolisview);
        // The images screen is expected to show exactly three sections.
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 3);
        // the "all" tab: appearance, in-store, then the intro picture
        assertEquals(info.getAsJsonArray("Appearance").size(), ((BSImage) sections.getAdapter().getItem(0)).getImages().size());
        assertEquals(info.getAsJsonArray("InStore").size(), ((BSImage) sections.getAdapter().getItem(1)).getImages().size());
        // The third section's first image is the PictureAndWord string itself.
        assertEquals(info.get("PictureAndWord").getAsString(), ((BSImage) sections.getAdapter().getItem(2)).getImages().get(0));
        // the first in-store picture opens the viewer on that picture of the whole list
        GridView inStore = sections.getAdapter().getView(1, null, sections).findViewById(R.id.gv_bs_images);
        inStore.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The expected index is Appearance size plus one. With 4 appearance pictures the viewer
        // should get index 5.
        assertEquals(info.getAsJsonArray("Appearance").size() + 1, viewer.getIntExtra("index", 0));
    }

    @Test
    public void aRestaurantTakesATakeawayOrderFromItsMenu() throws IOException {
        Intent intent = new Intent().putExtra("businessid", "m5");
        BSRestaurantDetailsActivity details = Robolectric.buildActivity(BSRestaurantDetailsActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.shangjia_name);
        // Takeaway is tapped only after the details have loaded.
        waitFor(() -> name.getText().length() > 0);
        details.findViewById(R.id.ll_takeaway).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(MealListActivity.class.getName(), next.getComponent().getClassName());

        JsonObject m5 = null;
        for (JsonElement e : data().getAsJsonArray("merchants")) {
            m5 = "m5".equals(e.getAsJsonObject().get("BusinessID").getAsString()) ? e.getAsJsonObject() : m5;
        }
        JsonObject firstDish = null;
        int rows = 0;
        for (JsonElement e : data().getAsJsonArray("merchantMenu")) {
            JsonObject c = e.getAsJsonObject();
            if ("m5".equals(c.get("BusinessID").getAsString())) {
                // Each category adds a header row plus one row per dish. Categories of 3 and 2
                // dishes give 1+3+1+2 = 7 rows.
                rows += 1 + c.getAsJsonArray("GoodsList").size();
                // Keeps the first dish of m5's first category in file order.
                firstDish = firstDish != null ? firstDish : c.getAsJsonArray("GoodsList").get(0).getAsJsonObject();
            }
        }
        // rows is reassigned, so the lambda below needs this final copy.
        int menuRows = rows;
        MealListActivity menu = Robolectric.buildActivity(MealListActivity.class, next).setup().get();
        ListView dishes = menu.findViewById(R.id.lv_right);
        waitFor(() -> dishes.getAdapter() != null && dishes.getAdapter().getCount() == menuRows);
        // row 0 is the first category's header, row 1 its first dish: + puts one in the cart
        View row = dishes.getAdapter().getView(1, null, dishes);
        assertEquals(firstDish.get("GoodsName").getAsString(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.iv_add).performClick();
        assertEquals("1", ((TextView) menu.findViewById(R.id.tv_num)).getText().toString());
        // The total is the dish's selling price plus its additional price plus the merchant's
        // DeliveryPrice, which is stored as a string. For 20.00 + 1.00 + 5.00 the expected label
        // is "¥ 26.00". Locale.US keeps the decimal point.
        double total = firstDish.get("SellingPrice").getAsDouble() + firstDish.get("AdditionalPrice").getAsDouble()
                + Double.parseDouble(m5.get("DeliveryPrice").getAsString());
        assertEquals(String.format(java.util.Locale.US, "¥ %.2f", total), ((TextView) menu.findViewById(R.id.total_price)).getText().toString());
    }
}
