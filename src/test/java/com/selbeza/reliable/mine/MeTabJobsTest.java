/*
 * Drives the app's me-tab screens under Robolectric against the backend replacement. Each test
 * logs in, builds a real activity, taps its views and waits for conditions while replies arrive,
 * then checks texts, started intents and the backend's stored lists. The static helpers (text,
 * type, next, rows, rowText, backendList, backendListOf) are reused by the sibling test classes
 * through static imports. next takes the queued intent from a screen, so each tap that starts a
 * screen is followed by exactly one next or getNextStartedActivity. rows unwraps the header
 * adapter, so rowText positions start at 0, while performItemClick positions count the header and
 * start at 1.
 */
package com.selbeza.reliable.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.Screens;
import com.google.gson.JsonArray;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.mine.activity.CommonListActivity;
import com.selbeza.reliable.mine.activity.FeedbackActivity;
import com.selbeza.reliable.mine.activity.MineActivity;
import com.selbeza.reliable.mine.activity.QuestionDetailsActivity;
import com.selbeza.reliable.mine.activity.QuestionListActivity;
import com.selbeza.reliable.mine.activity.SettingActivity;
import com.selbeza.reliable.mine.wallet.activity.AccountInfoActivity;
import com.selbeza.reliable.mine.wallet.activity.CashActivity;
import com.selbeza.reliable.mine.wallet.activity.CashShecheduleDetailsActivity;
import com.selbeza.reliable.mine.wallet.activity.MoneyDetailsListActivity;
import com.selbeza.reliable.mine.wallet.activity.MyRestMoneyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's own screens (wallet, ...) through the real screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest extends Screens {

	/** Lets replies still on their way land before the next test. */
	@After
	public void settle() throws InterruptedException {
		// Ten rounds of idling the main looper and sleeping 30 ms give a reply still in flight
		// about 300 ms to post its callback and have it run. Without this, a late reply could
		// change toasts, screens or backend state during the next test.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
	 * activity has no view with that id.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Setting the text directly still fires any TextWatcher the screen attached, which the
	 * feedback counter check depends on, but sends no key events.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The screen that the last tap on from started, created from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a second next for
		// the same tap gets null and fails. If nothing was started yet, next is null and the
		// assert throws, which is why the wallet test polls with peek first.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the new screen's load
		// requests begin here.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The rows of a pull-to-refresh list, without its header. */
	static ListAdapter rows(Activity a) {
		ListAdapter list = ((PullToRefreshListView) a.findViewById(R.id.pulltolisview)).getRefreshableView().getAdapter();
		// With a header or footer, ListView wraps the app's adapter in HeaderViewListAdapter.
		// Unwrapping gives counts and positions without the pull-to-refresh header.
		return list instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list).getWrappedAdapter() : list;
	}

	static String rowText(Activity a, int position, int id) {
		// Builds a fresh row view with a throwaway parent instead of reading an on-screen child,
		// so rows can be read before the list is laid out.
		View row = rows(a).getView(position, null, new LinearLayout(a));
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A list of the backend replacement's state. */
	static JsonArray backendList(String name) {
		// Reads the static store field of backend.Server and calls its list(String) by reflection,
		// so a rename there fails only when the test runs.
		Object store = ReflectionHelpers.getStaticField(backend.Server.class, "store");
		return ReflectionHelpers.callInstanceMethod(store, "list", ReflectionHelpers.ClassParameter.from(String.class, name));
	}

	/**
	 * Flow: the seeded balance shows 58.5. Before an account is saved, the withdraw tap opens
	 * AccountInfoActivity; after saving, the same tap opens CashActivity. A withdrawal of 20 then
	 * shows in the statement and its filters, and a reloaded wallet shows the lower balance.
	 */
	@Test
	public void walletSetsTheAccountAfterThePasswordThenWithdraws() {
		logIn();
		MyRestMoneyActivity wallet = Robolectric.buildActivity(MyRestMoneyActivity.class).setup().get();
		waitFor(() -> "¥ 58.5".equals(text(wallet, R.id.tv_rest_money)));
		wallet.findViewById(R.id.tv_tixian).performClick();
		// peek leaves the intent queued so next can still take it. Polling covers a start that
		// happens only after a reply arrives.
		waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
		AccountInfoActivity account = next(wallet, AccountInfoActivity.class);

		type(account, R.id.et_password, "654321");
		account.findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> "密码输入错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the wrong password the account form stays GONE. It turns VISIBLE only once the
		// right password is accepted.
		assertEquals(View.GONE, account.findViewById(R.id.account_root).getVisibility());
		type(account, R.id.et_password, "123456");
		account.findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> account.findViewById(R.id.account_root).getVisibility() == View.VISIBLE);
		type(account, R.id.et_account, "13800000001");
		type(account, R.id.et_account_name, "王小明");
		account.findViewById(R.id.tv_save).performClick();
		waitFor(account::isFinishing);

		wallet.findViewById(R.id.tv_tixian).performClick();
		waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
		CashActivity cash = next(wallet, CashActivity.class);
		waitFor(() -> "¥ 58.5".equals(text(cash, R.id.tv_rest_money)));
		type(cash, R.id.et_cash, ".");
		cash.findViewById(R.id.tv_comfirm_cash).performClick();
		// No waitFor here: the "." amount is rejected before any request, so its toast is already
		// the latest one.
		assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
		type(cash, R.id.et_cash, "20");
		cash.findViewById(R.id.tv_comfirm_cash).performClick();
		waitFor(cash::isFinishing);

		// the statement and the withdrawals show it
		wallet.findViewById(R.id.tv_title_right_text).performClick();
		MoneyDetailsListActivity details = next(wallet, MoneyDetailsListActivity.class);
		// The full statement has three rows, with the withdrawal at row 0 showing -20. The income
		// filter leaves the single +100.00 row, and the check filter leaves the single 20元
		// withdrawal still under review.
		waitFor(() -> rows(details) != null && rows(details).getCount() == 3);
		assertEquals("余额提现", rowText(details, 0, R.id.tv_name));
		assertEquals("-20", rowText(details, 0, R.id.tv_value));
		details.findViewById(R.id.tv_income).performClick();
		waitFor(() -> rows(details).getCount() == 1);
		assertEquals("+100.00", rowText(details, 0, R.id.tv_value));
		details.findViewById(R.id.tv_check).performClick();
		waitFor(() -> rows(details).getCount() == 1 && "20元".equals(rowText(details, 0, R.id.tv_value)));
		assertEquals("正在审核中", rowText(details, 0, R.id.tv_state));
		((PullToRefreshListView) details.findViewById(R.id.pulltolisview)).getRefreshableView().performItemClick(null, 1, 0);
		// Position 1 passed to performItemClick is the first data row, since position 0 is the
		// list's header.
		CashShecheduleDetailsActivity progress = next(details, CashShecheduleDetailsActivity.class);
		LinearLayout steps = (LinearLayout) progress.findViewById(R.id.ll_details);
		waitFor(() -> steps.getChildCount() == 1);
		assertEquals("提现申请已提交，等待审核", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_remark)).getText().toString());

		MyRestMoneyActivity again = Robolectric.buildActivity(MyRestMoneyActivity.class).setup().get();
		// A fresh wallet reloads the balance from the backend: 58.5 − 20 = 38.5. This shows the
		// withdrawal was deducted by the backend and not only on the cash screen.
		waitFor(() -> "¥ 38.5".equals(text(again, R.id.tv_rest_money)));
	}

	/**
	 * The second seeded user has a zero balance, shown as "¥ 0" or "¥ 0.0" (the regex accepts
	 * both). The withdraw view gets no click listener at all, so nothing is started.
	 */
	@Test
	public void walletUnderTenCannotWithdraw() {
		logIn("13800000002", "1234567");
		MyRestMoneyActivity wallet = Robolectric.buildActivity(MyRestMoneyActivity.class).setup().get();
		waitFor(() -> text(wallet, R.id.tv_rest_money).matches("¥ 0(\\.0)?"));
		assertFalse(wallet.findViewById(R.id.tv_tixian).hasOnClickListeners());
		assertTrue(shadowOf(wallet).peekNextStartedActivity() == null);
	}

	/**
	 * The footprints list opens with its title and one row. Tapping that row starts
	 * Category2DetailsActivity with a non-empty goodsid extra; the row's name serves only as the
	 * assertion message.
	 */
	@Test
	public void footprintsOpenTheGoods() {
		logIn();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.rl_mine_foot).performClick();
		CommonListActivity footprints = next(mine, CommonListActivity.class);
		assertEquals("我的足迹", text(footprints, R.id.tv_title_center_text));
		waitFor(() -> rows(footprints).getCount() == 1);
		String name = rowText(footprints, 0, R.id.tv_common_name);
		((PullToRefreshListView) footprints.findViewById(R.id.pulltolisview)).getRefreshableView().performItemClick(null, 1, 0);
		Intent goods = shadowOf(footprints).getNextStartedActivity();
		assertEquals(Category2DetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertTrue(name, !goods.getStringExtra("goodsid").isEmpty());
	}

	@Test
	public void faqQuestionOpensItsAnswer() {
		logIn();
		QuestionListActivity faq = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
		// Three questions load. Position 2 in performItemClick is the second data row, because the
		// header takes position 0.
		waitFor(() -> rows(faq).getCount() == 3);
		((PullToRefreshListView) faq.findViewById(R.id.pulltolisview)).getRefreshableView().performItemClick(null, 2, 0);
		QuestionDetailsActivity answer = next(faq, QuestionDetailsActivity.class);
		// The answer screen puts its text into the WebView through loadDataWithBaseURL, so the raw
		// data string is compared.
		String page = shadowOf((android.webkit.WebView) answer.findViewById(R.id.wv_doc)).getLastLoadDataWithBaseURL().data;
		assertEquals("在“我的”页面点“收货地址”，可新增、编辑或删除地址。", page);
	}

	@Test
	public void feedbackIsKeptAndAnEmptyOneIsNot() throws InterruptedException {
		logIn();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_suggest).performClick();
		FeedbackActivity feedback = next(settings, FeedbackActivity.class);
		// The toast count is taken before submitting empty feedback. After settle, an unchanged
		// count and an empty feedbacks list show that nothing was sent or stored.
		int toasts = ShadowToast.shownToastCount();
		feedback.findViewById(R.id.submit).performClick();
		settle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(0, backendList("feedbacks").size());

		type(feedback, R.id.feedback, "希望增加夜宵的品类");
		// The remaining counter is 500 minus the text length: the text has 9 characters, and 500 −
		// 9 = 491.
		assertEquals("您还可以输入491个汉字", text(feedback, R.id.text_input_remain));
		feedback.findViewById(R.id.submit).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("希望增加夜宵的品类", backendList("feedbacks").get(0).getAsJsonObject().get("content").getAsString());
	}

	/**
	 * Scans the unwrapped rows for the first one whose view id shows the text, then clicks at i +
	 * 1 to skip the header. Throws AssertionError if no row matches.
	 */
	static void tapRow(Activity a, int id, String text) {
		for (int i = 0; i < rows(a).getCount(); i++) {
			if (text.equals(rowText(a, i, id))) {
				((PullToRefreshListView) a.findViewById(R.id.pulltolisview)).getRefreshableView().performItemClick(null, i + 1, 0);
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Hands the result of done, which from started for a result, back to from. */
	static void handBack(Activity from, Activity done) {
		// done must already have called finish. receiveResult matches done's start intent to the
		// request from made, and delivers done's result code and intent to from's
		// onActivityResult, which Robolectric does not do by itself.
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/**
	 * Counts the entries of a backend list whose userId equals the given one. Each entry must
	 * carry a userId member, or get returns null and getAsString throws.
	 */
	static int backendListOf(String list, String userId) {
		int n = 0;
		for (com.google.gson.JsonElement e : backendList(list)) {
			n += userId.equals(e.getAsJsonObject().get("userId").getAsString()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void profilePictureChangesAndStays() throws Exception {
		logIn();
		java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
		// Writes a real 64×64 PNG into the app's files dir so the media provider below can point
		// at an existing file.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		// Registers a provider under the media authority so MediaStore queries resolve here. Every
		// query returns one row whose DATA column is the picture's path, whatever the Uri,
		// selection or order.
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
			// the media store: this one picture
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
				android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
				c.addRow(new Object[]{picture.getPath()});
				return c;
			}

			@Override
			public String getType(android.net.Uri uri) {
				return null;
			}

			@Override
			public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
				return null;
			}

			@Override
			public int delete(android.net.Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
				return 0;
			}
		});

		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.ll_mine_userinfo).performClick();
		com.selbeza.reliable.activity.PersonInfoActivity info = next(mine, com.selbeza.reliable.activity.PersonInfoActivity.class);
		info.findViewById(R.id.iv_person_head).performClick();
		com.king.photo.activity.AlbumActivity pick = next(info, com.king.photo.activity.AlbumActivity.class);
		((android.widget.GridView) pick.findViewById(R.id.king_album_grid)).performItemClick(null, 0, 0);
		// AlbumActivity was started for a result, so after done finishes it, handBack hands the
		// pick to the person-info screen.
		pick.findViewById(R.id.king_album_done).performClick();
		handBack(info, pick);
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String ext = com.selbeza.reliable.net.util.AppUtils.getApplication().getUser_2().getExt();
		// ext is the picture reference stored on the logged-in user after the upload succeeds.
		assertTrue(ext.endsWith("a.jpg"));

		// the backend keeps it: a new login has it, and serves the picture
		com.selbeza.reliable.net.util.AppUtils.getApplication().setUser(null);
		// Logging in again reloads the user from the backend, so an equal ext shows the backend
		// stored it.
		logIn();
		assertEquals(ext, com.selbeza.reliable.net.util.AppUtils.getApplication().getUser_2().getExt());
		java.net.HttpURLConnection head = (java.net.HttpURLConnection) new java.net.URL(com.selbeza.reliable.utils.Constant.getSelfUserHeadUrl()).openConnection();
		// Opens an HTTP connection to the head-picture URL that Constant builds for the logged-in
		// user. A 200 shows the backend serves the file.
		assertEquals(200, head.getResponseCode());
	}

	@Test
	public void assetsShowTheWalletAndOpenTheCards() {
		logIn();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.rl_mine_wallet).performClick();
		com.selbeza.reliable.mine.activity.MineFinancialActivity assets = next(mine, com.selbeza.reliable.mine.activity.MineFinancialActivity.class);
		// 58.50 as seeded, less what another test of this class withdrew
		Object user = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(backend.Server.class, "store"), "byId",
				ReflectionHelpers.ClassParameter.from(String.class, "1"));
		// The expected text is this balance formatted with two decimals, for example 38.5 →
		// "38.50".
		double balance = ReflectionHelpers.getField(user, "balance");
		waitFor(() -> String.format("%.2f", balance).equals(text(assets, R.id.tv_wallet_remain)));
		assertEquals("120", text(assets, R.id.tv_wallet_bean));
		assertEquals("300", text(assets, R.id.tv_wallet_points));
		assets.findViewById(R.id.rl_wallet_remain).performClick();
		assertEquals(MyRestMoneyActivity.class.getName(), shadowOf(assets).getNextStartedActivity().getComponent().getClassName());
		assets.findViewById(R.id.rl_wallet_coupon).performClick();
		// The coupon row is checked only by its order=look extra, not by its target class.
		assertEquals("look", shadowOf(assets).getNextStartedActivity().getStringExtra("order"));
		assets.findViewById(R.id.rl_mine_buycard).performClick();
		assertEquals(com.selbeza.reliable.mine.activity.BuyCardListActivity.class.getName(), shadowOf(assets).getNextStartedActivity().getComponent().getClassName());

		assets.findViewById(R.id.rl_mine_vip).performClick();
		com.selbeza.reliable.mine.activity.VIPListActivity cards = next(assets, com.selbeza.reliable.mine.activity.VIPListActivity.class);
		waitFor(() -> rows(cards).getCount() == 1);
		assertEquals("城南商圈", rowText(cards, 0, R.id.name));
		assertEquals("VIP0001", rowText(cards, 0, R.id.cardno));
		assertEquals("积分:800", rowText(cards, 0, R.id.jifen));
		((PullToRefreshListView) cards.findViewById(R.id.pulltolisview)).getRefreshableView().performItemClick(null, 1, 0);
		Intent card = shadowOf(cards).getNextStartedActivity();
		assertEquals(com.selbeza.reliable.home.activity.VipMainActivity.class.getName(), card.getComponent().getClassName());
		// The card row passes universityid "1" on to VipMainActivity.
		assertEquals("1", card.getStringExtra("universityid"));
	}

	@Test
	public void shoppingCardListShowsTheUsersCards() {
		logIn();
		com.selbeza.reliable.mine.activity.MineFinancialActivity assets = Robolectric.buildActivity(com.selbeza.reliable.mine.activity.MineFinancialActivity.class).setup().get();
		assets.findViewById(R.id.rl_mine_buycard).performClick();
		com.selbeza.reliable.mine.activity.BuyCardListActivity cards = next(assets, com.selbeza.reliable.mine.activity.BuyCardListActivity.class);
		waitFor(() -> rows(cards).getCount() == 1);
		assertEquals("城南商圈", rowText(cards, 0, R.id.name));
		assertEquals("SC1001", rowText(cards, 0, R.id.buycardno));
		((PullToRefreshListView) cards.findViewById(R.id.pulltolisview)).getRefreshableView().performItemClick(null, 1, 0);
		Intent card = shadowOf(cards).getNextStartedActivity();
		assertEquals(com.selbeza.reliable.home.activity.BuyCardMainActivity.class.getName(), card.getComponent().getClassName());
		// The tapped row's card number, shown as SC1001, is passed on in the buycardno extra.
		assertEquals("SC1001", card.getStringExtra("buycardno"));
	}

	/** The component and the extras of what a tap on a row of the me page starts. */
	static String opened(MineActivity mine, int row) {
		mine.findViewById(row).performClick();
		// Each call takes exactly one intent from the queue, so the checks below run in order
		// without leftovers from earlier taps.
		Intent next = shadowOf(mine).getNextStartedActivity();
		StringBuilder s = new StringBuilder(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		if (next.getExtras() != null) {
			for (String key : new java.util.TreeSet<>(next.getExtras().keySet())) {
				s.append(' ').append(key).append('=').append(next.getExtras().get(key));
			}
		}
		return s.toString();
	}

	@Test
	public void meRowsOpenTheirScreens() {
		logIn();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("ConversionListActivity", opened(mine, R.id.iv_message));
		// The ALL list carries an empty orderStatus, while the filtered lists carry a status
		// number together with their liststatus name.
		assertEquals("OrderFormListActivity liststatus=ALL orderStatus=", opened(mine, R.id.rl_mine_order_form));
		assertEquals("OrderFormListActivity liststatus=WAIT_SH orderStatus=2", opened(mine, R.id.ll_wait_sh));
		assertEquals("OrderFormListActivity liststatus=WAIT_PJ orderStatus=5", opened(mine, R.id.ll_wait_pj));
		assertEquals("CouponActivity order=look", opened(mine, R.id.rl_wallet_coupon));
		assertEquals("BSOrderListActivity", opened(mine, R.id.rl_mine_shangjiaorder));
		assertEquals("BSOrderListActivity bsorderstatus=2", opened(mine, R.id.bll_wait_pay));
		assertEquals("BSOrderListActivity bsorderstatus=4", opened(mine, R.id.bll_wait_use));
		assertEquals("BSOrderListActivity bsorderstatus=6", opened(mine, R.id.bll_used));
		assertEquals("BSOrderListActivity bsorderstatus=8", opened(mine, R.id.bll_return));
	}

}
