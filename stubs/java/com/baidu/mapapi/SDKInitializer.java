package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's start-up (com.baidu.mapapi.SDKInitializer). The stand-in map
 * needs no engine or key, so this only keeps the application context.
 */
public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
