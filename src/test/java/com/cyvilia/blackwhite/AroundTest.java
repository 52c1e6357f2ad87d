/*
 * Drives the app through a test Player (frames, taps and the Back key) and checks what reaches the
 * outside: ads shown as read back from the log, dialogs, started activities, saved records, media
 * players, and the static flags of CGame and HTAd. Static state outlives a single test in the same
 * process, so newProcess resets it before each one. Answers to prompts reach the app only after
 * the main looper idles.
 */
package com.cyvilia.blackwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.cl.game.CGame;
import com.cl.game.MusicSound;
import com.ht.ad.HTAd;
import com.ht.ad.HTConfig;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The more page, the Back key, pause, saved data, ads and analytics,
 * the rate prompt and music, through BWMIDlet and CGame as the app joins them.
 */
@RunWith(MidletTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AroundTest {

	/**
	 * Also called directly between the launches of the flag test, where each new Player stands for
	 * a fresh start.
	 */
	@Before
	public void newProcess() {
		// A new process starts with no ad flags, the rate flag clear and no pause.
		ReflectionHelpers.setStaticField(HTAd.class, "smswbFlag", 0);
		HTAd.showRateOnce = false;
		CGame.pauseST = CGame.PS_NONE;
	}

	/** The ad units shown, in order, as the ad stand-in logs them. */
	static List<String> adsShown() {
		List<String> shown = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
			// Stripping the fixed prefix leaves the unit's index, so a list of shows prints as
			// "[1, 4]".
			shown.add(item.msg.replace("show YOUR_AD_UNIT_ID_", ""));
		}
		return shown;
	}

	/** Starts counting the ads shown from now. */
	static void countAds() {
		// ShadowLog.clear drops every tag, the analytics entries read in the pause test included.
		ShadowLog.clear();
	}

	static void back(Player p) {
		// A single ACTION_DOWN; the frame that follows is where its effects are checked.
		p.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		p.frame();
	}

	static AlertDialog prompt() {
		// Gives the newest dialog, so after several prompts this is the last one opened.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Clicks that button of the prompt shown; the dialog hands the click on through the looper. */
	static void answer(int button) {
		prompt().getButton(button).performClick();
		// Without idling, the click's handler stays queued and the asserts after answer would see
		// the state from before the click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theMorePageShowsAdThreeAndItsCellsWork() throws Exception {
		// musicType is static, so it is fixed here. Each tap on cell 2 then steps it 1, 2, 3, 0,
		// matching type % 4 and cover images 11, 12, 13, 10.
		CGame.musicType = 0;
		Player p = new Player();
		p.frames(2);
		countAds();
		// Cell 5 opens the more page, whose next frame shows ad 3; cell 4 below shows it again.
		p.tapCell(5);
		p.frame();
		assertEquals("[3]", adsShown().toString());
		for (int type = 1; type <= 4; type++) {
			p.tapCell(2);
			assertEquals(type % 4, CGame.musicType);
			assertTrue(PlayTest.shows(p, p.frame(), "English/cover_img" + (10 + type % 4) + ".png", 190, 589));
		}
		p.tapCell(4);
		p.frame();
		assertEquals("[3, 3]", adsShown().toString());

		// With no store app installed, the rate answer opens a plain web link. Once the store
		// package is installed, the same answer targets that package with a market URI.
		p.tapCell(3);
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent browser = shadowOf(p.midlet).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.cyvilia.blackwhite", browser.getDataString());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(p.midlet.getPackageManager()).installPackage(store);
		p.tapCell(3);
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(p.midlet).getNextStartedActivity();
		assertEquals("market://details?id=com.cyvilia.blackwhite", market.getDataString());
		assertEquals("com.android.vending", market.getPackage());

		p.tapCell(0);
		// Cell 0 brings back the menu cover.
		assertTrue(PlayTest.shows(p, p.frame(), "English/cover_img0.png", 30, 143));
	}

	@Test
	public void backOnTheMenuAsksToExitAndInAGameReturnsToTheMenu() {
		Player p = new Player().start(CGame.GP_Arcade);
		countAds();
		// Back in a game returns to the menu and shows ad 1. On the menu it shows ad 4, the exit
		// prompt, and sets pauseST to PS_EXIT.
		back(p);
		assertEquals(CGame.GST_MENU, p.game.curState);
		assertEquals("[1]", adsShown().toString());

		back(p);
		assertEquals("Are you sure exit game?", shadowOf(prompt()).getMessage());
		assertEquals(CGame.PS_EXIT, CGame.pauseST);
		assertEquals("[1, 4]", adsShown().toString());
		// Declining clears the pause and keeps the activity running.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(CGame.PS_NONE, CGame.pauseST);
		assertFalse(p.midlet.isFinishing());

		back(p);
		// Confirming finishes the activity and leaves the store on disk, so opening it with create
		// false finds it.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(p.midlet.isFinishing());
		assertNotNull(RecordStore.openRecordStore(CGame.Game_RMS, false));
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
	public void theExitPromptIsChineseInAChineseLocale() {
		Player p = new Player();
		p.frames(2);
		back(p);
		assertEquals("是否退出游戏？", shadowOf(prompt()).getMessage());
		assertEquals("是", prompt().getButton(DialogInterface.BUTTON_POSITIVE).getText());
	}

	@Test
	public void pausingDrawsTheVeilAndResumingOrATapClearsIt() {
		Player p = new Player();
		p.frames(2);
		p.controller.pause();
		// The veil's pixel is read back from the frame the test Player returns.
		assertEquals("the veil", 0xa0000000, p.frame().getPixel(10, 10));
		assertEquals("pause reaches analytics", "onPause com.cyvilia.blackwhite",
				ShadowLog.getLogsForTag("UMGameAgent").get(ShadowLog.getLogsForTag("UMGameAgent").size() - 1).msg);
		p.controller.resume();
		assertEquals(0xffffffff, p.frame().getPixel(10, 10));
		assertEquals("onResume com.cyvilia.blackwhite",
				ShadowLog.getLogsForTag("UMGameAgent").get(ShadowLog.getLogsForTag("UMGameAgent").size() - 1).msg);

		p.controller.pause();
		// A tap while paused clears the veil without resume being called.
		p.tap(10, 10);
		assertEquals(0xffffffff, p.frame().getPixel(10, 10));
	}

	@Test
	public void bestsMusicTypeAndTheRateFlagSurviveARestart() {
		Player p = new Player().start(CGame.GP_buddhistic);
		// Null proves that starting a game alone writes nothing.
		assertNull("no store before the first save", RecordStore.openRecordStore(CGame.Game_RMS, false));
		p.tapNext();
		p.frames(4);
		p.tapNext();
		p.frames(4);
		// Pulling timeTemp back 30000 ms ends the zen run with one counted tap, so the stored best
		// is 1. The tap at (360, 1120) then leaves the grade screen for the menu, where Back asks
		// to exit.
		p.game.timeTemp -= 30000;
		p.frame();
		CGame.musicType = 3;
		HTAd.showRateDialog();
		p.tap(360, 1120);
		p.frame();
		back(p);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Tears the activity down as the system would before a relaunch.
		p.controller.pause().stop().destroy();

		// Both statics are set to other values so the asserts prove they were read back from
		// storage rather than left over.
		CGame.musicType = 2;
		HTAd.showRateOnce = false;
		Player q = new Player();
		assertEquals(3, CGame.musicType);
		assertEquals(1, ReflectionHelpers.<int[]>getField(q.game, "maxScore")[CGame.GP_buddhistic]);
		assertTrue("the rate prompt is not shown again", HTAd.showRateOnce);
		assertFalse(HTAd.showRateDialog());
	}

	/**
	 * Writes the online-config preferences read at launch: a global value and one keyed by the
	 * channel. A null argument leaves that key unset.
	 */
	static void onlineParams(String global, String channel) {
		android.content.SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit();
		if (global != null) {
			prefs.putString("chargemode", global);
		}
		if (channel != null) {
			prefs.putString("chargemode_" + HTConfig.UM_CHANNEL, channel);
		}
		prefs.commit();
	}

	static String enabledAds() {
		// One character per ad slot: 1 where the slot holds an ad, 0 where it is null.
		Object[] ads = ReflectionHelpers.getStaticField(HTAd.class, "adInterstitialList");
		String enabled = "";
		for (Object ad : ads) {
			enabled += ad == null ? "0" : "1";
		}
		return enabled;
	}

	@Test
	public void theChannelFlagOverridesTheGlobalOneWhichOverridesTheDefault() {
		// Preferences are not cleared between launches, so the last case still has the global
		// "10100", yet the channel value wins.
		new Player();
		assertEquals(HTConfig.defaultFlag, enabledAds());
		newProcess();
		onlineParams("10100", null);
		new Player();
		assertEquals("10100", enabledAds());
		newProcess();
		onlineParams("10100", "01001");
		new Player();
		assertEquals("01001", enabledAds());
		newProcess();
		onlineParams(null, "1x101");
		new Player();
		// The x in "1x101" turns slot 1 off, giving "10101".
		assertEquals("a character other than a digit leaves its index off", "10101", enabledAds());
	}

	@Test
	public void showAdShowsTheLoadedAdOfAnEnabledIndexOnly() {
		// With flags "01001" only slots 1 and 4 hold ads, so showAd(0) shows nothing.
		onlineParams("01001", null);
		Player p = new Player();
		p.frame();
		countAds();
		HTAd.showAd(0);
		HTAd.showAd(1);
		HTAd.showAd(4);
		p.frame();
		assertEquals("[1, 4]", adsShown().toString());
		// IS_AD_DEBUG is static, so finally restores it for later tests even when the assert
		// fails.
		HTConfig.IS_AD_DEBUG = true;
		try {
			HTAd.showAd(1);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			HTConfig.IS_AD_DEBUG = false;
		}
	}

	@Test
	public void musicPlaysPausesAndStopsTheRawSounds() {
		new Player();
		// Gives every source a 1000 ms duration and no preparation delay, so MediaPlayer.create
		// succeeds on the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A loop count of -1 makes the player loop; the count of 1 for the run music below leaves
		// looping off.
		MusicSound.playMusic(MusicSound.MUSIC_Menu, -1);
		MediaPlayer menu = ReflectionHelpers.getField(MusicSound.curMusic, "mediaPlayer");
		assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://com.cyvilia.blackwhite/" + R.raw.menu)), shadowOf(menu).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(menu).getState());
		assertTrue(menu.isLooping());
		MusicSound.pauseMusic();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(menu).getState());
		// Stopping releases the player, so its state is END, and clears curMusic.
		MusicSound.stopMusic();
		assertNull(MusicSound.curMusic);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu).getState());

		MusicSound.playMusic(MusicSound.MUSIC_Run, 1);
		MediaPlayer run = ReflectionHelpers.getField(MusicSound.curMusic, "mediaPlayer");
		assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://com.cyvilia.blackwhite/" + R.raw.bgm)), shadowOf(run).getDataSource());
		assertFalse(run.isLooping());
	}
}
