/*
 * Static settings read by HTAd and AdInterstitial: the debug switch, the test device, the ad unit
 * IDs, the slot indexes, the statistics app key and channel, and the default slot flags.
 */
package com.ht.ad;

/**
 * 配置文件
 */
public class HTConfig {
	// 是否为广告调试
	public static boolean IS_AD_DEBUG = false;

	public static String testDeviceId = "YOUR_TEST_DEVICE_ID";

	// 广告列表
	public static String[] UNIT_IDS = { "YOUR_AD_UNIT_ID_0",
			"YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2",
			"YOUR_AD_UNIT_ID_3", "YOUR_AD_UNIT_ID_4" };

	 /**
	  * Each index selects both a UNIT_IDS entry and a flag bit for HTAd.showAd.
	  */
	 public final static int AD_INDEX_GAME_START = 0;
	 public final static int AD_INDEX_GAME_PAUSE = 1;
	 public final static int AD_INDEX_GAME_PASSLEVEL = 2;
	 public final static int AD_INDEX_GAME_CUSTOM = 3;
	 public final static int AD_INDEX_GAME_EXIT = 4;
	
	public final static String UM_APPID = "YOUR_UMENG_APPKEY";
	public final static String UM_CHANNEL = "10000";

	/**
	 * Each '1' enables the same UNIT_IDS index when no online value is set.
	 */
	public static String defaultFlag = "11111";
}
