/*
 * Drives the supper menu as a logged-in user. It waits for the dish list, adds the first dish
 * twice, then checks the cart badge, the total and the cart JSON that checkout hands to the order
 * form.
 */
package com.selbeza.reliable.meal;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.Screens;
import com.selbeza.reliable.meal.activity.MealOrderFormActivity;
import com.selbeza.reliable.meal.activity.SupperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Supper: the menu shows the area's dishes of the first category; adding puts them in the cart that checkout hands on. */
@RunWith(RobolectricTestRunner.class)
public class MealSupperJobsTest extends Screens {

	/**
	 * Builds a fresh row for position i through the adapter with no convert view, so clicks reach
	 * the adapter's listeners and views match its current data.
	 */
	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void menuThenAddToCartThenCheckout() {
		logIn();

		SupperActivity supper = Robolectric.buildActivity(SupperActivity.class).setup().get();
		final ListView menu = (ListView) supper.findViewById(R.id.lv);
		// 夜宵全部: the dishes of its sub-categories in area 1, and the list's footer
		waitFor(() -> menu.getAdapter().getCount() == 3 + 1);
		assertEquals("羊肉串", ((TextView) row(menu, 0).findViewById(R.id.tv_name)).getText().toString());
		// The third dish's add button is hidden.
		assertEquals(View.GONE, row(menu, 2).findViewById(R.id.iv_add).getVisibility());

		row(menu, 0).findViewById(R.id.iv_add).performClick();
		row(menu, 0).findViewById(R.id.iv_add).performClick();
		assertEquals("2", ((TextView) supper.findViewById(R.id.details_cart_num)).getText().toString());
		// Two taps totalling 6.0 mean one unit costs 3.0.
		assertEquals("合计:￥6.0", ((TextView) supper.findViewById(R.id.total_price)).getText().toString());

		supper.findViewById(R.id.btn_jiesuan).performClick();
		Intent order = shadowOf(supper).getNextStartedActivity();
		assertEquals(MealOrderFormActivity.class.getName(), order.getComponent().getClassName());
		String cart = order.getStringExtra("mealJson");
		// Both taps belong to one cart entry, goods 801 with total 2. Splitting on "GoodsID" gives
		// two pieces, one more than the number of occurrences, hence 1.
		assertTrue(cart, cart.contains("\"GoodsID\":\"801\"") && cart.contains("\"Totalnum\":\"2\""));
		assertEquals(1, cart.split("GoodsID").length - 1);
	}
}
