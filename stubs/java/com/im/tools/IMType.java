package com.im.tools;

import com.selbeza.reliable.utils.Constant;

/**
 * Stand-in for the chat SDK's constants class (com.im.tools.IMType). The chat pages live on the
 * app's own backend, so the address is built on Constant.IP (the `ip` setting).
 */
public class IMType {
	/** The chat page: dialogs, message records, customer-service lists and sending. */
	public static final String IM_URL = Constant.IP + "/IM/IMInterface.aspx";
}
