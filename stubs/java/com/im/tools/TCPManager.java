package com.im.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.im.service.LoopService;
import com.selbeza.reliable.net.util.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chat SDK's connection (com.im.tools.TCPManager). There is no socket: opening a
 * dialog with a user and sending a message are posts to the backend's chat page (IMType.IM_URL,
 * reply {ResultCode, ErrMsg, Result}); the reply goes to the handler as msg.obj under what (or
 * -what when it failed). Logging out of chat stops LoopService and drops the unread counts.
 */
public class TCPManager {
	public static final int OPEN_DIALOG = 301;
	public static final int SEND = 302;

	private static TCPManager instance;

	public static synchronized TCPManager getInstance() {
		if (instance == null) {
			instance = new TCPManager();
		}
		return instance;
	}

	/** Finds or starts the dialog with userName; Result: {DialogId, UserName, NickName}. */
	public void openDialog(Handler handler, String userName) {
		Map<String, String> params = new HashMap<>();
		params.put("action", "OpenDialog");
		params.put("ToUserName", userName);
		params.put("Token", AppUtils.getUserInfo("TOKEN"));
		post(handler, params, OPEN_DIALOG);
	}

	/** Sends content into the dialog; Result: the stored message {MsgId, DialogId, Content, SendTime, IsSelf}. */
	public void send(Handler handler, int dialogId, String content) {
		Map<String, String> params = new HashMap<>();
		params.put("action", "SendDialogMsg");
		params.put("dialogid", String.valueOf(dialogId));
		params.put("content", content);
		params.put("Token", AppUtils.getUserInfo("TOKEN"));
		post(handler, params, SEND);
	}

	public void imLogout() {
		Context app = AppUtils.getApplication();
		if (app != null) {
			app.stopService(new Intent(app, LoopService.class));
		}
		Assistant.getInstance().clear();
	}

	private void post(final Handler handler, final Map<String, String> params, final int what) {
		StringRequest request = new StringRequest(Request.Method.POST, IMType.IM_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String reply) {
						int code = -1;
						try {
							code = new JSONObject(reply).optInt("ResultCode", -1);
						} catch (Exception e) {
							// not the chat envelope: a failure
						}
						handler.sendMessage(Message.obtain(handler, code == 0 ? what : -what, reply));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendMessage(Message.obtain(handler, -what, null));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		AppUtils.getRequestQueue().add(request);
	}
}
