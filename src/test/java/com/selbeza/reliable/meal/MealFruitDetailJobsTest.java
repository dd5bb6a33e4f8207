package com.selbeza.reliable.meal;

import android.content.Intent;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.Screens;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Fresh goods detail (a cart row opens it, CartJobsTest): it shows the area's goods with its unit and good share and the cart count; adding puts it in the cart; collect and uncollect. */
@RunWith(RobolectricTestRunner.class)
public class MealFruitDetailJobsTest extends Screens {

	@Test
	public void detailAddToCartCollect() {
		logIn();

		Intent open = new Intent(RuntimeEnvironment.getApplication(), FruitDetailActivity.class).putExtra("GoodsID", "104");
		FruitDetailActivity detail = Robolectric.buildActivity(FruitDetailActivity.class, open).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.tv_title_center_text);
		final TextView badge = (TextView) detail.findViewById(R.id.details_cart_num);
		waitFor(() -> "鲜榨橙汁".equals(title.getText().toString()) && detail.findViewById(R.id.tv_unit) != null);
		assertEquals("【规格】：杯", ((TextView) detail.findViewById(R.id.tv_unit)).getText().toString());
		assertEquals("100%", ((TextView) detail.findViewById(R.id.details_percent)).getText().toString()); // its one evaluation has 4 stars
		// the user's cart holds 2 + 1 + 1
		assertEquals("4", badge.getText().toString());

		detail.findViewById(R.id.details_add_cart).performClick();
		waitFor(() -> "5".equals(badge.getText().toString()));

		detail.findViewById(R.id.details_collect).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.details_collect).performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
