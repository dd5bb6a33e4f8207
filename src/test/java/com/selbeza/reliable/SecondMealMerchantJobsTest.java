/*
 * Drives the merchant voucher, deal, menu and merchant-list screens under Robolectric against the
 * local backend server, checking what each list shows once its reply arrives and which screen each
 * click starts. Each test builds a screen, polls with waitFor until an adapter reaches an expected
 * row count, reads rows through the small helpers below, then builds the next screen from the
 * intent the first one started. Pull-to-refresh lists count two extra rows around their data, so
 * every expected count is written as data rows plus 2 and data row i sits at adapter position i +
 * 1. Tests that need other data edit the seeded JSON through restartBackendWith before the screen
 * opens, and freshBackend undoes those edits for the next test.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.business.activity.BSRestaurantDetailsActivity;
import com.selbeza.reliable.business.activity.SJSortChooseActivity;
import com.selbeza.reliable.business.activity.SaleModeShopListActivity;
import com.selbeza.reliable.business.activity.ShangJiaDetailsActivity;
import com.selbeza.reliable.business.activity.ShangJiaListActivity;
import com.selbeza.reliable.business.activity.ShangJiaOrderActivity;
import com.selbeza.reliable.business.activity.ShangPinDetailsActivity;
import com.selbeza.reliable.business.activity.ShangPinListActivity;
import com.selbeza.reliable.business.activity.ShangjiaComentActivity;
import com.selbeza.reliable.business.activity.ShangjiaMainActivity;
import com.selbeza.reliable.business.activity.ShangjiaSearchActivity;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.home.bianmin.activity.ExplainActivity;
import com.selbeza.reliable.meal.activity.BreakerActivity;
import com.selbeza.reliable.meal.activity.PayActivity;
import com.selbeza.reliable.mine.merchant.activity.MerchantOrderActivity;
import com.selbeza.reliable.mine.merchant.activity.MerchantOrderDetailsActivity;
import com.selbeza.reliable.mine.merchant.activity.MerchantOrderNoUseActivity;
import com.selbeza.reliable.mine.merchant.activity.MerchantOrderTimeOutActivity;
import com.selbeza.reliable.mine.merchant.activity.MerchantOrderUseDetailsActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.activity.PayResultActivity;
import com.selbeza.reliable.utils.PreferenceUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's voucher orders and the older merchant screens, through their own screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SecondMealMerchantJobsTest extends Screens {

	/** Each test starts from data.json: the others here refund and order vouchers. */
	@Before
	public void freshBackend() {
		// Stop comes before start, so a new server never starts while one from the previous test
		// is still up, and edits made by restartBackendWith do not carry over.
		backend.Server.stop();
		backend.Server.start();
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView, and
	 * NullPointerException if the row has no such view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a fresh row with no view to recycle, so the row reflects the adapter's
	 * current data rather than whatever is on screen. The position counts any header rows the
	 * adapter has.
	 */
	private static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Sends the click through the list's item-click listener as a tap would, with the freshly
	 * built row and the position also passed as the id.
	 */
	private static void click(AdapterView<?> list, int i) {
		list.performItemClick(row(list, i), i, i);
	}

	/**
	 * Checking the target class first makes a wrong navigation fail here, naming both classes,
	 * instead of later as a cast error or a missing view. setup() takes the screen through create,
	 * start and resume until it is visible.
	 */
	private static <T extends Activity> T open(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The voucher list's rows (the pull list adds a header and a footer around them). */
	private static ListView vouchers(Activity a, int id) {
		// The inner ListView's adapter includes the rows the pull widget adds, which is why
		// callers add 2 to their counts.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static String voucher(ListView list, int row) {
		// Shifted by one past the header row: voucher(list, 0) reads adapter position 1.
		return text(list.getAdapter().getView(row + 1, null, list), R.id.tv_shangjiaorder_title);
	}

	@Test
	public void merchantVouchersByStateAndTheirDetails() throws java.io.IOException {
		// the newest unused order holds a second deal
		restartBackendWith(data -> {
			// Copies the first deal of the fifth voucher order, index 4, and gives the copy its
			// own OGID and GoodsID, so that order holds two goods.
			com.google.gson.JsonArray goods = data.getAsJsonArray("voucherOrders").get(4).getAsJsonObject().getAsJsonArray("goods");
			com.google.gson.JsonObject second = goods.get(0).getAsJsonObject().deepCopy();
			second.addProperty("OGID", "vg6");
			second.addProperty("GoodsID", "g301");
			goods.add(second);
		});
		logIn();
		MerchantOrderActivity orders = Robolectric.buildActivity(MerchantOrderActivity.class).setup().get();
		final ListView unpaid = vouchers(orders, R.id.pulltolisview1);
		// One unpaid order, plus the header and footer rows.
		waitFor(() -> unpaid.getAdapter().getCount() == 1 + 2);
		assertEquals("星光KTV：小包3小时欢唱", voucher(unpaid, 0));
		// Position 1 is the first order, after the header row; no row view is passed.
		unpaid.performItemClick(null, 1, 1);
		// The detail screen is built from the intent the list started, so it reads exactly the
		// extras the list put in.
		MerchantOrderDetailsActivity toPay = open(shadowOf(orders).getNextStartedActivity(), MerchantOrderDetailsActivity.class);
		assertEquals("订单编码：V20261215001", ((TextView) toPay.findViewById(R.id.merchantorder_bianma)).getText().toString());
		assertEquals("总价：￥68.0", ((TextView) toPay.findViewById(R.id.merchantorder_price)).getText().toString());

		final ListView paid = vouchers(orders, R.id.pulltolisview2);
		// This tab and the two below it all fill the second list, so each wait below is on a fresh
		// count in that same list.
		orders.findViewById(R.id.tv_shangjiaorder_center2).performClick();
		// used, or expired
		waitFor(() -> paid.getAdapter().getCount() == 2 + 2);
		assertEquals("星光KTV：中包畅唱套餐", voucher(paid, 0));
		paid.performItemClick(null, 1, 1);
		// A used voucher opens a different detail screen from an unpaid order and shows its check
		// code.
		MerchantOrderUseDetailsActivity used = open(shadowOf(orders).getNextStartedActivity(), MerchantOrderUseDetailsActivity.class);
		assertEquals("验证码：51038274", ((TextView) used.findViewById(R.id.tv_use)).getText().toString());

		orders.findViewById(R.id.tv_shangjiaorder_right).performClick();
		waitFor(() -> paid.getAdapter().getCount() == 1 + 2);
		paid.performItemClick(null, 1, 1);
		MerchantOrderTimeOutActivity expired = open(shadowOf(orders).getNextStartedActivity(), MerchantOrderTimeOutActivity.class);
		// The expiry time is shown in the same form the backend sends it.
		assertEquals("过期时间：2026-01-31T23:59:59", ((TextView) expired.findViewById(R.id.merchantorder_timeout)).getText().toString());

		// unused: each deal of an order is a voucher of its own
		orders.findViewById(R.id.tv_shangjiaorder_center1).performClick();
		// Without the extra deal the unused tab holds two vouchers, as the next test shows; the
		// added deal vg6 makes three, plus header and footer gives 5.
		waitFor(() -> paid.getAdapter().getCount() == 3 + 2);
		assertEquals("星光KTV：中包畅唱套餐", voucher(paid, 0));
		assertEquals("星光KTV：小包3小时欢唱", voucher(paid, 1));

		// with the backend gone, a pull on either list stops and says so
		stopBackend();
		// Both the unpaid list and the shared second list must handle a failed reload.
		for (int id : new int[] {R.id.pulltolisview1, R.id.pulltolisview2}) {
			PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(id);
			// Cleared so the wait below cannot match a toast left from an earlier step.
			ShadowToast.reset();
			pull.setRefreshing(false); // pulled down: refreshing, and the list's listener asked
			// mOnRefreshListener2 is the pull widget's private field for its two-way listener;
			// reading it with ReflectionHelpers calls the exact handler the screen registered,
			// with no gesture needed.
			org.robolectric.util.ReflectionHelpers.<com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "mOnRefreshListener2").onPullDownToRefresh(pull);
			waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
			// If the screen failed to end the refresh after the error, the list would stay in its
			// refreshing state.
			assertTrue(!pull.isRefreshing());
		}
	}

	@Test
	public void merchantVoucherUnusedRefundWhenTheDealAllowsIt() {
		logIn();
		MerchantOrderActivity orders = Robolectric.buildActivity(MerchantOrderActivity.class).setup().get();
		// Waiting here means the tab switch below cannot be followed by the first tab's late reply
		// overwriting the list.
		waitFor(() -> "加载完成".equals(ShadowToast.getTextOfLatestToast())); // the first tab's reply fills the same list
		final ListView paid = vouchers(orders, R.id.pulltolisview2);
		orders.findViewById(R.id.tv_shangjiaorder_center1).performClick();
		// Two unused vouchers in the seeded data, plus header and footer.
		waitFor(() -> paid.getAdapter().getCount() == 2 + 2);
		assertEquals("星光KTV：中包畅唱套餐", voucher(paid, 0));
		assertEquals("星光KTV：小包3小时欢唱", voucher(paid, 1));

		// a deal that may not be refunded any time
		paid.performItemClick(null, 1, 1);
		// The list starts the unused-voucher screen for a result, so that screen can report a
		// refund back.
		Intent toFirst = shadowOf(orders).getNextStartedActivityForResult().intent;
		MerchantOrderNoUseActivity first = open(toFirst, MerchantOrderNoUseActivity.class);
		first.findViewById(R.id.merchantorder_return).performClick();
		waitFor(() -> "该消费券不支持随时退".equals(ShadowToast.getTextOfLatestToast()));
		// A refused refund leaves the screen open.
		assertTrue(!first.isFinishing());

		paid.performItemClick(null, 2, 2);
		Intent toSecond = shadowOf(orders).getNextStartedActivityForResult().intent;
		MerchantOrderNoUseActivity second = open(toSecond, MerchantOrderNoUseActivity.class);
		assertEquals("验证码：83920451", ((TextView) second.findViewById(R.id.tv_use)).getText().toString());
		second.findViewById(R.id.merchantorder_return).performClick();
		// A granted refund closes the screen; the toast is checked only after that.
		waitFor(second::isFinishing);
		assertEquals("退款申请成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not hand results back by itself; receiveResult passes the code the
		// closed screen set to the list, which is expected to reload.
		shadowOf(orders).receiveResult(toSecond, shadowOf(second).getResultCode(), null);
		// The refunded voucher is gone: 2 vouchers become 1, plus header and footer.
		waitFor(() -> paid.getAdapter().getCount() == 1 + 2);
		assertEquals("星光KTV：中包畅唱套餐", voucher(paid, 0));
	}

	@Test
	public void saleModeShopsOfTheCityNearestFirst() {
		AppUtils.getApplication().setUniversityid("1"); // the area and place the home tab sets when the app starts
		AppUtils.getApplication().setM_Latitude(39.9042);
		AppUtils.getApplication().setM_Longitude(116.4074);
		SaleModeShopListActivity shops = Robolectric.buildActivity(SaleModeShopListActivity.class).setup().get();
		final ListView list = vouchers(shops, R.id.pulltolisview);
		// the four merchants of Beijing
		waitFor(() -> list.getAdapter().getCount() == 4 + 2);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("老北京炸酱面", text(first, R.id.shangjia_name));
		assertEquals("100.0m", text(first, R.id.shangjia_juli));
		// Position 4 is the last of the four merchants.
		assertEquals("星光KTV", text(list.getAdapter().getView(4, null, list), R.id.shangjia_name));

		list.performItemClick(null, 1, 1);
		Intent explain = shadowOf(shops).getNextStartedActivity();
		assertEquals(ExplainActivity.class.getName(), explain.getComponent().getClassName());
		// The merchant's id travels to the next screen in the "id" extra.
		assertEquals("m1", explain.getStringExtra("id"));
	}

	@Test
	public void merchantCommentsNewestFirst() {
		// The comments screen takes the merchant id in the "businessId" extra.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShangjiaComentActivity.class).putExtra("businessId", "m3");
		ShangjiaComentActivity comments = Robolectric.buildActivity(ShangjiaComentActivity.class, open).setup().get();
		final ListView list = vouchers(comments, R.id.pulltolisview);
		// Two comments, plus header and footer.
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("包厢干净，价格实惠", text(first, R.id.tv_content));
		assertEquals("小*", text(first, R.id.tv_user_nick));
		assertEquals("2026-11-20", text(first, R.id.tv_evaluate_time));
	}

	@Test
	public void merchantTakeawayMenuByCategory() throws java.io.IOException {
		logIn();
		// The pay parameters carry the merchant's id and name into the menu screen.
		BSPayParam payParam = new BSPayParam();
		payParam.setBsid("m5");
		payParam.setBsname("川味小馆");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), com.selbeza.reliable.business.meal.activity.BreakerActivity.class)
				.putExtra("payparam", payParam).putExtra("restaurant", 1);
		// the cart and checkout before any dishes have come do nothing
		stopBackend();
		// With the server stopped, no menu arrives, so the cart and checkout have nothing to act
		// on.
		Activity waiting = Robolectric.buildActivity(com.selbeza.reliable.business.meal.activity.BreakerActivity.class, open).setup().get();
		waiting.findViewById(R.id.rl_cart).performClick();
		waiting.findViewById(R.id.btn_jiesuan).performClick();
		// Null means neither click started any screen.
		assertEquals(null, shadowOf(waiting).getNextStartedActivity());
		// nine more hot dishes: the first category takes two pages
		restartBackendWith(data -> {
			// Nine copies of the second hot dish, each with a new GoodsID, give the first category
			// eleven dishes: ten on the first page and one more on the second.
			com.google.gson.JsonArray hot = data.getAsJsonArray("merchantMenu").get(0).getAsJsonObject().getAsJsonArray("GoodsList");
			for (int i = 0; i < 9; i++) {
				com.google.gson.JsonObject dish = hot.get(1).getAsJsonObject().deepCopy();
				dish.addProperty("GoodsID", "dx" + i);
				hot.add(dish);
			}
			// A copy of the second category with its own TypeID makes three categories; the third
			// holds the same dishes as the second.
			com.google.gson.JsonObject drinks = data.getAsJsonArray("merchantMenu").get(1).getAsJsonObject().deepCopy();
			drinks.addProperty("TypeID", "t9");
			data.getAsJsonArray("merchantMenu").add(drinks);
		});
		Activity menu = Robolectric.buildActivity(com.selbeza.reliable.business.meal.activity.BreakerActivity.class, open).setup().get();
		final ListView kinds = (ListView) menu.findViewById(R.id.lv_left);
		final ListView dishes = vouchers(menu, R.id.lv_right);
		// the first category's first page, with the merchant's prices
		waitFor(() -> kinds.getAdapter().getCount() == 3 && dishes.getAdapter() != null && dishes.getAdapter().getCount() == 10 + 2);
		// The category list is a plain ListView with no header, so position 0 is the first
		// category.
		assertEquals("热菜", text(row(kinds, 0), R.id.tv1));
		assertEquals("宫保鸡丁", text(dishes.getAdapter().getView(1, null, dishes), R.id.tv_name));
		assertEquals("配送费¥4.00", ((TextView) menu.findViewById(R.id.tv_send_price)).getText().toString());

		// a dish in the cart stays there when the next page comes
		dishes.getAdapter().getView(1, null, dishes).findViewById(R.id.iv_add).performClick();
		((com.selbeza.reliable.business.meal.activity.BreakerActivity) menu).onPullUpToRefresh(null);
		// The eleventh dish arrives on the second page: 11 plus header and footer.
		waitFor(() -> dishes.getAdapter().getCount() == 11 + 2);
		menu.findViewById(R.id.rl_cart).performClick();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.cardLayout).getVisibility());
		// One dish was added, so the cart popup shows one line.
		assertEquals(1, ((ListView) menu.findViewById(R.id.lv_popup)).getAdapter().getCount());

		// emptied, the cart stays empty in the next category, which shows from its first page
		menu.findViewById(R.id.tv_clear).performClick();
		click(kinds, 1);
		// The second category holds a single dish.
		waitFor(() -> dishes.getAdapter().getCount() == 1 + 2);
		assertEquals("米饭", text(dishes.getAdapter().getView(1, null, dishes), R.id.tv_name));
		menu.findViewById(R.id.rl_cart).performClick();
		assertEquals(View.GONE, menu.findViewById(R.id.cardLayout).getVisibility());
		// a dish put in and taken out again does not come back in the next category
		dishes.getAdapter().getView(1, null, dishes).findViewById(R.id.iv_add).performClick();
		// Runs the posted cart update before the next click, so the removal acts on a cart that
		// already holds the dish.
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the cart's update
		dishes.getAdapter().getView(1, null, dishes).findViewById(R.id.iv_sub).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Kept to tell when the next category's adapter replaces this one.
		android.widget.ListAdapter rice = dishes.getAdapter();
		click(kinds, 2);
		// The third category holds the same dishes as the second, so the row count cannot show the
		// switch; a new adapter object can.
		waitFor(() -> dishes.getAdapter() != rice);
		menu.findViewById(R.id.rl_cart).performClick();
		assertEquals(View.GONE, menu.findViewById(R.id.cardLayout).getVisibility());
	}

	@Test
	public void merchantDealOrderedAndPaidFromTheBalanceBecomesAnUnusedVoucher() {
		logIn();
		AppUtils.getApplication().setUniversityname("城南商圈"); // as the home tab sets it with the area
		// The deal and the merchant come in as JSON strings in the extras.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShangJiaOrderActivity.class)
				.putExtra("shangpinbean", "{\"GoodsID\":\"g101\",\"GoodsName\":\"双人炸酱面套餐\",\"SalePrice\":\"49\"}")
				.putExtra("shangjiabean", "{\"BusinessID\":\"m1\",\"BusinessName\":\"老北京炸酱面\"}");
		ShangJiaOrderActivity order = Robolectric.buildActivity(ShangJiaOrderActivity.class, open).setup().get();
		assertEquals("双人炸酱面套餐", ((TextView) order.findViewById(R.id.shangpin_name)).getText().toString());
		assertEquals("￥49.0", ((TextView) order.findViewById(R.id.shangpin_xiaoji)).getText().toString());
		// Removing at a quantity of one leaves one item, so the subtotal stays at 49.
		order.findViewById(R.id.sub).performClick(); // one is the least
		assertEquals("￥49.0", ((TextView) order.findViewById(R.id.shangpin_xiaoji)).getText().toString());

		// the balance (58.5) covers one
		order.findViewById(R.id.submit).performClick();
		// The order is submitted to the server first, and the pay screen starts only after the
		// reply. Peeking does not consume the intent, so getNextStartedActivity below still
		// returns it.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		com.selbeza.reliable.business.activity.PayActivity pay = open(shadowOf(order).getNextStartedActivity(), com.selbeza.reliable.business.activity.PayActivity.class);
		assertEquals("余额支付(58.5)", ((TextView) pay.findViewById(R.id.tv_mine_order_form_rest)).getText().toString());
		pay.findViewById(R.id.rl_mine_order_form_rest).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals(PayResultActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// showedToast looks through every toast shown, not only the latest, so a later toast
		// cannot hide this one.
		assertTrue(ShadowToast.showedToast("支付成功"));

		// the voucher waits to be used
		MerchantOrderActivity vouchers = Robolectric.buildActivity(MerchantOrderActivity.class).setup().get();
		waitFor(() -> "加载完成".equals(ShadowToast.getTextOfLatestToast())); // the first tab's reply fills the same list
		final ListView paid = vouchers(vouchers, R.id.pulltolisview2);
		vouchers.findViewById(R.id.tv_shangjiaorder_center1).performClick();
		// The two seeded unused vouchers plus the new one, with the new one first.
		waitFor(() -> paid.getAdapter().getCount() == 3 + 2);
		assertEquals("老北京炸酱面：双人炸酱面套餐", voucher(paid, 0));
	}

	@Test
	public void merchantDealsThenADealsDetailWithItsSetMealAndEvaluations() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShangPinListActivity.class)
				.putExtra("shangjiabean", "{\"BusinessID\":\"m3\",\"BusinessName\":\"星光KTV\"}");
		ShangPinListActivity deals = Robolectric.buildActivity(ShangPinListActivity.class, open).setup().get();
		assertEquals("星光KTV", ((TextView) deals.findViewById(R.id.tv_title_center_text)).getText().toString());
		final ListView list = vouchers(deals, R.id.pulltolisview);
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("小包3小时欢唱", text(first, R.id.shangpin_name));
		assertEquals("￥68", text(first, R.id.shangpin_price));
		// the two deals fill the first page: a pull-up finds no more
		deals.onPullUpToRefresh(null);
		waitFor(() -> "已经加载到最后".equals(ShadowToast.getTextOfLatestToast()));
		// The count is unchanged after the last page: still two deals plus header and footer.
		assertEquals(2 + 2, list.getAdapter().getCount());

		// the detail gets the deal as the merchant's page hands it on
		Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), ShangPinDetailsActivity.class)
				.putExtra("shangpinbean", new Gson().toJson(list.getAdapter().getItem(1)))
				.putExtra("shangjiabean", open.getStringExtra("shangjiabean"));
		ShangPinDetailsActivity detail = Robolectric.buildActivity(ShangPinDetailsActivity.class, toDetail).setup().get();
		// sold: vg1 and vg2 of the seeded voucher orders
		assertEquals("销量:3", ((TextView) detail.findViewById(R.id.tv_saleNum)).getText().toString());
		final TextView evaluations = (TextView) detail.findViewById(R.id.shangpin_evaluate);
		final ListView setMeal = (ListView) detail.findViewById(R.id.lv_program);
		// Waits for both the evaluation count and the set-meal adapter, so neither assertion below
		// runs before its data is shown.
		waitFor(() -> "商品评价(2)".equals(evaluations.getText().toString()) && setMeal.getAdapter() != null);
		assertEquals("包厢干净，价格实惠", ((TextView) detail.findViewById(R.id.shangpin_evaluate_content)).getText().toString());
		assertEquals(2, setMeal.getAdapter().getCount());
		assertEquals("小包欢唱", text(setMeal.getAdapter().getView(0, null, setMeal), R.id.tv_package_name));

		logIn();
		// The buy handler is called directly with no view, after logging in.
		detail.buy(null);
		Intent toOrder = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShangJiaOrderActivity.class.getName(), toOrder.getComponent().getClassName());
		// The deal's JSON is handed on to the order screen unchanged.
		assertEquals(toDetail.getStringExtra("shangpinbean"), toOrder.getStringExtra("shangpinbean"));
	}

	@Test
	public void olderMerchantPageShowsItsDealsAndCommentsSummary() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShangJiaDetailsActivity.class)
				.putExtra("shangjiabean", "{\"BusinessID\":\"m3\",\"BusinessName\":\"星光KTV\",\"BusinessPhone\":\"010-33333333\",\"AverageScore\":4.5}");
		ShangJiaDetailsActivity page = Robolectric.buildActivity(ShangJiaDetailsActivity.class, open).setup().get();
		assertEquals("010-33333333", ((TextView) page.findViewById(R.id.shangjia_phone)).getText().toString());
		final TextView deals = (TextView) page.findViewById(R.id.shangjia_tuangou);
		// The deal count in the label appears only once the reply has come.
		waitFor(() -> "惠购(2)".equals(deals.getText().toString()));
		assertEquals("查看评价(2)", ((TextView) page.findViewById(R.id.shangjia_evaluate)).getText().toString());
		// On this page the view with this id is a plain ListView with no header rows, so position
		// 1 is the second deal.
		ListView list = (ListView) page.findViewById(R.id.pulltolisview);
		assertEquals("中包畅唱套餐", text(row(list, 1), R.id.shangpin_name));
		ListView comments = (ListView) page.findViewById(R.id.list_comment);
		assertEquals("包厢干净，价格实惠", text(row(comments, 0), R.id.tv_content));

		// Position 0 is the first deal, which carries GoodsID g301.
		click(list, 0);
		Intent toDeal = shadowOf(page).getNextStartedActivity();
		assertEquals(ShangPinDetailsActivity.class.getName(), toDeal.getComponent().getClassName());
		assertTrue(toDeal.getStringExtra("shangpinbean").contains("\"GoodsID\":\"g301\""));
		// The evaluation area opens the full comments list for this merchant.
		page.findViewById(R.id.ll_evaluate).performClick();
		Intent toComments = shadowOf(page).getNextStartedActivity();
		assertEquals(ShangjiaComentActivity.class.getName(), toComments.getComponent().getClassName());
		assertEquals("m3", toComments.getStringExtra("businessId"));
	}

	@Test
	public void olderMerchantListOfTheCitySearchedByName() {
		PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", "北京市"); // the home tab keeps the located city here
		AppUtils.getApplication().setM_Latitude(39.9042);
		AppUtils.getApplication().setM_Longitude(116.4074);
		ShangJiaListActivity merchants = Robolectric.buildActivity(ShangJiaListActivity.class).setup().get();
		final ListView list = vouchers(merchants, R.id.pulltolisview);
		waitFor(() -> list.getAdapter().getCount() == 4 + 2);
		assertEquals("老北京炸酱面", text(list.getAdapter().getView(1, null, list), R.id.shangjia_name));

		((EditText) merchants.findViewById(R.id.et_keyword)).setText("小馆");
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		assertEquals("川味小馆", text(list.getAdapter().getView(1, null, list), R.id.shangjia_name));
		list.performItemClick(null, 1, 1);
		Intent toPage = shadowOf(merchants).getNextStartedActivity();
		assertEquals(ShangJiaDetailsActivity.class.getName(), toPage.getComponent().getClassName());
		// The chosen merchant goes to its page as JSON in the "shangjiabean" extra.
		assertTrue(toPage.getStringExtra("shangjiabean").contains("\"BusinessID\":\"m5\""));
	}

	@Test
	public void merchantsOfATypeBestRatedFirstThenSearchAll() {
		AppUtils.getApplication().setM_Latitude(39.9042);
		AppUtils.getApplication().setM_Longitude(116.4074);
		// The type and the sort order come in as extras; Sort "2" is the order the next comment
		// describes.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SJSortChooseActivity.class).putExtra("BusinessTypeID", "1").putExtra("Sort", "2");
		SJSortChooseActivity food = Robolectric.buildActivity(SJSortChooseActivity.class, open).setup().get();
		final ListView list = vouchers(food, R.id.pulltolisview);
		// the three restaurants, best rated first
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("老北京炸酱面", text(list.getAdapter().getView(1, null, list), R.id.shangjia_name));
		// Position 3 is the third of the three restaurants.
		assertEquals("川味小馆", text(list.getAdapter().getView(3, null, list), R.id.shangjia_name));
		list.performItemClick(null, 1, 1);
		assertEquals(ShangJiaDetailsActivity.class.getName(), shadowOf(food).getNextStartedActivity().getComponent().getClassName());

		// every type's merchants are searched by name
		food.findViewById(R.id.et_keyword).performClick();
		Intent toSearch = shadowOf(food).getNextStartedActivity();
		assertEquals("1", toSearch.getStringExtra("BusinessTypeID"));
		// The started intent is copied and its type replaced with "more", so the search covers
		// every type's merchants.
		ShangjiaSearchActivity search = Robolectric.buildActivity(ShangjiaSearchActivity.class,
				new Intent(toSearch).putExtra("BusinessTypeID", "more")).setup().get();
		final ListView found = vouchers(search, R.id.pulltolisview);
		((EditText) search.findViewById(R.id.et_keyword)).setText("KTV");
		waitFor(() -> found.getAdapter().getCount() == 1 + 2);
		assertEquals("星光KTV", text(found.getAdapter().getView(1, null, found), R.id.shangjia_name));
		found.performItemClick(null, 1, 1);
		Intent toPage = shadowOf(search).getNextStartedActivity();
		// A hit from this search opens a different merchant page from the one the list above
		// opens.
		assertEquals(BSRestaurantDetailsActivity.class.getName(), toPage.getComponent().getClassName());
		assertTrue(toPage.getStringExtra("shangjiabean").contains("\"BusinessID\":\"m3\""));
	}

	@Test
	public void olderMerchantHomeShowsTheCitysBannersAndNearestMerchants() throws java.io.IOException {
		// seven more merchants farther off in the city: the nearest take two pages
		restartBackendWith(data -> {
			com.google.gson.JsonArray merchants = data.getAsJsonArray("merchants");
			for (int i = 0; i < 7; i++) {
				// Seven copies of the first merchant, each with a new id and at latitude 40.5,
				// well north of the position set below.
				com.google.gson.JsonObject far = merchants.get(0).getAsJsonObject().deepCopy();
				far.addProperty("BusinessID", "mx" + i);
				far.addProperty("Latitude", 40.5);
				merchants.add(far);
			}
		});
		PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", "北京市"); // the home tab keeps the located city here
		AppUtils.getApplication().setM_Latitude(39.9042);
		AppUtils.getApplication().setM_Longitude(116.4074);
		ShangjiaMainActivity home = Robolectric.buildActivity(ShangjiaMainActivity.class).setup().get();
		final ListView near = (ListView) home.findViewById(R.id.pulltolisview);
		// This list has no header or footer in its count: 4 seeded merchants plus 7 copies give
		// 11, of which the first page shows 10.
		waitFor(() -> near.getAdapter().getCount() == 10);
		assertEquals("老北京炸酱面", text(row(near, 0), R.id.shangjia_name));
		home.onPullUpToRefresh(null);
		waitFor(() -> near.getAdapter().getCount() == 11);
		// The eleventh merchant is added after the rest, and the nearest merchant stays first.
		assertEquals("老北京炸酱面", text(row(near, 0), R.id.shangjia_name));

		// The fourth cell of the type grid opens the type list with BusinessTypeID "2".
		click((GridView) home.findViewById(R.id.gv_shangjia_kind), 3);
		Intent hotels = shadowOf(home).getNextStartedActivity();
		assertEquals(SJSortChooseActivity.class.getName(), hotels.getComponent().getClassName());
		assertEquals("2", hotels.getStringExtra("BusinessTypeID"));
		click(near, 0);
		Intent toPage = shadowOf(home).getNextStartedActivity();
		assertEquals(ShangJiaDetailsActivity.class.getName(), toPage.getComponent().getClassName());
		assertTrue(toPage.getStringExtra("shangjiabean").contains("\"BusinessID\":\"m1\""));
	}
}
