/*
 * Wraps one Google Mobile Ads interstitial. initInterstitialAd creates it for a unit ID with a
 * listener, loadIntersitialAd requests content, and showIntersitialAd displays it once it has
 * loaded; when an ad closes, the listener requests the next one. initInterstitialAd must run
 * first, since interstitialAd is null until then. The static methods build a dark full-screen
 * placeholder dialog labelled with a position string, and they need HTAd.htactivity to be set
 * already.
 */
package com.ht.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdInterstitial {

	// 广告对象
	private InterstitialAd interstitialAd;

	/**
	 * 初始化广告
	 */
	public void initInterstitialAd(Activity context,String unitId) {

		// 实例化广告
		interstitialAd = new InterstitialAd(context);

		// 设置广告单元ID
		interstitialAd.setAdUnitId(unitId);

		// 设置监听者
		interstitialAd.setAdListener(new AdListener() {

			// 错误原因
			private String getErrorReason(int errorCode) {
				String errorReason = "";
				switch (errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					errorReason = "Internal error";
					break;
				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					errorReason = "Invalid request";
					break;
				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					errorReason = "Network Error";
					break;
				case AdRequest.ERROR_CODE_NO_FILL:
					errorReason = "No fill";
					break;
				}
				return errorReason;
			}

			// 广告关闭
			@Override
			public void onAdClosed() {
				// An interstitial is shown only once per load, so requesting a fresh one on close
				// is what lets the next showIntersitialAd call find a loaded ad.
				super.onAdClosed();
				// 加载广告
				loadIntersitialAd();
			}

			// 加载失败
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			// 离开应用
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			// 加载完成
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			// 打开广告
			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
	}

	/**
	 * 
	 * 加载广告
	 */
	public void loadIntersitialAd() {
		// Loading is asynchronous. The debug request registers the emulator and
		// HTConfig.testDeviceId as test devices so that they get test ads.
		if (HTConfig.IS_AD_DEBUG) {
			// 请求广告(调试)
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(HTConfig.testDeviceId).build();
			interstitialAd.loadAd(adRequest);
		} else {
			// 请求广告
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

	/**
	 * 显示广告
	 * 
	 * @return 始终为 false
	 */
	public boolean showIntersitialAd() {
		// A call made while the request is still loading, or after it failed, shows nothing and is
		// not retried later.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		return false;
	}
	
	/**
	 * Example: HTAd.showAd(2) in debug mode shows the lines ID 2 and Interstitail AD centred, with
	 * an X button at top right. Any exception, such as one from a null HTAd.htactivity, is only
	 * printed.
	 */
	public static void showInterstitialDlg(String pos) {
		try {
			RelativeLayout layout = new RelativeLayout(HTAd.htactivity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			layout.setLayoutParams(lp);
			layout.setBackgroundColor(Color.parseColor("#2E1310"));
			// A click listener that does nothing still makes the background clickable, so taps on
			// it are consumed there.
			layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});

			// 关闭按钮
			RelativeLayout.LayoutParams layoutParamsButtonOK = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsButtonOK.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParamsButtonOK.rightMargin = 20;
			layoutParamsButtonOK.topMargin = 5;
			final Button closeBtn = new Button(HTAd.htactivity);
			closeBtn.setLayoutParams(layoutParamsButtonOK);
			closeBtn.setTextSize(20);
			closeBtn.setText("X");
			closeBtn.setTextColor(Color.WHITE);
			layout.addView(closeBtn);
			
			// 居中文字
			RelativeLayout.LayoutParams layoutParamsButtontext = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsButtontext.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParamsButtontext.addRule(RelativeLayout.CENTER_VERTICAL);
			TextView tv1 = new TextView(HTAd.htactivity);
			tv1.setLayoutParams(layoutParamsButtontext);
			tv1.setGravity(Gravity.CENTER);
			tv1.setTextSize(18);
			tv1.setTextColor(Color.WHITE);
			layout.addView(tv1);
			tv1.setText(pos+"\nInterstitail AD");

			// The dialog must exist before the close listener is attached, because the listener
			// captures dlg and cancels it.
			final AlertDialog dlg = AdInterstitial.showDialog(HTAd.htactivity, layout);

			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static AlertDialog showDialog(Activity context, View v) {
		// setContentView follows show(), since showing runs the AlertDialog's own content setup,
		// which would replace a view set earlier.
		AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(v);
		window.setBackgroundDrawable(new ColorDrawable(0));
		return dialog;
	}
}
