package com.selbeza.reliable.need;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.Screens;
import com.selbeza.reliable.need.activity.NeedListActivity;
import com.selbeza.reliable.need.activity.NeedPulishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Needs: the list shows the area's needs from the backend; a published need comes first in it. */
@RunWith(RobolectricTestRunner.class)
public class MealNeedJobsTest extends Screens {

	private static String title(ListView list, int row) {
		ListAdapter a = list.getAdapter();
		View v = a.getView(row + 1, null, list);
		return ((TextView) v.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void publishNeedThenListShowsIt() {
		logIn();

		ActivityController<NeedListActivity> c = Robolectric.buildActivity(NeedListActivity.class).setup();
		NeedListActivity needs = c.get();
		final ListView list = ((PullToRefreshListView) needs.findViewById(R.id.pulltolisview)).getRefreshableView();
		// the pull list adds a header and a footer around the rows
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals("晚上十点后能送水果吗", title(list, 0));

		needs.findViewById(R.id.tv_title_right_text).performClick();
		Intent open = shadowOf(needs).getNextStartedActivityForResult().intent;
		assertEquals(NeedPulishActivity.class.getName(), open.getComponent().getClassName());
		NeedPulishActivity publish = Robolectric.buildActivity(NeedPulishActivity.class, open).setup().get();
		((EditText) publish.findViewById(R.id.et_title)).setText("周末办个跳蚤市场");
		((EditText) publish.findViewById(R.id.et_content)).setText("闲置物品可以互相交换");
		publish.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(publish::isFinishing);

		shadowOf(needs).receiveResult(open, 0, null);
		c.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("周末办个跳蚤市场", title(list, 0));
	}
}
