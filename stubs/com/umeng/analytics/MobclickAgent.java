// Stand-in for the Umeng analytics SDK (not available here): nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

/**
 * Both calls only store their argument in static fields, whereas the Umeng agent acts on them.
 */
public class MobclickAgent {
	private static boolean debugMode;
	private static UMAnalyticsConfig config;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void startWithConfigure(UMAnalyticsConfig analyticsConfig) {
		config = analyticsConfig;
	}

	public static class UMAnalyticsConfig {
		final Context context;
		final String appKey;
		final String channelId;

		public UMAnalyticsConfig(Context context, String appKey, String channelId) {
			this.context = context;
			this.appKey = appKey;
			this.channelId = channelId;
		}
	}
}
