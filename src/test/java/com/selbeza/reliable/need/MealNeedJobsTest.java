/*
 * Robolectric tests of the needs screens, run after logIn from Screens and synchronised with its
 * waitFor. One test opens a listed need, posts a comment and votes. The other publishes a need and
 * checks that it heads the list. Activities started for result are not launched by Robolectric, so
 * each test takes the captured intent and builds that activity itself.
 */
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
import com.selbeza.reliable.need.activity.NeedDetailsActivity;
import com.selbeza.reliable.need.activity.NeedListActivity;
import com.selbeza.reliable.need.activity.NeedPulishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Needs: the list shows the area's needs from the backend; a published need comes first in it; a comment shows in the detail, a vote counts. */
@RunWith(RobolectricTestRunner.class)
public class MealNeedJobsTest extends Screens {

	/**
	 * Reads the title of a data row; row + 1 skips the header view that the pull list puts before
	 * the rows.
	 */
	private static String title(ListView list, int row) {
		ListAdapter a = list.getAdapter();
		// A null convertView makes the adapter inflate a fresh row, so no recycled view can show a
		// stale title.
		View v = a.getView(row + 1, null, list);
		return ((TextView) v.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void commentShowsInDetailAndVoteCounts() {
		logIn();
		NeedListActivity needs = Robolectric.buildActivity(NeedListActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) needs.findViewById(R.id.pulltolisview)).getRefreshableView();
		// More than 2 entries means at least one need besides the header and footer.
		waitFor(() -> list.getAdapter().getCount() > 2);
		int row = 0;
		// The row is found by its title rather than by a fixed position, so the test does not rely
		// on the backend's order.
		while (!"希望开一家面包店".equals(title(list, row))) {
			row++;
		}
		// The click position includes the header, hence row + 1.
		list.performItemClick(null, row + 1, 0);
		Intent open = shadowOf(needs).getNextStartedActivityForResult().intent;
		NeedDetailsActivity detail = Robolectric.buildActivity(NeedDetailsActivity.class, open).setup().get();
		final ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.pulltolisview)).getRefreshableView();
		final TextView count = (TextView) detail.findViewById(R.id.tv_pinglun);
		// 1 + 2 is one existing comment plus the header and footer.
		waitFor(() -> comments.getAdapter().getCount() == 1 + 2);

		final EditText box = (EditText) detail.findViewById(R.id.et_pinglun);
		box.setText("七点开门最好");
		((View) box.getParent()).findViewById(R.id.btn_need_pinglun).performClick();
		// After sending, both the list (2 + 2) and the counter "2跟贴" must show the second comment
		// before the assertions run.
		waitFor(() -> comments.getAdapter().getCount() == 2 + 2 && "2跟贴".equals(count.getText().toString()));
		// Position 1, the first row after the header, holds the new comment.
		assertEquals("七点开门最好", ((TextView) comments.getAdapter().getView(1, null, comments).findViewById(R.id.tv_content)).getText().toString());

		// a vote with text in the box adds no comment
		box.setText("顺手一写");
		detail.findViewById(R.id.ll_ding).performClick();
		final TextView ding = (TextView) detail.findViewById(R.id.tv_ding_num);
		waitFor(() -> "6".equals(ding.getText().toString()));
		// A reload from the backend, which must still give two comments, shows that the vote did
		// not send the box's text.
		detail.onPullDownToRefresh(null);
		waitFor(() -> comments.getAdapter().getCount() == 2 + 2);
	}

	@Test
	public void publishNeedThenListShowsIt() {
		logIn();

		// The controller is kept so that the list screen can be paused and resumed after
		// publishing.
		ActivityController<NeedListActivity> c = Robolectric.buildActivity(NeedListActivity.class).setup();
		NeedListActivity needs = c.get();
		final ListView list = ((PullToRefreshListView) needs.findViewById(R.id.pulltolisview)).getRefreshableView();
		// the pull list adds a header and a footer around the rows
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		// Before publishing, the first of the two rows is this need.
		assertEquals("晚上十点后能送水果吗", title(list, 0));

		needs.findViewById(R.id.tv_title_right_text).performClick();
		Intent open = shadowOf(needs).getNextStartedActivityForResult().intent;
		assertEquals(NeedPulishActivity.class.getName(), open.getComponent().getClassName());
		NeedPulishActivity publish = Robolectric.buildActivity(NeedPulishActivity.class, open).setup().get();
		((EditText) publish.findViewById(R.id.et_title)).setText("周末办个跳蚤市场");
		((EditText) publish.findViewById(R.id.et_content)).setText("闲置物品可以互相交换");
		publish.findViewById(R.id.tv_title_right_text).performClick();
		// Waits until the publish screen has finished, which follows its submit.
		waitFor(publish::isFinishing);

		// Hands the publish result back with code 0 and no data, then pauses and resumes the list
		// screen before waiting for three rows.
		shadowOf(needs).receiveResult(open, 0, null);
		c.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		// The new need is listed first.
		assertEquals("周末办个跳蚤市场", title(list, 0));
	}
}
