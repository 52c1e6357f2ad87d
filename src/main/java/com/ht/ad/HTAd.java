/*
 * Gives a game one static entry point for interstitial ads, statistics and a one-time rating
 * prompt. initAd stores the activity, restores the saved prompt flag and starts the statistics and
 * online-config agents. It then turns the online chargemode string into a bitmask of enabled slots
 * and preloads an AdInterstitial for each enabled slot that has a unit ID. showAd checks the same
 * bitmask before posting the show, and the rating prompt opens the store page in the Play Store
 * app or a browser.
 */
package com.ht.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import javax.microedition.rms.RecordStore;

public class HTAd {
	/**
	 * Set by initAd and read by the dialogs, the online-config lookup and the rating flow; it is
	 * null until initAd runs.
	 */
	public static Activity htactivity;

	/**
	 * Created with the looper of the thread that first loads HTAd, so posted ad calls run on that
	 * thread.
	 */
	private static Handler handler = new Handler();
	/**
	 * One slot per HTConfig.UNIT_IDS index; a slot is null when its unit ID is empty or its flag
	 * bit is off.
	 */
	private static AdInterstitial[] adInterstitialList;

	private static final String STR_RMS = "adsms";

	/**
	 * Bit i enables ad slot i.
	 */
	private static int smswbFlag = 0;// sms white black flag
	
	public static boolean showRateOnce = false;
	
	private HTAd() {
	}

	/**********************************************************************************************/
	/*** 0,友盟统计初始化 **/

