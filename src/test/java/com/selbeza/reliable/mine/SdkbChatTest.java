package com.selbeza.reliable.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.ConversionListActivity;
import com.im.ui.ChatActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.pay.wxutils.MD5;
import com.selbeza.reliable.request.GoodsRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: the conversation tab lists the user's dialogs with their unread counts; a dialog opens, reads and sends. */
@RunWith(RobolectricTestRunner.class)
public class SdkbChatTest {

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

	@Test
	public void conversationListThenChat() throws Exception {
		GoodsRequest.getIntance().login(new Handler(), "13800000001", MD5.getMessageDigest("123456".getBytes()));
		idleUntil(AppUtils::isLogin);
		AppUtils.getApplication().setUniversityid("1");

		ConversionListActivity tabs = Robolectric.buildActivity(ConversionListActivity.class).setup().get();
		tabs.findViewById(R.id.tv_conversition).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView dialogs = (ListView) tabs.findViewById(R.id.im_conversation_list);
		idleUntil(() -> dialogs.getAdapter().getCount() == 1);
		View row = dialogs.getAdapter().getView(0, null, dialogs);
		assertEquals("客服小李", ((TextView) row.findViewById(R.id.im_conversation_name)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.im_conversation_unread)).getText().toString());

		dialogs.performItemClick(row, 0, 0);
		Intent open = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		final ListView messages = (ListView) chat.findViewById(R.id.im_chat_list);
		idleUntil(() -> messages.getAdapter().getCount() == 3);

		((EditText) chat.findViewById(R.id.im_chat_input)).setText("好的，谢谢");
		chat.findViewById(R.id.im_chat_send).performClick();
		idleUntil(() -> messages.getAdapter().getCount() == 4);
		View sent = messages.getAdapter().getView(3, null, messages);
		assertEquals("好的，谢谢", ((TextView) sent.findViewById(R.id.im_chat_item_content)).getText().toString());
	}
}
