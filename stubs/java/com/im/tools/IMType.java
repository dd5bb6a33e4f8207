package com.im.tools;

import android.app.Application;

import com.selbeza.reliable.R;

/**
 * Stand-in for the chat SDK's constants class (com.im.tools.IMType). The chat pages live on the
 * app's own backend, so the address is built on the same `ip` setting (R.string.ip) that
 * Constant.IP reads.
 */
public class IMType {
	/** The chat page: dialogs, message records, customer-service lists and sending. */
	public static final String IM_URL = ip() + "/IM/IMInterface.aspx";

	private static String ip() {
		try {
			Application app = (Application) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return app.getResources().getString(R.string.ip);
		} catch (Exception e) {
			throw new IllegalStateException("no application to read the ip setting from", e);
		}
	}
}