	private static void initUmSdk(Activity context) {
		// 调试模式
		if (HTConfig.IS_AD_DEBUG) {
			MobclickAgent.setDebugMode(true);
		}
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, HTConfig.UM_APPID, HTConfig.UM_CHANNEL));
		/** 游戏统计初始化 **/
		UMGameAgent.init(context);

		// 在线参数
		if (HTConfig.IS_AD_DEBUG) {
			OnlineConfigAgent.getInstance().setDebugMode(true);
		}
		OnlineConfigAgent.getInstance().updateOnlineConfig(context);

		OnlineConfigAgent.getInstance().updateOnlineConfig(context, HTConfig.UM_APPID, HTConfig.UM_CHANNEL);
		
		loadOnLineFlag();
	}
	
	public static String getChanelID(){
		return HTConfig.UM_CHANNEL;
	}

	/** 获取在线设置 **/
	private static void loadOnLineFlag() {
		// Precedence: the channel key, here chargemode_10000, overrides the global chargemode key,
		// which overrides HTConfig.defaultFlag; an empty value counts as unset.
		String FlagStr = HTConfig.defaultFlag;

		String FlagStrGlobal = OnlineConfigAgent.getInstance().getConfigParams(htactivity, "chargemode");
		if (!"".equals(FlagStrGlobal)) {
			FlagStr = FlagStrGlobal;
		}

		String FlagStrChanel = OnlineConfigAgent.getInstance().getConfigParams(htactivity, "chargemode_" + getChanelID());
		if (!"".equals(FlagStrChanel)) {
			FlagStr = FlagStrChanel;
		}

		// Only a '1' sets bit i, so "10110" enables indexes 0, 2 and 3; a character that is not a
		// digit reads as -1 and leaves its index off.
		for (int i = 0; i < FlagStr.length(); i++) {
			int number = Character.digit(FlagStr.charAt(i), 10);
			if (number == 1) {
				smswbFlag = smswbFlag | (1 << i);
			}
		}
	}

	/**
	 * 通过标志位索引检测是否需要显示
	 * @param configIndex 标志位索引
	 * @return 是否需要显示
	 */
	private static boolean checkSmsFlag(int configIndex) {
		// With smswbFlag built from "10110" (value 13), index 2 gives mask 4 and 13 & 4 = 4, so
		// true; index 1 gives mask 2 and 13 & 2 = 0, so false.
		int flag = 1 << configIndex;
		return ((smswbFlag & flag) != 0);
	}
	
	
	public static void initAd(Activity context) {
		// htactivity must be set before initUmSdk, because loadOnLineFlag reads it, and the
		// bitmask must be loaded before the loop below checks it.
		htactivity = context;
		readSmsData();

		initUmSdk(context);

		adInterstitialList = new AdInterstitial[HTConfig.UNIT_IDS.length];

		for (int i = 0; i < HTConfig.UNIT_IDS.length; i++) {
			if (!HTConfig.UNIT_IDS[i].equals("") && checkSmsFlag(i)) {
				adInterstitialList[i] = new AdInterstitial();
				adInterstitialList[i].initInterstitialAd(context, HTConfig.UNIT_IDS[i]);
				adInterstitialList[i].loadIntersitialAd();
			} else {
				adInterstitialList[i] = null;
			}
		}
	}
	
	/************************************************************************************************/
	/**** 1,show ad **/
	public static void showAd(final int adIndex) {
		// In debug mode the placeholder dialog appears for every enabled index, even one whose ad
		// slot is null.
		if (checkSmsFlag(adIndex)) {
			if (HTConfig.IS_AD_DEBUG) {
				AdInterstitial.showInterstitialDlg("ID "+adIndex);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != adInterstitialList[adIndex]) {
						adInterstitialList[adIndex].showIntersitialAd();
					}
				}
			});
		}
	}

	public static void onPause(Context con) {
		UMGameAgent.onPause(con);
	}

	public static void onResume(Context con) {
		UMGameAgent.onResume(con);
	}

	public static void onDestroy(Context con) {
	}
	
	/************************************************************************************************/
	/*** 2,满意度,显示满意度弹框 ***/
	public static boolean showRateDialog() {
		// Returns true only on the call that shows the prompt; later calls return false, including
		// in later launches once readSmsData restores the flag.
		if(showRateOnce) {
			return false;
		} else {
			showRateOnce = true;
			// The flag is saved before the dialog appears, so the prompt counts as used whichever
			// button is pressed, or if it is dismissed.
			saveSmsData();
			new AlertDialog.Builder(htactivity).setMessage("If you like and give us 5 stars! We will do better!")
					.setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							rateUs();
						}
					}).show();
			return true;
		}
	}

	public static void rateUs() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		String url = "https://play.google.com/store/apps/details?id=" + htactivity.getPackageName();
		if (hasPlayStore()) {
			launchPlayStore(htactivity, url, i);
		} else {
			launchBrowser(htactivity, url, i);
		}
	}

	private static boolean hasPlayStore() {
		return hasApp("com.android.vending");
	}

	private static boolean hasApp(String packageName) {
		boolean appEnabled = false;
		try {
			PackageManager pm = htactivity.getPackageManager();
			// getApplicationEnabledSetting throws for a package that is not installed; the empty
			// catch turns that into false, as for a disabled package.
			int playStoreEnabled = pm.getApplicationEnabledSetting(packageName);

			if (playStoreEnabled == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
					|| playStoreEnabled == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				appEnabled = true;
			}
		} catch (Exception e) {
		}

		return appEnabled;
	}

	private static void launchPlayStore(Context context, String url, Intent i) {
		// Swaps the web prefix for the market scheme while keeping the package ID after it, and
		// pins the intent to the Play Store package.
		String s = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
		i.setPackage("com.android.vending");
		i.setData(Uri.parse(s));
		launchApp(context, i);
	}

	private static void launchApp(Context context, Intent i) {
		try {
			// FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context; a failure such
			// as no matching activity is only printed.
			context.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void launchBrowser(Context context, String url, Intent i) {
		i.setData(Uri.parse(url));
		// Pins the intent to the first activity that resolves for the link; if none resolves, the
		// intent stays implicit.
		String browserPackageName = getDefaultBrowserPackageName(context, i);
		if (browserPackageName != null) {
			i.setPackage(browserPackageName);
		}
		launchApp(context, i);
	}

	private static String getDefaultBrowserPackageName(Context context,
			Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
				intent, 0);

		if (resolveInfos.size() > 0) {
			return resolveInfos.get(0).activityInfo.packageName;
		}
		return null;
	}
	
	/************************************************************************************************/
	/**** 3,读写游戏数据 **/
	public static void saveSmsData() {
		RecordStore rs = null;
		try {
			// Opens the store without creating it; if that fails or gives null, the store is
			// created with a one-byte placeholder so that record 1 exists for setRecord below.
			rs = RecordStore.openRecordStore(STR_RMS, false);
		} catch (Exception e) {
		}
		if (rs == null) {
			rs = RecordStore.openRecordStore(STR_RMS, true);
			byte[] av = new byte[1];
			av[0] = 0;
			rs.addRecord(av, 0, av.length);
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				dos.writeBoolean(showRateOnce);
			} catch (IOException e) {
			}
			dos.close();
			byte[] sav = baos.toByteArray();

			rs.setRecord(1, sav, 0, sav.length);
			rs.closeRecordStore();

			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void readSmsData() {
		// A null store leaves showRateOnce at false; otherwise record 1 is read back as the single
		// boolean that saveSmsData wrote.
		RecordStore rs = RecordStore.openRecordStore(STR_RMS, false);

		if (rs != null) {
			try {
				byte[] load = rs.getRecord(1);
				if (load != null) {
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(load));
					showRateOnce = dis.readBoolean();
					dis.close();
					rs.closeRecordStore();
				}
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}
	}
}
