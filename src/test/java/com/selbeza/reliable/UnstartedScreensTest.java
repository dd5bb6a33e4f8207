package com.selbeza.reliable;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.activity.ChooseBuilderNumberActivity;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the first commit that nothing in it starts, opened from an intent with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest extends Screens {

    /** Lets replies still on their way land before the next test. */
    @After
    public void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    @Test
    public void choosingABuildingHandsBackTheRegionAndItsNumber() {
        logIn();
        Intent intent = new Intent(AppUtils.getApplication(), ChooseBuilderNumberActivity.class)
                .putExtra("regionid", "r1").putExtra("regionName", "桃园小区");
        ChooseBuilderNumberActivity a = Robolectric.buildActivity(ChooseBuilderNumberActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pulltolisview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, 3, 0); // the third building, after the header row
        ShadowActivity s = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(2, s.getResultCode());
        assertEquals("桃园小区12号楼", s.getResultIntent().getStringExtra("regionAndBuildingNo"));
        assertEquals("b3", s.getResultIntent().getStringExtra("buildingid"));
    }
}
