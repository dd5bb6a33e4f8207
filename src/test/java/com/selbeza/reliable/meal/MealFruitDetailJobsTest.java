package com.selbeza.reliable.meal;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.wxutils.MD5;
import com.selbeza.reliable.request.GoodsRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fresh goods detail: it shows the area's goods and the cart count; adding puts it in the cart; collect and uncollect. */
@RunWith(RobolectricTestRunner.class)
public class MealFruitDetailJobsTest {

	@BeforeClass
	public static void startBackend() {
		backend.Server.stop();
		backend.Server.start();
	}

	@AfterClass
	public static void logOut() {
		AppUtils.getApplication().setUser(null);
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}

	@Test
	public void detailAddToCartCollect() throws Exception {
		GoodsRequest.getIntance().login(new Handler(), "13800000001", MD5.getMessageDigest("123456".getBytes()));
		idleUntil(AppUtils::isLogin);
		AppUtils.getApplication().setUniversityid("1");

		Intent open = new Intent(RuntimeEnvironment.getApplication(), FruitDetailActivity.class).putExtra("GoodsID", "104");
		FruitDetailActivity detail = Robolectric.buildActivity(FruitDetailActivity.class, open).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.tv_title_center_text);
		final TextView badge = (TextView) detail.findViewById(R.id.details_cart_num);
		idleUntil(() -> "鲜榨橙汁".equals(title.getText().toString()));
		// the user's cart holds 2 + 1 + 1
		assertEquals("4", badge.getText().toString());

		detail.findViewById(R.id.details_add_cart).performClick();
		idleUntil(() -> "5".equals(badge.getText().toString()));

		detail.findViewById(R.id.details_collect).performClick();
		idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.details_collect).performClick();
		idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
