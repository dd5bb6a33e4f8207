/*
 * The first test walks the settings screen opened from the me page: cache size and clearing, the
 * update dialog, about, the invite code, then logout. Logout must stop the polling service and
 * clear the unread badge. The second changes a password through UpdateActivity2, covering a
 * mismatched repeat, a wrong old password, and a successful change that logs the user out. It ends
 * by logging in with the new password, which shows the backend stored it.
 */
package com.selbeza.reliable.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.im.service.LoopService;
import com.selbeza.reliable.R;
import com.selbeza.reliable.Screens;
import com.selbeza.reliable.UpdateActivity2;
import com.selbeza.reliable.mine.activity.AboutActivity;
import com.selbeza.reliable.mine.activity.InviteCodeActivity;
import com.selbeza.reliable.mine.activity.MineActivity;
import com.selbeza.reliable.mine.activity.SettingActivity;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.selbeza.reliable.mine.MeTabJobsTest.next;
import static com.selbeza.reliable.mine.MeTabJobsTest.text;
import static com.selbeza.reliable.mine.MeTabJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (SettingActivity) and what it opens; a class of its own, as it changes a password. */
@RunWith(RobolectricTestRunner.class)
public class MeTabSettingsJobsTest extends Screens {

	@After
	public void settle() throws InterruptedException {
		new MeTabJobsTest().settle();
	}

	@Test
	public void settingsCheckUpdateClearCacheAboutInviteThenLogOut() throws IOException {
		logIn();
		// logIn starts LoopService. Its intent is taken from the queue here so the service can be
		// built from it below.
		Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LoopService.class.getName(), poll.getComponent().getClassName());
		try (FileOutputStream cached = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache"))) {
			// 3 × 1024 zero bytes in the cache dir give the cache size something to count.
			cached.write(new byte[3 * 1024]);
		}
		// Started services do not run under Robolectric, so the service is created and started by
		// hand. It brings the two unread messages the badge shows.
		Robolectric.buildService(LoopService.class, poll).create().startCommand(0, 1);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		waitFor(() -> "2".equals(text(mine, R.id.tv_unread)));
		mine.findViewById(R.id.iv_settings).performClick();
		SettingActivity settings = next(mine, SettingActivity.class);
		assertTrue(text(settings, R.id.tv_setting_cachesize).endsWith("KB")); // the 3 KB and what Volley keeps there
		settings.findViewById(R.id.rl_setting_cache).performClick();
		// Clearing runs at once and resets the shown size to "0K".
		assertEquals("0K", text(settings, R.id.tv_setting_cachesize));

		// the replacement offers version 1, newer than this build's
		settings.findViewById(R.id.rl_setting_update).performClick();
		// The dialog appears only after the version reply arrives. The title is compared through
		// String.valueOf because the shadow returns a CharSequence.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("首个版本", shadowOf(update).getMessage().toString());
		update.dismiss();

		settings.findViewById(R.id.rl_setting_about).performClick();
		AboutActivity about = next(settings, AboutActivity.class);
		assertTrue(text(about, R.id.tv_about_version).endsWith(" V1.0"));

		settings.findViewById(R.id.rl_setting_yaoqing).performClick();
		InviteCodeActivity invite = next(settings, InviteCodeActivity.class);
		assertEquals("A1B2C3D4", text(invite, R.id.tv_invite_code));
		// The invite screen sets a BitmapDrawable on its image view; only the drawable's type is
		// checked.
		assertTrue(((ImageView) invite.findViewById(R.id.iv_invite_code)).getDrawable() instanceof BitmapDrawable);

		settings.findViewById(R.id.ll_setting_logout).performClick();
		// Logout finishes the settings screen at once, so no waitFor is needed.
		assertTrue(settings.isFinishing());
		assertFalse(AppUtils.isLogin());
		// Logout stops LoopService. The stopped-service queue shows this even though the service
		// was started by hand.
		assertEquals(LoopService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals("0", com.im.tools.Assistant.getInstance().showUnreadCountAll());
		assertFalse(mine.findViewById(R.id.tv_unread).isShown());
	}

	@Test
	public void passwordChangeFromSettings() {
		logIn("13800000002", "1234567");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_set_password).performClick();
		UpdateActivity2 change = next(settings, UpdateActivity2.class);
		type(change, R.id.update_oldpassword, "1234567");
		type(change, R.id.update_password, "newpass99");
		type(change, R.id.update_repassword, "newpass98");
		change.findViewById(R.id.btn_done).performClick();
		assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());

		type(change, R.id.update_oldpassword, "7654321");
		type(change, R.id.update_repassword, "newpass99");
		change.findViewById(R.id.btn_done).performClick();
		waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		type(change, R.id.update_oldpassword, "1234567");
		change.findViewById(R.id.btn_done).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful change finishes both the change screen and settings, and logs the user out.
		assertTrue(change.isFinishing() && settings.isFinishing());
		assertFalse(AppUtils.isLogin());
		logIn("13800000002", "newpass99");
	}
}
