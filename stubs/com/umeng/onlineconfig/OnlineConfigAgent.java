// Stand-in for the Umeng online-parameter SDK (not available here): no server is reached, so the
// parameters come from the app's local store, the SharedPreferences file "umeng_online_config".
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
	private static final String PREFS_NAME = "umeng_online_config";

	private static final OnlineConfigAgent instance = new OnlineConfigAgent();
	private boolean debugMode;

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** No server to fetch from: the local store is kept as it is. */
	public void updateOnlineConfig(Context context) {
	}

	/**
	 * Fetches nothing either; appKey and channel are ignored.
	 */
	public void updateOnlineConfig(Context context, String appKey, String channel) {
	}

	/** The parameter from the local store, "" for a key never set. */
	public String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
