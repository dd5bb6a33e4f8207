package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's start-up (com.baidu.mapapi.SDKInitializer). The stand-in map
 * needs no engine or key, so there is nothing to start.
 */
public class SDKInitializer {
	public static void initialize(Context ctx) {
	}
}
