package com.im.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat SDK's unread-count helper (com.im.tools.Assistant). It keeps the unread
 * count of each dialog, as the backend's dialog list reports it (LoopService polls it), and shows
 * the total on the badges handed to showUnread.
 */
public class Assistant {
	/** GoodsRequest.getConversationList answers with this what (ResultCode.CONVERSATIONLIST_SUCCESS). */
	public static final int DIALOG_LIST = 223;

	private static Assistant instance;

	private final Map<Integer, Integer> unread = new LinkedHashMap<>();
	private final List<WeakReference<TextView>> badges = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DIALOG_LIST && msg.obj != null) {
				setDialogs(msg.obj.toString());
			}
		}
	};

	public static synchronized Assistant getInstance() {
		if (instance == null) {
			instance = new Assistant();
		}
		return instance;
	}

	/** Asks the backend for the dialog list; false (and the counts cleared) when nobody is logged in. */
	public boolean refresh() {
		if (!AppUtils.isLogin()) {
			clear();
			return false;
		}
		GoodsRequest.getIntance().getConversationList(handler, 0);
		return true;
	}

	/** Takes the unread counts from a GetDialogList reply (Result: [{DialogId, UnreadCount, ...}]). */
	public void setDialogs(String reply) {
		try {
			JSONArray dialogs = new JSONObject(reply).optJSONArray("Result");
			unread.clear();
			for (int i = 0; dialogs != null && i < dialogs.length(); i++) {
				JSONObject d = dialogs.getJSONObject(i);
				unread.put(d.optInt("DialogId"), d.optInt("UnreadCount"));
			}
		} catch (Exception e) {
			return; // not a dialog list: keep the counts we have
		}
		updateBadges();
	}

	/** The messages of a dialog were read (its record was fetched). */
	public void markRead(int dialogId) {
		unread.remove(dialogId);
		updateBadges();
	}

	public void clear() {
		unread.clear();
		updateBadges();
	}

	/** Shows the total unread count on the badge, now and whenever it changes. */
	public void showUnread(TextView badge) {
		if (badge == null) {
			return;
		}
		boolean known = false;
		for (WeakReference<TextView> ref : badges) {
			known |= ref.get() == badge;
		}
		if (!known) {
			badges.add(new WeakReference<>(badge));
		}
		render(badge);
	}

	public String showUnreadCountAll() {
		return String.valueOf(total());
	}

	private int total() {
		int sum = 0;
		for (int n : unread.values()) {
			sum += n;
		}
		return sum;
	}

	private void updateBadges() {
		for (Iterator<WeakReference<TextView>> it = badges.iterator(); it.hasNext(); ) {
			TextView badge = it.next().get();
			if (badge == null) {
				it.remove();
			} else {
				render(badge);
			}
		}
	}

	private void render(TextView badge) {
		int n = total();
		badge.setText(String.valueOf(n));
		badge.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
	}
}
