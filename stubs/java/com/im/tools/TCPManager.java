package com.im.tools;

import android.content.Context;
import android.content.Intent;

import com.im.service.LoopService;
import com.selbeza.reliable.net.util.AppUtils;

/**
 * Stand-in for the chat SDK's connection manager (com.im.tools.TCPManager). There is no socket
 * here: logging out of chat stops LoopService's polling and clears the unread counts.
 */
public class TCPManager {

	private static TCPManager instance;

	public static synchronized TCPManager getInstance() {
		if (instance == null) {
			instance = new TCPManager();
		}
		return instance;
	}

	public void imLogout() {
		Context app = AppUtils.getApplication();
		if (app != null) {
			app.stopService(new Intent(app, LoopService.class));
		}
		Assistant.getInstance().clear();
	}
}
