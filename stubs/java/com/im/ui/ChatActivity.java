package com.im.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.im.tools.Assistant;
import com.im.tools.IMType;
import com.selbeza.reliable.R;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat SDK's conversation screen (com.im.ui.ChatActivity). Extra "userId" is the
 * user name of the other side (a service person); "isappbackground" is accepted and not needed
 * here. The conversation is looked up in the token's dialog list (or asked for with
 * GetCustomService when there is none yet), its record is loaded through
 * GoodsRequest.getConversationList and "发送" posts SendDialogMsg to the chat page.
 */
public class ChatActivity extends Activity {

	private String peer;
	private int dialogId;
	private final List<JSONObject> messages = new ArrayList<>();
	private ArrayAdapter<JSONObject> adapter;
	private EditText input;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String reply = String.valueOf(msg.obj);
			try {
				if (msg.what == 223 && dialogId == 0) {
					Assistant.getInstance().setDialogs(reply);
					JSONArray dialogs = new JSONObject(reply).optJSONArray("Result");
					for (int i = 0; dialogs != null && i < dialogs.length(); i++) {
						JSONObject d = dialogs.getJSONObject(i);
						if (peer.equals(d.optString("UserName"))) {
							open(d.optInt("DialogId"), d.optString("NickName"));
							return;
						}
					}
					GoodsRequest.getIntance().getDialogId(this, "");
				} else if (msg.what == 222) {
					JSONObject d = new JSONObject(reply).getJSONObject("Result");
					open(d.optInt("DialogId"), d.optString("NickName"));
				} else if (msg.what == 223) {
					JSONArray record = new JSONObject(reply).optJSONArray("Result");
					messages.clear();
					for (int i = 0; record != null && i < record.length(); i++) {
						messages.add(record.getJSONObject(i));
					}
					adapter.notifyDataSetChanged();
					Assistant.getInstance().markRead(dialogId);
				} else if (msg.what < 0) {
					Toast.makeText(ChatActivity.this, errMsg(reply), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(ChatActivity.this, "消息加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private static String errMsg(String reply) {
		try {
			return new JSONObject(reply).optString("ErrMsg", "网络错误");
		} catch (Exception e) {
			return "网络错误";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat);
		peer = String.valueOf(getIntent().getStringExtra("userId"));
		((TextView) findViewById(R.id.im_chat_title)).setText(peer);
		findViewById(R.id.im_chat_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		input = (EditText) findViewById(R.id.im_chat_input);
		adapter = new ArrayAdapter<JSONObject>(this, R.layout.im_chat_item, R.id.im_chat_item_content, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				JSONObject m = getItem(position);
				((TextView) row.findViewById(R.id.im_chat_item_from)).setText(
						(m.optBoolean("IsSelf") ? "我" : peer) + "  " + m.optString("SendTime"));
				((TextView) row.findViewById(R.id.im_chat_item_content)).setText(m.optString("Content"));
				row.findViewById(R.id.im_chat_item_content).setBackgroundResource(
						m.optBoolean("IsSelf") ? R.drawable.im_bubble_mine : R.drawable.im_bubble_other);
				return row;
			}
		};
		((ListView) findViewById(R.id.im_chat_list)).setAdapter(adapter);
		findViewById(R.id.im_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(input.getText().toString().trim());
			}
		});
		GoodsRequest.getIntance().getConversationList(handler, 0);
	}

	private void open(int id, String nick) {
		dialogId = id;
		if (!TextUtils.isEmpty(nick)) {
			((TextView) findViewById(R.id.im_chat_title)).setText(nick);
		}
		GoodsRequest.getIntance().getConversationList(handler, dialogId);
	}

	private void send(final String content) {
		if (dialogId == 0 || content.isEmpty()) {
			return;
		}
		StringRequest request = new StringRequest(Request.Method.POST, IMType.IM_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String reply) {
						input.setText("");
						GoodsRequest.getIntance().getConversationList(handler, dialogId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("action", "SendDialogMsg");
				params.put("dialogid", String.valueOf(dialogId));
				params.put("content", content);
				params.put("Token", AppUtils.getUserInfo("TOKEN"));
				return params;
			}
		};
		AppUtils.getRequestQueue().add(request);
	}
}
