/*
 * Exercises the app's core rules under Robolectric against the test backend: bringing a saved user
 * back when the application starts again, and the branches by which GoodsRequest turns a server
 * reply into a handler message, a toast or a jump to the login screen. Replies reach a main-looper
 * Handler that copies each Message into a list, and awaitReply takes them from the front in
 * arrival order. For that reason each test sends one request and waits for it before sending the
 * next. After every test the saved login flag and the in-memory user are both cleared, so no test
 * starts out logged in.
 */
package com.selbeza.reliable;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selbeza.reliable.bean.User;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.wxutils.MD5;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.HXPreferenceUtils;
import com.selbeza.reliable.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the core stands on: restoring the user, GoodsRequest's reply branches. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends Screens {

	/**
	 * Filled only by the handler below and emptied only by awaitReply, oldest first.
	 */
	private final List<Message> replies = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) keeps a copy because the Looper recycles the dispatched message
			// after handleMessage returns, which would clear what and obj in a stored reference.
			replies.add(Message.obtain(msg));
		}
	};

	@After
	public void logOut() {
		// Both places that hold login state are reset; clearing only one would leave the next test
		// partly logged in.
		HXPreferenceUtils.getInstance().setCurrentUserIsLogin(false);
		AppUtils.getApplication().setUser(null);
	}

	private Message awaitReply() {
		// Polls until at least one reply has arrived, so a request that never answers fails in
		// waitFor rather than here.
		waitFor(() -> !replies.isEmpty());
		return replies.remove(0);
	}

	private void awaitStartedActivity() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the recorded intent, so a later check sees only
		// activities started after this one.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void loggedInUserComesBackOnANewStart() {
		LifeApplication app = (LifeApplication) RuntimeEnvironment.getApplication();
		User user = new User();
		user.setUserId("7");
		user.setUserName("13800000007");
		user.setToken("tok-7");
		user.setPassword(MD5.getMessageDigest("secret7".getBytes()));
		// The user is saved through JsonUtils.showSp and then dropped from memory, so the onCreate
		// below can restore it only from what was saved.
		JsonUtils.showSp(user);
		app.setUser(null);

		// Running onCreate again on the same application object acts as the new start.
		app.onCreate();

		assertTrue(AppUtils.isLogin());
		assertEquals("7", AppUtils.getUserInfo(AppUtils.USERID));
		assertEquals("13800000007", AppUtils.getUserInfo(AppUtils.USERNAME));
		assertEquals("tok-7", AppUtils.getUserInfo(AppUtils.TOKEN));
		// The password is saved and restored as its MD5 digest, so the digests are compared.
		assertEquals(user.getPassword(), AppUtils.getUserInfo(AppUtils.PASSWORD));
	}

	@Test
	public void oldEnvelopeSuccessErrorAndExpiredToken() {
		GoodsRequest.getIntance().login(handler, "13800000001", MD5.getMessageDigest("123456".getBytes()));
		Message ok = awaitReply();
		// Success arrives as what 29 and failure as its negative, -29, with the server's message
		// in obj.
		assertEquals(29, ok.what);
		assertEquals("13800000001", ((User) ok.obj).getUserName());
		assertNotNull(AppUtils.getUserInfo(AppUtils.TOKEN));

		GoodsRequest.getIntance().login(handler, "13800000001", MD5.getMessageDigest("wrong".getBytes()));
		Message error = awaitReply();
		assertEquals(-29, error.what);
		assertTrue(error.obj.toString().contains("用户名或密码错误"));

		// a token the server no longer knows: "身份验证有误" sends the user to log in again
		AppUtils.getApplication().getUser_2().setToken("expired");
		GoodsRequest.getIntance().updatepsw(handler, "a", "b", "b");
		// No handler reply is awaited here; the checks are the redirect to LoginActivity and the
		// toast.
		awaitStartedActivity();
		assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newEnvelopeSuccessAndError() {
		GoodsRequest.getIntance().getBindCode(handler, "13800000009");
		// This reply form follows the same sign rule: 113 on success, -113 on failure.
		assertEquals(113, awaitReply().what);

		GoodsRequest.getIntance().getBindCode(handler, "123");
		Message error = awaitReply();
		assertEquals(-113, error.what);
		assertEquals("手机号格式不正确", error.obj);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// Unlike the expired-token case, an ordinary error only toasts its message and starts no
		// activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
