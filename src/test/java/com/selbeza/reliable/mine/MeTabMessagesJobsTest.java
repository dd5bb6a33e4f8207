/*
 * Tests the message lists and a chat between two seeded users, reusing MeTabJobsTest's static
 * helpers and its settle after each test. The first test reads the messages list twice, before and
 * after opening one message. It checks that reading is stored in the backend and changes that
 * row's title color. The second logs in as the buyer and sends a chat message, then logs in as the
 * seller and runs the polling service from the seller's login intent. It follows the me page's
 * unread badge from 3 down to 2 once the chat is opened.
 */
package com.selbeza.reliable.mine;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.Screens;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.hyphenate.chatuidemo.ui.ConversionListActivity;
import com.selbeza.reliable.mine.activity.MineActivity;
import com.selbeza.reliable.mine.activity.WordsDetailsActivity;
import com.selbeza.reliable.mine.activity.WordsListActivity;

import static com.selbeza.reliable.mine.MeTabJobsTest.backendList;
import static com.selbeza.reliable.mine.MeTabJobsTest.next;
import static com.selbeza.reliable.mine.MeTabJobsTest.text;
import static com.selbeza.reliable.mine.MeTabJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages (MessageFragment, WordsListActivity, WordsDetailsActivity) and chat between two users against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeTabMessagesJobsTest extends Screens {

	@After
	public void settle() throws InterruptedException {
		// settle uses no instance state, so a new MeTabJobsTest runs the same looper idling for
		// this class.
		new MeTabJobsTest().settle();
	}

	@Test
	public void messagesListAndOneReadCountsAsRead() {
		logIn();
		ConversionListActivity tabs = Robolectric.buildActivity(ConversionListActivity.class).setup().get();
		android.widget.ListView inTab = (android.widget.ListView) tabs.findViewById(R.id.listview);
		waitFor(() -> inTab.getAdapter().getCount() == 2 + 2); // under the header, over the footer

		WordsListActivity words = Robolectric.buildActivity(WordsListActivity.class).setup().get();
		android.widget.ListView list = (android.widget.ListView) words.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		// Position 1 is the newest message, just under the header. Its title color is recorded as
		// the unread color for later comparison.
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("您的订单已发货", ((TextView) newest.findViewById(R.id.words_title)).getText().toString());
		int unread = ((TextView) newest.findViewById(R.id.words_title)).getCurrentTextColor();
		list.performItemClick(newest, 1, 0);
		WordsDetailsActivity details = next(words, WordsDetailsActivity.class);
		assertEquals("订单o2已由配送员送出，请保持电话畅通。", text(details, R.id.words_details_content));
		// Opening the message marks entry 1 of the backend's words list with readBy. The check
		// polls because the request completes later.
		waitFor(() -> backendList("words").get(1).getAsJsonObject().has("readBy"));

		words = Robolectric.buildActivity(WordsListActivity.class).setup().get();
		android.widget.ListView again = (android.widget.ListView) words.findViewById(R.id.listview);
		// In a freshly loaded list, row 1 must no longer use the unread color, while row 2, never
		// opened, keeps it.
		waitFor(() -> again.getAdapter().getCount() == 4
				&& ((TextView) again.getAdapter().getView(1, null, again).findViewById(R.id.words_title)).getCurrentTextColor() != unread);
		assertEquals(unread, ((TextView) again.getAdapter().getView(2, null, again).findViewById(R.id.words_title)).getCurrentTextColor());
	}

	/** Taps the row of a pull-to-refresh list (under its header) whose text id shows text. */
	@Test
	public void aMessageReachesTheOtherUserAndTheirUnreadCountFollows() throws InterruptedException {
		// the buyer writes to the seller of a second-hand book, as SecondDetailActivity opens the chat
		logIn("13800000002", "1234567");
		Intent toSeller = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.im.ui.ChatActivity.class);
		// The extras name the seller as the chat partner, the way the second-hand detail screen
		// opens the chat.
		toSeller.putExtra("userId", "13800000001");
		toSeller.putExtra("isappbackground", false);
		com.im.ui.ChatActivity buyer = Robolectric.buildActivity(com.im.ui.ChatActivity.class, toSeller).setup().get();
		// settle lets the chat screen's initial load finish before the message is typed.
		settle();
		type(buyer, R.id.im_chat_input, "这本书还在吗？");
		buyer.findViewById(R.id.im_chat_send).performClick();
		android.widget.ListView sent = (android.widget.ListView) buyer.findViewById(R.id.im_chat_list);
		waitFor(() -> sent.getAdapter().getCount() == 1);

		// the seller's me tab counts it, the conversation list shows it, reading it counts it read
		com.selbeza.reliable.net.util.AppUtils.getApplication().setUser(null);
		logIn();
		Intent poll = null;
		// Drains the started-service queue and keeps only the last intent, which comes from the
		// seller's login; earlier entries come from the earlier login.
		for (Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			poll = i;
		}
		// Robolectric does not run started services, so the test builds LoopService from that
		// intent and calls onStartCommand with flags 0 and startId 1.
		Robolectric.buildService(com.im.service.LoopService.class, poll).create().startCommand(0, 1);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		waitFor(() -> "3".equals(text(mine, R.id.tv_unread))); // and 2 from the service

		ConversionListActivity tabs = Robolectric.buildActivity(ConversionListActivity.class).setup().get();
		tabs.findViewById(R.id.tv_conversition).performClick();
		// Idling runs the work the tab switch posted before the conversation list is read.
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.ListView dialogs = (android.widget.ListView) tabs.findViewById(R.id.im_conversation_list);
		waitFor(() -> dialogs.getAdapter() != null && dialogs.getAdapter().getCount() == 2);
		View row = dialogs.getAdapter().getView(0, null, dialogs);
		assertEquals("小红", ((TextView) row.findViewById(R.id.im_conversation_name)).getText().toString());
		// The buyer's conversation shows one unread message, the one just sent.
		assertEquals("1", ((TextView) row.findViewById(R.id.im_conversation_unread)).getText().toString());
		dialogs.performItemClick(row, 0, 0);
		com.im.ui.ChatActivity seller = next(tabs, com.im.ui.ChatActivity.class);
		android.widget.ListView got = (android.widget.ListView) seller.findViewById(R.id.im_chat_list);
		waitFor(() -> got.getAdapter().getCount() == 1);
		assertEquals("这本书还在吗？", ((TextView) got.getAdapter().getView(0, null, got).findViewById(R.id.im_chat_item_content)).getText().toString());
		// Opening the chat marks the message read, so the badge on the still-open me page drops
		// from 3 to 2.
		waitFor(() -> "2".equals(text(mine, R.id.tv_unread)));
	}
}
