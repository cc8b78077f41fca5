/*
 * Thin wrappers over Log.e; the one-argument form logs under the fixed tag minghua.
 */
package com.solvimex.minghua.utils;

import android.util.Log;

public class L {

	private static final String TAG = "minghua";

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
