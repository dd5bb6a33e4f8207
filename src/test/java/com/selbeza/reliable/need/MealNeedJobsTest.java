package com.selbeza.reliable.need;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.need.activity.NeedListActivity;
import com.selbeza.reliable.need.activity.NeedPulishActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.wxutils.MD5;
import com.selbeza.reliable.request.GoodsRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Needs: the list shows the area's needs from the backend; a published need comes first in it. */
@RunWith(RobolectricTestRunner.class)
public class MealNeedJobsTest {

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

	private static String title(ListView list, int row) {
		ListAdapter a = list.getAdapter();
		View v = a.getView(row + 1, null, list);
		return ((TextView) v.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void publishNeedThenListShowsIt() throws Exception {
		GoodsRequest.getIntance().login(new Handler(), "13800000001", MD5.getMessageDigest("123456".getBytes()));
		idleUntil(AppUtils::isLogin);
		AppUtils.getApplication().setUniversityid("1");

		ActivityController<NeedListActivity> c = Robolectric.buildActivity(NeedListActivity.class).setup();
		NeedListActivity needs = c.get();
		final ListView list = ((PullToRefreshListView) needs.findViewById(R.id.pulltolisview)).getRefreshableView();
		// the pull list adds a header and a footer around the rows
		idleUntil(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals("晚上十点后能送水果吗", title(list, 0));

		needs.findViewById(R.id.tv_title_right_text).performClick();
		Intent open = shadowOf(needs).getNextStartedActivityForResult().intent;
		assertEquals(NeedPulishActivity.class.getName(), open.getComponent().getClassName());
		NeedPulishActivity publish = Robolectric.buildActivity(NeedPulishActivity.class, open).setup().get();
		((EditText) publish.findViewById(R.id.et_title)).setText("周末办个跳蚤市场");
		((EditText) publish.findViewById(R.id.et_content)).setText("闲置物品可以互相交换");
		publish.findViewById(R.id.tv_title_right_text).performClick();
		idleUntil(publish::isFinishing);

		shadowOf(needs).receiveResult(open, 0, null);
		c.pause().resume();
		idleUntil(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("周末办个跳蚤市场", title(list, 0));
	}
}
