/*
 * Drives the category screen and the cart tab as real activities under Robolectric, checking only
 * what their list adapters draw. Before each test the application gets an area id, so every screen
 * built afterwards loads that area's data. rowTexts renders each adapter row and collects one text
 * view's text; both tests compare those texts with fixed lists. The cart test reuses one
 * controller: it starts logged out, logs in, pauses and resumes to come back from the login
 * screen, then clears the user and resumes again to see the logged-out page return.
 */
package com.selbeza.reliable;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.market.activity.MarketActivity;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category tab and the cart tab through the real screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MarketCartJobsTest extends Screens {

    /** The area 城南商圈 (id 1) chosen, as the home tab leaves it. */
    @Before
    public void areaChosen() {
        // Set on the application object before each test, so every screen the test builds starts
        // with this area id already in place.
        AppUtils.getApplication().setUniversityid("1");
    }

    /** The text view {@code id} of each row the list's adapter draws. */
    static List<String> rowTexts(ListView list, int id) {
        // Renders every position with a null convertView, so each row is inflated fresh and shows
        // the adapter's current data. A row without a view of the given id would throw a
        // NullPointerException on the cast result.
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void categoryTabShowsPanesAndLeftChoiceShowsItsRightPane() {
        MarketActivity a = Robolectric.buildActivity(MarketActivity.class).setup().get();
        ListView left = a.findViewById(R.id.list);
        ListView right = a.findViewById(R.id.listRight);
        // Both panes fill after setup returns, so reading them at once could compare empty lists;
        // the wait needs rows in both adapters.
        waitFor(() -> left.getAdapter().getCount() > 0 && right.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("休闲零食", "酒水饮料"), rowTexts(left, R.id.text));
        assertEquals(Arrays.asList("饼干糕点", "坚果炒货"), rowTexts(right, R.id.text));

        // Clicking the second left row (position 1, id 1) reloads the right pane. The next line
        // waits for the new group names instead of checking once, because the reload may land
        // after the click.
        left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
        waitFor(() -> rowTexts(right, R.id.text).equals(Arrays.asList("饮料", "酒类")));
        View drinks = right.getAdapter().getView(0, null, right);
        // Each right-pane row holds a grid of sub-types. Its adapter is read the same way rowTexts
        // reads a list, row by row with no recycled view.
        android.widget.GridView types = drinks.findViewById(R.id.gridView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            names.add(((TextView) types.getAdapter().getView(i, null, types).findViewById(R.id.text)).getText().toString());
        }
        assertEquals(Arrays.asList("果汁", "碳酸饮料"), names);
    }

    @Test
    public void loggedOutCartTabSendsToLoginThenShowsThatUsersCartUntilLogout() {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), CartNewActivity.class).putExtra("cart", "main");
        ActivityController<CartNewActivity> controller = Robolectric.buildActivity(CartNewActivity.class, tab).setup();
        CartNewActivity a = controller.get();
        // With no user set, the tab shows the login prompt page and hides the cart contents.
        assertEquals(View.VISIBLE, a.findViewById(R.id.center_page).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cart_root).getVisibility());
        tap(a.findViewById(R.id.center_login));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        logIn();

        // pause then resume replays onPause and onResume on the same activity instance, and the
        // screen is expected to recheck the login there and load the cart.
        controller.pause().resume(); // back from the login screen
        ListView cart = a.findViewById(R.id.cart_list);
        waitFor(() -> cart.getAdapter().getCount() == 3);
        List<String> names = rowTexts(cart, R.id.tv_goods_name);
        // Sorting both lists makes the check independent of the order the three cart rows come
        // back in.
        Collections.sort(names);
        List<String> expected = new ArrayList<>(Arrays.asList("每日坚果", "苏打饼干", "鲜榨橙汁"));
        Collections.sort(expected);
        assertEquals(expected, names);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cart_root).getVisibility());
        // The checkout label's count matches the three rows shown.
        assertEquals("我要结算(3)", ((TextView) a.findViewById(R.id.cart_balance)).getText().toString());

        AppUtils.getApplication().setUser(null); // logged out elsewhere (me tab)
        // A second pause and resume is what lets the screen see the cleared user and swap back to
        // the login page.
        controller.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.center_page).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cart_root).getVisibility());
    }
}
