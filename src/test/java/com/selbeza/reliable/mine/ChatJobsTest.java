/*
 * Logs in, opens the conversation tab and checks its single dialog row's name and unread count. It
 * then builds a ChatActivity from the intent that the row tap started, waits for that dialog's
 * three messages, sends one and checks that it appears as the fourth row.
 */
package com.selbeza.reliable.mine;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.ConversionListActivity;
import com.im.ui.ChatActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Chat: the conversation tab lists the user's dialogs with their unread counts; a dialog opens, reads and sends. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends Screens {

	@Test
	public void conversationListThenChat() {
		logIn();

		ConversionListActivity tabs = Robolectric.buildActivity(ConversionListActivity.class).setup().get();
		// Tapping the conversation tab and idling once lets the list request go out before the
		// wait on its reply.
		tabs.findViewById(R.id.tv_conversition).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView dialogs = (ListView) tabs.findViewById(R.id.im_conversation_list);
		waitFor(() -> dialogs.getAdapter().getCount() == 1);
		View row = dialogs.getAdapter().getView(0, null, dialogs);
		assertEquals("客服小李", ((TextView) row.findViewById(R.id.im_conversation_name)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.im_conversation_unread)).getText().toString());

		// The tap is only recorded as a started intent. The chat screen is built from that intent
		// so it gets the same extras.
		dialogs.performItemClick(row, 0, 0);
		Intent open = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		final ListView messages = (ListView) chat.findViewById(R.id.im_chat_list);
		// The dialog has three messages from the backend, so the sent message becomes position 3.
		waitFor(() -> messages.getAdapter().getCount() == 3);

		((EditText) chat.findViewById(R.id.im_chat_input)).setText("好的，谢谢");
		chat.findViewById(R.id.im_chat_send).performClick();
		waitFor(() -> messages.getAdapter().getCount() == 4);
		View sent = messages.getAdapter().getView(3, null, messages);
		assertEquals("好的，谢谢", ((TextView) sent.findViewById(R.id.im_chat_item_content)).getText().toString());
	}
}
