// Stand-in for the Umeng game analytics SDK (not available here): it only logs the session
// events it is given, under the tag "UMGameAgent".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getPackageName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getPackageName());
	}
}
