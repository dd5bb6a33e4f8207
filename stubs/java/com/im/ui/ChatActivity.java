package com.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.im.tools.Assistant;
import com.im.tools.TCPManager;
import com.selbeza.reliable.R;
import com.selbeza.reliable.request.GoodsRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's chat screen (com.im.ui.ChatActivity): the messages of the dialog
 * with the user named by the "userId" extra, an input and a send button. The dialog is the one
 * given as the "dialogId" extra, else the one with that user in the backend's dialog list
 * (GoodsRequest.getConversationList with id 0), else one opened through TCPManager. Its record
 * (GoodsRequest.getConversationList with its id) is reloaded every POLL_MS while the screen
 * shows, so that the other side's messages come in. With "isappbackground" true (opened while
 * the app was in the background) leaving the chat opens the app's start screen.
 */
public class ChatActivity extends Activity {
	static final long POLL_MS = 3000;
	/** What GoodsRequest.getConversationList answers with: the dialog list, or a dialog's record. */
	private static final int CONVERSATION = 223;

	private String userId;
	private String partner;
	private int dialogId;
	private final List<JSONObject> messages = new ArrayList<>();
	private MessageAdapter adapter;
	private ListView list;
	private EditText input;
	private boolean shown;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			loadRecord();
		}
	};

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TCPManager.OPEN_DIALOG:
					try {
						setDialog(new JSONObject(String.valueOf(msg.obj)).getJSONObject("Result"));
					} catch (Exception e) {
						dialogId = 0;
					}
					loadRecord();
					break;
				case CONVERSATION:
					if (dialogId > 0) {
						showRecord(String.valueOf(msg.obj));
					} else {
						findDialog(String.valueOf(msg.obj));
					}
					break;
				case TCPManager.SEND:
					input.setText("");
					loadRecord();
					break;
				case -TCPManager.OPEN_DIALOG:
					Toast.makeText(ChatActivity.this, "无法发起会话", Toast.LENGTH_SHORT).show();
					break;
				case -TCPManager.SEND:
					Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat);
		userId = getIntent().getStringExtra("userId");
		dialogId = getIntent().getIntExtra("dialogId", 0);
		partner = userId;
		((TextView) findViewById(R.id.im_chat_title)).setText(userId);
		list = (ListView) findViewById(R.id.im_chat_list);
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		input = (EditText) findViewById(R.id.im_chat_input);
		findViewById(R.id.im_chat_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.im_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(ChatActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				} else if (dialogId > 0) {
					TCPManager.getInstance().send(handler, dialogId, text);
				}
			}
		});
		if (dialogId <= 0) {
			GoodsRequest.getIntance().getConversationList(handler, 0);
		}
	}

	/** Takes the dialog with userId from the dialog list, or opens one when there is none. */
	private void findDialog(String reply) {
		try {
			JSONArray dialogs = new JSONObject(reply).getJSONArray("Result");
			for (int i = 0; i < dialogs.length(); i++) {
				if (dialogs.getJSONObject(i).optString("UserName").equals(userId)) {
					setDialog(dialogs.getJSONObject(i));
					loadRecord();
					return;
				}
			}
		} catch (Exception e) {
			// no readable list: open the dialog
		}
		TCPManager.getInstance().openDialog(handler, userId);
	}

	private void setDialog(JSONObject dialog) {
		dialogId = dialog.optInt("DialogId");
		String nick = dialog.optString("NickName");
		if (nick.length() > 0) {
			partner = nick;
			((TextView) findViewById(R.id.im_chat_title)).setText(nick);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		shown = true;
		loadRecord();
	}

	@Override
	protected void onPause() {
		shown = false;
		handler.removeCallbacks(poll);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		if (getIntent().getBooleanExtra("isappbackground", false)) {
			Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
			if (start != null) {
				startActivity(start);
			}
		}
		super.onBackPressed();
	}

	private void loadRecord() {
		handler.removeCallbacks(poll);
		if (dialogId > 0) {
			GoodsRequest.getIntance().getConversationList(handler, dialogId);
		}
		if (shown) {
			handler.postDelayed(poll, POLL_MS);
		}
	}

	private void showRecord(String reply) {
		try {
			JSONArray record = new JSONObject(reply).getJSONArray("Result");
			int before = messages.size();
			messages.clear();
			for (int i = 0; i < record.length(); i++) {
				messages.add(record.getJSONObject(i));
			}
			adapter.notifyDataSetChanged();
			if (messages.size() != before) {
				list.setSelection(messages.size() - 1);
			}
			Assistant.getInstance().markRead(dialogId);
		} catch (Exception e) {
			// not a message record: keep what is shown
		}
	}

	private class MessageAdapter extends ArrayAdapter<JSONObject> {
		MessageAdapter() {
			super(ChatActivity.this, 0, messages);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.im_chat_item, parent, false);
			}
			JSONObject m = messages.get(position);
			boolean mine = m.optBoolean("IsSelf");
			((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			((TextView) convertView.findViewById(R.id.im_chat_item_from)).setText(
					(mine ? "我" : partner) + "  " + m.optString("SendTime"));
			TextView content = (TextView) convertView.findViewById(R.id.im_chat_item_content);
			content.setText(m.optString("Content"));
			content.setBackgroundResource(mine ? R.drawable.im_bubble_mine : R.drawable.im_bubble_other);
			return convertView;
		}
	}
}
