/*
 * Walks the address screens as a logged-in user with helpers from MeTabJobsTest. next takes a
 * screen and the class it started. handBack takes the screen below and the finished screen. rows,
 * rowText, tapRow and type read and drive lists and fields. One test adds, edits, searches for and
 * deletes addresses, then checks the backend's list. The other opens the list in pick mode and
 * checks the JSON returned for the tapped address.
 */
package com.selbeza.reliable.mine;

import android.content.Intent;
import android.widget.LinearLayout;
import com.selbeza.reliable.R;
import com.selbeza.reliable.Screens;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.selbeza.reliable.activity.ChooseSchoolRegsionActivity;
import com.selbeza.reliable.mine.activity.MineActivity;
import com.selbeza.reliable.mine.address.activity.AddressManagerDetailsActivity;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.address.activity.ChoiceAreaActivity;

import static com.selbeza.reliable.mine.MeTabJobsTest.backendListOf;
import static com.selbeza.reliable.mine.MeTabJobsTest.handBack;
import static com.selbeza.reliable.mine.MeTabJobsTest.next;
import static com.selbeza.reliable.mine.MeTabJobsTest.rowText;
import static com.selbeza.reliable.mine.MeTabJobsTest.rows;
import static com.selbeza.reliable.mine.MeTabJobsTest.tapRow;
import static com.selbeza.reliable.mine.MeTabJobsTest.text;
import static com.selbeza.reliable.mine.MeTabJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses (AddressManagerListActivity and its form, region and map pickers) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeTabAddressJobsTest extends Screens {

	/**
	 * Uses MeTabJobsTest's settle through a new instance, so pending replies drain the same way
	 * before the next test.
	 */
	@After
	public void settle() throws InterruptedException {
		new MeTabJobsTest().settle();
	}

	@Test
	public void addressesAddEditSearchDelete() {
		// The region picker lists regions near the device, so the location is set first.
		deviceInBeijing();
		logIn();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.rl_address).performClick();
		AddressManagerListActivity list = next(mine, AddressManagerListActivity.class);
		// The list starts with two addresses; after the add below it has three.
		waitFor(() -> rows(list).getCount() == 2);

		// add one in a region picked from those near the device, as the default
		list.findViewById(R.id.ll_title_right).performClick();
		AddressManagerDetailsActivity add = next(list, AddressManagerDetailsActivity.class);
		type(add, R.id.et_address_manager_details_receiver, "王大明");
		type(add, R.id.et_address_manager_details_mobile_phone, "13900000009");
		type(add, R.id.et_address_manager_details_address, "7栋301室");
		((android.widget.CheckBox) add.findViewById(R.id.isDefaultAddress)).setChecked(true);
		add.findViewById(R.id.ll_address_manager_select_build).performClick();
		ChooseSchoolRegsionActivity regions = next(add, ChooseSchoolRegsionActivity.class);
		waitFor(() -> rows(regions).getCount() == 3);
		tapRow(regions, R.id.tv_university, "梨园小区");
		// The chosen region returns to the form, which then shows it as the building.
		handBack(add, regions);
		assertEquals("梨园小区", text(add, R.id.tv_address_manager_details_build));
		add.findViewById(R.id.save).performClick();
		// Save finishes the form only after a reply, so the test waits on isFinishing instead of
		// asserting it.
		waitFor(add::isFinishing);
		handBack(list, add);
		waitFor(() -> rows(list).getCount() == 3);
		// The new default address is listed first, its text joined from area, region and the typed
		// detail.
		assertEquals("城南商圈梨园小区7栋301室", rowText(list, 0, R.id.item_address_manager_address));

		// edit another: a place picked on the map
		tapRow(list, R.id.item_address_manager_address, "城南商圈桃园小区3栋502室");
		AddressManagerDetailsActivity edit = next(list, AddressManagerDetailsActivity.class);
		assertEquals("王小明", text(edit, R.id.et_address_manager_details_receiver));
		edit.findViewById(R.id.ll_address_manager_select_build).performClick();
		ChooseSchoolRegsionActivity regions2 = next(edit, ChooseSchoolRegsionActivity.class);
		// A last known GPS fix with the current time is set before the map picker opens, so the
		// nearby-places list has a position to search from.
		android.location.Location zhongguancun = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		zhongguancun.setLatitude(39.9843);
		zhongguancun.setLongitude(116.3221);
		zhongguancun.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) mine.getSystemService(android.content.Context.LOCATION_SERVICE))
				.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, zhongguancun);
		regions2.findViewById(R.id.tv_baidumap).performClick();
		ChoiceAreaActivity map = next(regions2, ChoiceAreaActivity.class);
		android.widget.ListView places = (android.widget.ListView) map.findViewById(R.id.lv_location_nearby);
		waitFor(() -> places.getAdapter().getCount() > 0);
		places.performItemClick(null, 0, 0);
		// Results go back in reverse order of opening: map to region picker, then region picker to
		// form.
		handBack(regions2, map);
		handBack(edit, regions2);
		assertEquals("中关村大厦", text(edit, R.id.tv_address_manager_details_build));
		type(edit, R.id.et_address_manager_details_address, "前台");
		edit.findViewById(R.id.save).performClick();
		waitFor(edit::isFinishing);
		handBack(list, edit);
		// The edited address sits in row 1, behind the default in row 0.
		waitFor(() -> "城南商圈中关村大厦前台".equals(rowText(list, 1, R.id.item_address_manager_address)));

		// search, then delete what it found
		type(list, R.id.etSearch, "梨园");
		waitFor(() -> rows(list).getCount() == 1);
		// The row is built with a throwaway LinearLayout as its parent so that its delete button
		// can be tapped.
		rows(list).getView(0, null, new LinearLayout(list)).findViewById(R.id.ll_address_manager_delete).performClick();
		// Deletion is complete only when both the success toast has shown and the filtered list is
		// empty.
		waitFor(() -> ShadowToast.showedToast("删除成功") && rows(list).getCount() == 0);
		type(list, R.id.etSearch, "");
		// Clearing the search shows 3 − 1 = 2 addresses, and the backend's list for user "1"
		// agrees.
		waitFor(() -> rows(list).getCount() == 2);
		assertEquals(2, backendListOf("addresses", "1"));
	}

	@Test
	public void anAddressIsPickedForAnOrder() {
		logIn();
		Intent pick = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddressManagerListActivity.class);
		// In pick mode, tapping a row finishes the list with the address as its result instead of
		// opening the form.
		pick.putExtra("order", "selectAddress");
		pick.putExtra("issupermarket", true);
		AddressManagerListActivity list = Robolectric.buildActivity(AddressManagerListActivity.class, pick).setup().get();
		waitFor(() -> rows(list).getCount() > 0);
		tapRow(list, R.id.item_address_manager_address, "城南商圈科技大厦A座1201");
		assertTrue(list.isFinishing());
		// The "json" result extra identifies the tapped address by its RSID.
		assertTrue(shadowOf(list).getResultIntent().getStringExtra("json").contains("\"RSID\":\"a2\""));
	}

	/** Starts a shake screen on a device with an accelerometer. */
}
