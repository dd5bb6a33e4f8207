package com.selbeza.reliable.utils;

import com.selbeza.reliable.net.util.AppUtils;

/**
 * The installed version name, sent in order requests ("Android v" + version).
 */
public class VersionUtils {

	public static String getVersion() {
		return AppUtils.getVersionName();
	}
}
