package com.hyphenate.chatuidemo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.im.tools.Assistant;
import com.im.ui.ChatActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.request.GoodsRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat UI's conversation list
 * (com.hyphenate.chatuidemo.ui.fragment.ConversationListFragment): the user's dialogs as the
 * backend lists them (GoodsRequest.getConversationList with dialog id 0), each with its partner,
 * last message, time and unread count; a tap opens the dialog in ChatActivity. The list is
 * reloaded whenever the fragment shows.
 */
public class ConversationListFragment extends Fragment {
	private static final int DIALOG_LIST = 223;

	private final List<JSONObject> dialogs = new ArrayList<>();
	private DialogAdapter adapter;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != DIALOG_LIST || msg.obj == null) {
				return;
			}
			try {
				JSONArray list = new JSONObject(String.valueOf(msg.obj)).getJSONArray("Result");
				dialogs.clear();
				for (int i = 0; i < list.length(); i++) {
					dialogs.add(list.getJSONObject(i));
				}
			} catch (Exception e) {
				return; // not a dialog list: keep what is shown
			}
			Assistant.getInstance().setDialogs(String.valueOf(msg.obj));
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.im_conversation_list, container, false);
		ListView list = (ListView) root.findViewById(R.id.im_conversation_list);
		list.setEmptyView(root.findViewById(R.id.im_conversation_empty));
		adapter = new DialogAdapter(inflater);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject d = dialogs.get(position);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userId", d.optString("UserName"));
				intent.putExtra("dialogId", d.optInt("DialogId"));
				intent.putExtra("isappbackground", false);
				startActivity(intent);
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This stub reloads the dialogs from the app's backend through GoodsRequest on every
		// resume, unlike the chat demo, which lists the conversations kept by the chat SDK.
		GoodsRequest.getIntance().getConversationList(handler, 0);
	}

	private class DialogAdapter extends ArrayAdapter<JSONObject> {
		DialogAdapter(LayoutInflater inflater) {
			super(inflater.getContext(), 0, dialogs);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_conversation_item, parent, false);
			}
			JSONObject d = dialogs.get(position);
			String nick = d.optString("NickName");
			((TextView) convertView.findViewById(R.id.im_conversation_name)).setText(
					nick.length() > 0 ? nick : d.optString("UserName"));
			((TextView) convertView.findViewById(R.id.im_conversation_last)).setText(d.optString("LastMsg"));
			((TextView) convertView.findViewById(R.id.im_conversation_time)).setText(d.optString("LastTime"));
			TextView unread = (TextView) convertView.findViewById(R.id.im_conversation_unread);
			int n = d.optInt("UnreadCount");
			unread.setText(String.valueOf(n));
			unread.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
