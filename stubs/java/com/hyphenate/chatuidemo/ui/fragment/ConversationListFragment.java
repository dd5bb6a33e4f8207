package com.hyphenate.chatuidemo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
 * Stand-in for the chat SDK's conversation list
 * (com.hyphenate.chatuidemo.ui.fragment.ConversationListFragment): the logged-in user's dialogs
 * from the backend (GetDialogList through GoodsRequest.getConversationList), each with its last
 * message and unread count; a tap opens ChatActivity with the other side's user name.
 */
public class ConversationListFragment extends Fragment {

	private final List<JSONObject> dialogs = new ArrayList<>();
	private ArrayAdapter<JSONObject> adapter;
	private TextView empty;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 223 || getView() == null) {
				return;
			}
			Assistant.getInstance().setDialogs(String.valueOf(msg.obj));
			dialogs.clear();
			try {
				JSONArray list = new JSONObject(String.valueOf(msg.obj)).optJSONArray("Result");
				for (int i = 0; list != null && i < list.length(); i++) {
					dialogs.add(list.getJSONObject(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			empty.setVisibility(dialogs.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.im_conversation_list, container, false);
		empty = (TextView) root.findViewById(R.id.im_conversation_empty);
		adapter = new ArrayAdapter<JSONObject>(getActivity(), R.layout.im_conversation_item, R.id.im_conversation_name, dialogs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				JSONObject d = getItem(position);
				((TextView) row.findViewById(R.id.im_conversation_name)).setText(d.optString("NickName"));
				((TextView) row.findViewById(R.id.im_conversation_time)).setText(d.optString("LastTime"));
				((TextView) row.findViewById(R.id.im_conversation_last)).setText(d.optString("LastMsg"));
				TextView unread = (TextView) row.findViewById(R.id.im_conversation_unread);
				unread.setText(String.valueOf(d.optInt("UnreadCount")));
				unread.setVisibility(d.optInt("UnreadCount") > 0 ? View.VISIBLE : View.GONE);
				return row;
			}
		};
		ListView list = (ListView) root.findViewById(R.id.im_conversation_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userId", dialogs.get(position).optString("UserName"));
				intent.putExtra("isappbackground", false);
				startActivity(intent);
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		GoodsRequest.getIntance().getConversationList(handler, 0);
	}
}
