/*
 * Static shortcuts: a short toast, and starting an activity by class from the given context,
 * optionally with a string extra named obj.
 */
package com.solvimex.minghua.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class UIHelper {

	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toActivityCommon(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * obj goes as the extra "obj", which every started screen reads.
	 */
	public static void toActivityCommon(Context context, Class<?> cls, String obj) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("obj", obj);
		context.startActivity(intent);
	}
}
