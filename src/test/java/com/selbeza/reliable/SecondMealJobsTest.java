/*
 * Drives the second-hand market, pre-order, supper, breakfast and takeaway screens end to end
 * under Robolectric against the local backend, which every test here restarts from its seed data.
 * Each next screen is built from the intent the previous one started, and results are handed back
 * by hand with receiveResult, so a test walks the same startActivity and onActivityResult chain a
 * user would. Backend replies land on the main looper, so every check on loaded data goes through
 * waitFor. List rows are read by asking the adapter for a new view. Shared helpers put a photo in
 * a fake media store, fill and publish the second-hand form, and pick a delivery time.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.king.photo.activity.AlbumActivity;
import com.selbeza.reliable.fruit.activity.FruitActivity;
import com.selbeza.reliable.fruit.activity.FruitAllActivity;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.cart.activity.CartListActivity;
import com.selbeza.reliable.meal.activity.BreakerActivity;
import com.selbeza.reliable.meal.activity.MealActivity;
import com.selbeza.reliable.meal.activity.MealOrderFormActivity;
import com.selbeza.reliable.meal.activity.PayActivity;
import com.selbeza.reliable.meal.activity.SupperActivity;
import com.selbeza.reliable.meal.fragment.BreakerFragment;
import com.selbeza.reliable.mine.oderform.activity.ChooseTimeActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.king.photo.util.Bimp;
import com.selbeza.reliable.second.activity.MyselfReleaseSecondListActivity;
import com.selbeza.reliable.second.activity.SecondActivity;
import com.selbeza.reliable.second.activity.SecondAddActivity;
import com.selbeza.reliable.second.activity.SecondDetailActivity;
import com.selbeza.reliable.second.activity.SecondKindsActivity;
import com.selbeza.reliable.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Second-hand trade and the meal screens, through their own screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SecondMealJobsTest extends Screens {

	@Before
	public void inBeijing() {
		// each test starts from data.json: the others here publish, take down and order
		backend.Server.stop();
		backend.Server.start();
		// the home tab keeps the located city here
		PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", "北京市");
		// Statics outlive a test under Robolectric, so the selected-photo list is emptied here and
		// each test's form starts with only the photos it picks.
		Bimp.tempSelectBitmap.clear();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView and NullPointerException if the row
	 * has no such view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Passing no recycled view makes the adapter build the row from its current data, whether or
	 * not the list has laid out any children.
	 */
	private static View row(AdapterView<?> grid, int i) {
		return grid.getAdapter().getView(i, null, grid);
	}

	/**
	 * The id passed equals the position, so a listener reading either argument gets the same
	 * number.
	 */
	private static void click(AdapterView<?> grid, int i) {
		grid.performItemClick(row(grid, i), i, i);
	}

	/**
	 * Checking the target class first makes a test fail on wrong navigation rather than on a cast;
	 * a null intent, meaning nothing was started, fails here with NullPointerException. setup()
	 * runs create, start and resume.
	 */
	private static <T extends Activity> T open(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The view of the showing dialog that shows this text. */
	private static View dialogText(Dialog d, String text) {
		// Searches the dialog's whole decor view, so the match may be a title, message or button.
		return find(d.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first, in child order: the first view whose text matches exactly is returned, and null
	 * if none does. Buttons match too, since they are TextViews.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** One picture in the device's media store. */
	private static void aPhotoInTheAlbum() throws IOException {
		// A real 40 by 30 PNG file, so the album screen has an existing path to decode.
		File f = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		final String path = f.getAbsolutePath();
		// Any query to the media store authority, whatever its uri, projection or selection,
		// returns one row holding this file's path; insert, delete and update change nothing.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				// Only the DATA column exists, whichever columns the caller asks for.
				MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
				c.addRow(new Object[]{path});
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return "image/png";
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		});
	}

	/** On the form: photos from the album, a kind (none when kind is -1), the texts; then publish and confirm. The form closes. */
	private static void fillAndPublish(SecondAddActivity add, int kind, String title) {
		// The upload button opens a chooser dialog; its album option, found by text, starts the
		// album for a result. The first photo is selected, done is tapped, and the album's result
		// code goes back to the form with no data.
		add.findViewById(R.id.iv_upload).performClick();
		dialogText(ShadowDialog.getLatestDialog(), "去相册选择").performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		AlbumActivity album = open(pick, AlbumActivity.class);
		GridView photos = (GridView) album.findViewById(R.id.king_album_grid);
		click(photos, 0);
		album.findViewById(R.id.king_album_done).performClick();
		shadowOf(add).receiveResult(pick, shadowOf(album).getResultCode(), null);

		// The form's private temp list is read by reflection; at least five entries are taken as
		// the sign that the kinds have loaded before the kind dialog is opened.
		waitFor(() -> ((java.util.List<?>) ReflectionHelpers.getField(add, "temp")).size() >= 5); // the kinds' reply (205)
		// Passing -1 leaves the kind the form was opened with, as an edit does.
		if (kind >= 0) {
			add.findViewById(R.id.rl_kinds).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
		}
		((EditText) add.findViewById(R.id.et_title)).setText(title);
		((EditText) add.findViewById(R.id.et_depict)).setText("八成新，可小刀");
		((EditText) add.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) add.findViewById(R.id.et_price)).setText("88");
		// Publishing asks for confirmation first; only the positive button sends the form, and the
		// form finishing is what the wait below looks for.
		add.findViewById(R.id.btn_release).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(add::isFinishing);
		assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondHandBrowseByKindSearchAndView() {
		// No login here: the market and its kinds load for a visitor, 3 goods and 5 kinds from the
		// seed data.
		SecondActivity market = Robolectric.buildActivity(SecondActivity.class).setup().get();
		final GridView goods = (GridView) market.findViewById(R.id.gv_release);
		final GridView kinds = (GridView) market.findViewById(R.id.gv_second_kinds);
		// the city's goods newest first, and the kinds
		waitFor(() -> goods.getAdapter().getCount() == 3 && kinds.getAdapter().getCount() == 5);
		assertEquals("考研英语词汇书", text(row(goods, 0), R.id.tv_goods_name_second));
		assertEquals("小红", text(row(goods, 1), R.id.tv_name_second));

		market.findViewById(R.id.et_keyword_second).performClick();
		// The keyword field does not take input here; a click hands the search to SearchActivity.
		assertEquals(SearchActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());

		// The kind at position 2 opens its own screen titled with that kind's name, and its grid
		// holds that kind's single good.
		click(kinds, 2);
		SecondKindsActivity kind = open(shadowOf(market).getNextStartedActivity(), SecondKindsActivity.class);
		assertEquals("交通工具", ((TextView) kind.findViewById(R.id.tv_title_center_text)).getText().toString());
		final GridView ofKind = (GridView) kind.findViewById(R.id.gv_second_kinds);
		waitFor(() -> ofKind.getAdapter().getCount() == 1);

		click(ofKind, 0);
		SecondDetailActivity detail = open(shadowOf(kind).getNextStartedActivity(), SecondDetailActivity.class);
		final TextView name = (TextView) detail.findViewById(R.id.tv_second_details_goodsname);
		waitFor(() -> "自行车".equals(name.getText().toString()));
		assertEquals("￥150", ((TextView) detail.findViewById(R.id.tv_second_details_price)).getText().toString());
		assertEquals("小红", ((TextView) detail.findViewById(R.id.tv_second_details_name)).getText().toString());
		// The price carries a currency sign prefix, and the state line shows the string resource
		// for a good still on sale.
		assertEquals(detail.getString(R.string.text_trading), ((TextView) detail.findViewById(R.id.tv_state_second)).getText().toString());
		// someone else's goods: call the seller
		assertEquals(View.GONE, detail.findViewById(R.id.ll_second_details_self).getVisibility());
		// The phone button opens the dialer with the seller's number as a tel: uri; ACTION_DIAL
		// places no call.
		detail.findViewById(R.id.second_details_phone).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
	}

	@Test
	public void secondHandPublishWithPhotosShowsInTheMarket() throws IOException {
		// Publishing needs a logged-in user, and the album screen needs the media store entry set
		// up next.
		logIn();
		aPhotoInTheAlbum();
		ActivityController<SecondActivity> c = Robolectric.buildActivity(SecondActivity.class).setup();
		SecondActivity market = c.get();
		final GridView goods = (GridView) market.findViewById(R.id.gv_release);
		waitFor(() -> goods.getAdapter().getCount() == 3);

		market.findViewById(R.id.ll_title_right).performClick();
		Intent form = shadowOf(market).getNextStartedActivityForResult().intent;
		SecondAddActivity add = open(form, SecondAddActivity.class);
		fillAndPublish(add, 3, "蓝牙耳机");

		// Result code 0 is passed on purpose: the market reloads its goods even on that code, and
		// the new good comes first.
		shadowOf(market).receiveResult(form, 0, null);
		waitFor(() -> goods.getAdapter().getCount() == 4);
		assertEquals("蓝牙耳机", text(row(goods, 0), R.id.tv_goods_name_second));

		click(goods, 0);
		SecondDetailActivity detail = open(shadowOf(market).getNextStartedActivity(), SecondDetailActivity.class);
		final TextView name = (TextView) detail.findViewById(R.id.tv_second_details_goodsname);
		waitFor(() -> "蓝牙耳机".equals(name.getText().toString()));
		// the uploaded photo is the goods' one page; the owner sees the edit controls
		assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_second_details_self).getVisibility());
	}

	@Test
	public void secondHandEditMarkSoldAndTakeDown() throws IOException {
		logIn();
		aPhotoInTheAlbum();
		// The user's own list holds two goods, the lamp in position 1.
		MyselfReleaseSecondListActivity mine = Robolectric.buildActivity(MyselfReleaseSecondListActivity.class).setup().get();
		final GridView goods = (GridView) mine.findViewById(R.id.gv_release);
		waitFor(() -> goods.getAdapter().getCount() == 2);
		assertEquals("九成新台灯", text(row(goods, 1), R.id.tv_goods_name_second));

		// edit: new photos and texts, the kind kept; the detail closes with the form, the list reloads
		click(goods, 1);
		// The detail is started for a result so that its closing can reach the list through
		// receiveResult.
		Intent toDetail = shadowOf(mine).getNextStartedActivityForResult().intent;
		SecondDetailActivity detail = open(toDetail, SecondDetailActivity.class);
		final TextView name = (TextView) detail.findViewById(R.id.tv_second_details_goodsname);
		waitFor(() -> "九成新台灯".equals(name.getText().toString()));
		detail.findViewById(R.id.ll_title_right).performClick();
		Intent toForm = shadowOf(detail).getNextStartedActivityForResult().intent;
		SecondAddActivity edit = open(toForm, SecondAddActivity.class);
		// The edit form opens filled with the good's stored values.
		assertEquals("35", ((EditText) edit.findViewById(R.id.et_price)).getText().toString());
		fillAndPublish(edit, -1, "护眼台灯");
		// The backend is queried directly for the goods of type s1, so the saved title is checked
		// apart from any screen.
		assertTrue(CartJobsTest.post("/CRM/SH_SecondHandGood.aspx", "action", "ershoujizi", "operation", "2", "typeid", "s1").toString().contains("护眼台灯"));
		// The form's result closes the detail, and the detail's result reloads the list, where the
		// edited lamp now sits in position 0.
		shadowOf(detail).receiveResult(toForm, shadowOf(edit).getResultCode(), null);
		assertTrue(detail.isFinishing());
		shadowOf(mine).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
		waitFor(() -> "护眼台灯".equals(text(row(goods, 0), R.id.tv_goods_name_second)));

		// mark the book sold: its detail closes, and then shows it sold
		click(goods, 1);
		toDetail = shadowOf(mine).getNextStartedActivityForResult().intent;
		detail = open(toDetail, SecondDetailActivity.class);
		final TextView book = (TextView) detail.findViewById(R.id.tv_second_details_goodsname);
		waitFor(() -> "考研英语词汇书".equals(book.getText().toString()));
		// Marking sold closes the detail; reopening the same intent then shows the sold state
		// loaded from the backend.
		detail.findViewById(R.id.second_details_saled).performClick();
		waitFor(detail::isFinishing);
		assertEquals("商品已卖出", ShadowToast.getTextOfLatestToast());
		// Built from the same intent, this second detail loads the good again instead of reusing
		// the first screen's state.
		SecondDetailActivity again = open(toDetail, SecondDetailActivity.class);
		final TextView state = (TextView) again.findViewById(R.id.tv_state_second);
		waitFor(() -> again.getString(R.string.text_traded).equals(state.getText().toString()));

		// take the lamp down, after confirming: the list holds the book only
		shadowOf(mine).receiveResult(toDetail, 0, null);
		click(goods, 0);
		toDetail = shadowOf(mine).getNextStartedActivityForResult().intent;
		detail = open(toDetail, SecondDetailActivity.class);
		final TextView lamp = (TextView) detail.findViewById(R.id.tv_second_details_goodsname);
		waitFor(() -> "护眼台灯".equals(lamp.getText().toString()));
		// Deleting asks through a custom dialog whose confirm button is found by id.
		detail.findViewById(R.id.second_details_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitFor(detail::isFinishing);
		shadowOf(mine).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
		// After the detail's result the list reloads without the lamp, so the count drops from 2
		// to 1.
		waitFor(() -> goods.getAdapter().getCount() == 1);
		assertEquals("考研英语词汇书", text(row(goods, 0), R.id.tv_goods_name_second));
	}

	@Test
	public void preOrderGoodsByCategory() {
		// No login: the categories only need the area id.
		AppUtils.getApplication().setUniversityid("1"); // the area the home tab sets when the app starts
		FruitAllActivity all = Robolectric.buildActivity(FruitAllActivity.class).setup().get();
		final ListView kinds = (ListView) all.findViewById(R.id.lv_fruit_all);
		waitFor(() -> kinds.getAdapter().getCount() == 2);
		assertEquals("蛋糕预订", text(row(kinds, 1), R.id.tv_name));

		click(kinds, 0);
		FruitActivity fruit = open(shadowOf(all).getNextStartedActivity(), FruitActivity.class);
		final GridView goods = (GridView) fruit.findViewById(R.id.gv_fruit);
		waitFor(() -> goods.getAdapter().getCount() == 2);
		assertEquals("鲜榨橙汁", text(row(goods, 0), R.id.tv_name));
		// The discounted price is shown with a tab after the currency sign and a per-portion unit.
		assertEquals("￥\t10/份", text(row(goods, 0), R.id.tv_discountprice));

		// sold out: no detail
		click(goods, 1);
		// getNextStartedActivity consumes the started intent, so the null proves the sold-out
		// click started nothing and the next call sees only the in-stock good's detail.
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(fruit).getNextStartedActivity());
		click(goods, 0);
		Intent detail = shadowOf(fruit).getNextStartedActivity();
		assertEquals(FruitDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail gets the good's id as a string extra.
		assertEquals("104", detail.getStringExtra("GoodsID"));

		// the category icon leads back to the categories
		fruit.findViewById(R.id.ll_title_right).performClick();
		assertEquals(FruitAllActivity.class.getName(), shadowOf(fruit).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void supperOrderPlacedThenUnpaidClosesTheOrderScreens() {
		logIn();
		AppUtils.getApplication().setUniversityname("城南商圈"); // as the home tab sets it with the area
		SupperActivity supper = Robolectric.buildActivity(SupperActivity.class).setup().get();
		final ListView menu = (ListView) supper.findViewById(R.id.lv);
		// Three dishes plus the list's footer.
		waitFor(() -> menu.getAdapter().getCount() == 3 + 1);
		assertEquals("库存：50", text(row(menu, 0), R.id.tv_storenum));
		// Two taps add two of the first dish, taken from a stock of 50.
		row(menu, 0).findViewById(R.id.iv_add).performClick();
		row(menu, 0).findViewById(R.id.iv_add).performClick();
		supper.findViewById(R.id.btn_jiesuan).performClick();
		MealOrderFormActivity form = open(shadowOf(supper).getNextStartedActivity(), MealOrderFormActivity.class);
		// the user's default address
		final TextView address = (TextView) form.findViewById(R.id.receiver_address);
		waitFor(() -> "城南商圈科技大厦A座1201".equals(address.getText().toString()));
		// The total covers the two portions.
		assertEquals("合计支付金额：￥6.0", ((TextView) form.findViewById(R.id.sure_order_form_total)).getText().toString());

		// a supper needs its delivery time
		form.findViewById(R.id.sure_order_form_pay).performClick();
		// Paying without a delivery time only shows a toast and starts nothing.
		assertEquals("请选择夜宵配送的时间", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rl_send_time_supper).performClick();
		pickFirstTime(form);

		form.findViewById(R.id.sure_order_form_pay).performClick();
		PayActivity pay = open(shadowOf(form).getNextStartedActivity(), PayActivity.class);
		pay.findViewById(R.id.rl_mine_order_form_alipay).performClick();
		// the order is placed, Alipay answers unpaid: the order screens close
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("下单成功"));
		assertTrue(pay.isFinishing() && form.isFinishing());

		// the order took the two skewers from stock
		SupperActivity again = Robolectric.buildActivity(SupperActivity.class).setup().get();
		final ListView menu2 = (ListView) again.findViewById(R.id.lv);
		waitFor(() -> menu2.getAdapter().getCount() == 3 + 1);
		// Stock went from 50 to 48, the two portions ordered.
		assertEquals("库存：48", text(row(menu2, 0), R.id.tv_storenum));

		// the title picks another area: it becomes the app's and empties the cart
		again.findViewById(R.id.ll_title_center).performClick();
		// The area list is started for a result; choosing an area finishes it with an intent
		// carrying the choice.
		Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
		com.selbeza.reliable.activity.ChooseUniversityListActivity areas = open(pick, com.selbeza.reliable.activity.ChooseUniversityListActivity.class);
		final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) areas.findViewById(R.id.pulltolisview)).getRefreshableView();
		// A pull-to-refresh list counts its header and footer, so position 1 is the first area.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2); // the three areas between header and footer
		// One dish goes into the cart before switching, so the count of 0 below shows that the
		// change emptied it.
		row(menu2, 0).findViewById(R.id.iv_add).performClick();
		// Position 2 is the second area, whose id 2 becomes the application's.
		click(list, 2);
		assertTrue(areas.isFinishing());
		shadowOf(again).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
		assertEquals("城北商圈", ((TextView) again.findViewById(R.id.tv_title_center_text)).getText().toString());
		assertEquals("2", AppUtils.getApplication().getUniversityid());
		assertEquals("0", ((TextView) again.findViewById(R.id.details_cart_num)).getText().toString());
	}

	/** Picks the first delivery time of the area's list that the meal order form opens. */
	private static void pickFirstTime(MealOrderFormActivity form) {
		// Inside the callback the time list, once loaded, gets an item click at position 0 with no
		// view.
		CheckoutJobsTest.pick(form, ChooseTimeActivity.class, times -> {
			ListView l = times.findViewById(R.id.pulltolisview);
			waitFor(() -> l.getAdapter().getCount() > 0);
			l.performItemClick(null, 0, 0);
		});
	}

	/** The breakfast menu on its special-sale category (the third), with its one dish shown. */
	private static ActivityController<BreakerActivity> specialBreakfast() {
		// The controller is returned so that a caller can drive the screen's lifecycle afterwards.
		ActivityController<BreakerActivity> c = Robolectric.buildActivity(BreakerActivity.class).setup();
		BreakerActivity breakfast = c.get();
		final ListView kinds = (ListView) breakfast.findViewById(R.id.lv1);
		final ListView menu = (ListView) breakfast.findViewById(R.id.lv);
		// 早餐全部: the dishes of its sub-categories, and the list's footer
		waitFor(() -> kinds.getAdapter().getCount() == 3 && menu.getAdapter().getCount() == 3 + 1);
		click(kinds, 2);
		// The third category holds one dish plus the footer.
		waitFor(() -> menu.getAdapter().getCount() == 1 + 1);
		assertEquals("特价豆浆", text(row(menu, 0), R.id.tv_name));
		return c;
	}

	@Test
	public void breakfastSpecialSaleOnePerDay() {
		// The one-per-day limit is kept per user, so a login comes first.
		logIn();
		AppUtils.getApplication().setUniversityname("城南商圈"); // as the home tab sets it with the area
		ActivityController<BreakerActivity> c = specialBreakfast();
		BreakerActivity breakfast = c.get();
		ListView menu = (ListView) breakfast.findViewById(R.id.lv);
		row(menu, 0).findViewById(R.id.iv_add).performClick();
		// The second tap is refused with a toast, and the cart count stays at 1.
		row(menu, 0).findViewById(R.id.iv_add).performClick();
		assertEquals("不要贪心哦，每人每天仅限购一份哦", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) breakfast.findViewById(R.id.details_cart_num)).getText().toString());

		breakfast.findViewById(R.id.btn_jiesuan).performClick();
		Intent toForm = shadowOf(breakfast).getNextStartedActivity();
		// The order form gets the breakfast category's id as a string extra.
		assertEquals("37", toForm.getStringExtra("TypeID"));
		MealOrderFormActivity form = open(toForm, MealOrderFormActivity.class);
		final TextView address = (TextView) form.findViewById(R.id.receiver_address);
		waitFor(() -> address.getText().length() > 0);
		form.findViewById(R.id.sure_order_form_pay).performClick();
		assertEquals("请选择早餐配送的时间", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rl_send_time_breaker).performClick();
		pickFirstTime(form);
		// The first window in the list is tomorrow's 08:00 to 09:00.
		assertEquals("明天08:00-09:00", ((TextView) form.findViewById(R.id.tv_time_breaker)).getText().toString());
		form.findViewById(R.id.sure_order_form_pay).performClick();
		PayActivity pay = open(shadowOf(form).getNextStartedActivity(), PayActivity.class);
		pay.findViewById(R.id.rl_mine_order_form_alipay).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// Unlike the supper order, the menu screen closes along with the form and the payment
		// screen.
		assertTrue(breakfast.isFinishing() && form.isFinishing() && pay.isFinishing());
		// The finished menu is taken through pause, stop and destroy before a second menu is
		// built.
		c.pause().stop().destroy();

		// ordered today: no second special-sale breakfast
		BreakerActivity again = specialBreakfast().get();
		menu = (ListView) again.findViewById(R.id.lv);
		// The first tap on the new menu is already refused: the backend has recorded today's
		// special-sale order.
		row(menu, 0).findViewById(R.id.iv_add).performClick();
		assertEquals("您已经买过特卖早餐了，每人每天仅限购一份哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mealActivityTakeawayGoesIntoTheServerCartAndTheBreakfastPageShowsTheWeek() {
		logIn();
		// Opened with an explicit intent so that open's check on the target class holds.
		MealActivity meal = open(new Intent(AppUtils.getApplication(), MealActivity.class), MealActivity.class);
		assertEquals("外卖", ((TextView) meal.findViewById(R.id.tv_title_center_text)).getText().toString());
		// the takeaway page: the categories, the first one's dishes, the cart's count (3 goods, 4 in all)
		final ListView kinds = (ListView) meal.findViewById(R.id.lv1);
		final ListView menu = (ListView) meal.findViewById(R.id.lv);
		final TextView num = (TextView) meal.findViewById(R.id.num);
		// The count shows 4, the seeded cart's item total across its 3 goods, and each list has
		// its footer.
		waitFor(() -> menu.getAdapter().getCount() == 3 + 1 && "4".equals(num.getText().toString()));
		assertEquals(3, kinds.getAdapter().getCount());
		assertEquals("烧烤", text(row(kinds, 1), R.id.text));
		assertEquals("羊肉串", text(row(menu, 0), R.id.tv_name));
		assertEquals("库存：50", text(row(menu, 0), R.id.tv_storenum));
		waitFor(() -> ((TextView) meal.findViewById(R.id.tv_business_time)).getText().toString().startsWith("营业时间"));

		// On this page the dish goes into the server-side cart: the count rises to 5 and the row's
		// own count to 1.
		row(menu, 0).findViewById(R.id.iv_add).performClick();
		waitFor(() -> "5".equals(num.getText().toString()));
		assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(row(menu, 0), R.id.tv_num));

		// the cart button opens the older cart, which holds the dish now
		meal.findViewById(R.id.rl_cart).performClick();
		Intent toCart = shadowOf(meal).getNextStartedActivity();
		// The extra other tells the cart screen which cart to show.
		assertEquals("other", toCart.getStringExtra("cart"));
		CartListActivity cart = open(toCart, CartListActivity.class);
		final ListView lines = (ListView) cart.findViewById(R.id.cart_list);
		// The first four lines are scanned by name; if the dish is not among them, dish stays null
		// and the check below throws NullPointerException.
		waitFor(() -> lines.getAdapter().getCount() >= 4);
		View dish = null;
		for (int i = 0; i < 4; i++) {
			if ("羊肉串".equals(text(row(lines, i), R.id.tv_goods_name))) {
				dish = row(lines, i);
			}
		}
		assertEquals("1", text(dish, R.id.cart_num));

		// the breakfast page of the same screen: the coming seven days, each with the area's breakfast
		meal.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new BreakerFragment()).commitNow();
		final AdapterView<?> days = (AdapterView<?>) meal.findViewById(R.id.horizontalListView);
		final ListView breakfast = (ListView) meal.findViewById(R.id.lv);
		// The adapter is set only after the reply arrives, so the wait checks for null first.
		waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 7);
		java.util.Calendar tomorrow = java.util.Calendar.getInstance();
		tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
		// The first day shown is tomorrow, formatted as month and day in the device's default
		// locale and time zone.
		assertEquals(new java.text.SimpleDateFormat("MM.dd").format(tomorrow.getTime()), text(row(days, 0), R.id.tv_week_date));
		assertEquals(3 + 1, breakfast.getAdapter().getCount());
		assertEquals("豆沙包", text(row(breakfast, 0), R.id.tv_name));
		// The second dish is added; the first day's total becomes 1, and the row shows 1.
		row(breakfast, 1).findViewById(R.id.iv_add).performClick();
		waitFor(() -> "1".equals(text(row(days, 0), R.id.tv_week_sum)));
		assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(row(breakfast, 1), R.id.tv_num));
	}
}
