/*
 * Runs a tap-the-black-tile game on a single Canvas. A background thread repaints at a steady
 * pace, and each unpaused paint first advances the current state (logo, menu or play) and then
 * draws it, but only if the state did not change. Touches reach pointerPressed and
 * pointerReleased, which pass them to the menu or board handlers according to curState; setState
 * swaps states by running the old state's exit hook, dropping its images and running the new
 * state's init. During play the board is a 4-column, 51-row grid with one black tile per row, and
 * startIndx and moveDist place the visible window over it. doGameRun, gamePressed and drawGameRun
 * share map, flashTime, bBlockCol, the timers and the scores, while per-mode best scores and the
 * sound setting are kept in a record store.
 */
package com.cl.game;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.cyvilia.blackwhite.BWMIDlet;
import com.ht.ad.HTAd;
import com.ht.ad.HTConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Locale;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class CGame extends Canvas implements Runnable {
	/**
	 * The constructor stores itself here before it starts the game thread.
	 */
	public static CGame cgame;
	/**
	 * curState is read by paint and the touch handlers; setState copies the state being left into
	 * preState.
	 */
	public int curState, preState, nextState; // 游戏流程状态
	/**
	 * System.currentTimeMillis() when the timed part of a run began; 0 means the clock has not
	 * started, and the draw code then shows a fixed starting readout.
	 */
	public long timeTemp;
	/**
	 * Elapsed milliseconds in classic and fast modes, remaining milliseconds in zen and relay
	 * modes.
	 */
	public long curTime;
	public static final int GST_LOGO = 0;// 制作团队
	public static final int GST_MENU = 1;// 菜单
	public static final int GST_GAMERUN = 2; // 游戏中
	public static final int GST_NONE = -1;
	private int coordinateX, coordinateY;
	/**
	 * Defaults for a 720x1280 layout; the constructor replaces them with the display size.
	 */
	private static int screenW = 720;
	private static int screenH = 1280;
	/**
	 * Set from screen density in the constructor; run sleeps this many milliseconds between
	 * repaints, and doGameRun divides moveSpeed by it to get the pixels moved per frame.
	 */
	private static int fps = 40;
	/**
	 * Sound setting cycled on the more page: 0 silent, 1 a click per counted tap, 2 melody notes
	 * from musicTable, 3 a random sound id; persisted by saveRMS.
	 */
	public static int musicType = 2;
	public static boolean isSoundOn = true;
	public static final int PS_EXIT = 0;// 手机在游戏内睡眠
	public static final int PS_HIDE = 1;// 返回键
	public static final int PS_NONE = -1;// 当前无睡眠
	/**
	 * Set by intoPause and cleared by outPause; while it is not PS_NONE, paint draws only the
	 * pause overlay and presses are swallowed.
	 */
	public static int pauseST = PS_NONE;
	/**
	 * Lang_Zh or lang_En, chosen by setLanguage and passed to Tools.loadImage to pick the image
	 * set.
	 */
	public int LanguageType;
	public static final int lang_En = 1; // 语言种类 英文
	public static final int Lang_Zh = 0;// 中文
	// -----------------------menu----------------------
	private Image[] frameImgs;
	/**
	 * True while the menu shows its second page (back, music, rate, more games) instead of the
	 * mode grid.
	 */
	private boolean isShowMore;
	private final String[] menuStr = { "经典", "街机", "禅", "极速", "接力", "更多" };
	// -----------------------game----------------------
	public static final int GP_classic = 0;
	public static final int GP_Arcade = 1;// 街机
	public static final int GP_buddhistic = 2;// 禅
	public static final int GP_fast = 3;// 极速
	public static final int GP_relay = 4;// 接力
	/**
	 * Digit image sets drawn by Tools.drawImageNumber; set 4 is a 0.4 scale of set 0.
	 */
	private Image[][] nums;
	/**
	 * map and flashTime are indexed [column][row], and higher row numbers sit lower on screen.
	 */
	public static final int mapW = 4, mapH = 51;
	/**
	 * Both sizes divide by mapW, so four rows fill the height: at 720x1280 a tile is 180 by 320
	 * pixels.
	 */
	public static int tileW = screenW / mapW, tileH = screenH / mapW;
	/**
	 * Tile codes: 0 white, 1 black and not yet tapped, 2 tapped grey, 3 tapped and still animating
	 * to grey, 4 a wrong tap that is flashing.
	 */
	public int map[][] = new int[mapW][mapH];
	/**
	 * Per-tile counter: for code 3 it is the inset of the grey rectangle in pixels, shrinking to
	 * 0; for code 4 it is the number of frames flashed so far.
	 */
	public int flashTime[][] = new int[mapW][mapH];
	/**
	 * moveDist is the scroll offset in pixels within the current row, from 0 up to tileH, and
	 * grows by moveSpeed / fps each frame; pointNum counts the taps that scored.
	 */
	private int moveDist, moveSpeed, pointNum;
	/** pointNum when the current relay window began. */
	private int relayStartNum;
	/**
	 * gamePlays holds the mode (a GP_ constant) picked in the menu; gameStateTime counts paints
	 * since the last setState.
	 */
	public int gamePlays, gameStateTime;
	/**
	 * bBlockCol[row] is the column of that row's black tile, so hit tests and scroll checks do not
	 * have to search the row.
	 */
	private int[] bBlockCol = new int[mapH];
	private CLMenuItem[] buttons;
	/**
	 * isShowGrade switches doGameRun, input and drawing over to the result screen; isSuccess picks
	 * its background colour.
	 */
	private boolean isShowGrade, isSuccess;
	/**
	 * startIndx is the map row drawn at the top of the screen; musicKind picks a musicTable row
	 * and SoundIndx the next note in it; showTimeNum counts down the frames of the relay banner.
	 */
	private int startIndx, musicKind, SoundIndx, showTimeNum;
	// 各曲目的音符序列，数值为音效编号
	private static final int[][] musicTable = {
			{ 23, 22, 23, 22, 23, 17, 22, 21, 16, 11, 13, 16, 17, 13, 15, 17,
					21, 13, 23, 22, 23, 22, 23, 17, 22, 21, 16, 11, 13, 16, 17,
					13, 21, 17, 16, 17, 21, 22, 23, 15, 24, 23, 22, 14, 23, 22,
					21, 22, 21, 17 },
			{ 11, 11, 13, 13, 14, 15, 15, 14, 13, 12, 11, 11, 12, 13, 13, 12,
					12, 13, 13, 14, 15, 15, 14, 13, 12, 11, 11, 12, 13, 12, 11,
					11, 12, 12, 13, 11, 12, 13, 14, 13, 11, 12, 13, 14, 13, 12,
					11, 12, 5, 13 },
			{ 5, 11, 12, 13, 14, 15, 14, 13, 12, 11, 6, 13, 12, 13, 14, 15,
					13, 12, 11, 16, 16, 15, 13, 14, 15, 13, 12, 11, 6, 13, 12,
					7, 6, 5, 12, 11, 12, 13, 14, 13, 12, 11, 6, 11, 12, 11,
					0, 0, 0, 0 },
			{ 5, 11, 11, 11, 13, 12, 11, 12, 13, 11, 11, 13, 15, 16, 16, 15,
					13, 13, 11, 12, 11, 12, 13, 11, 6, 6, 5, 11, 16, 15, 13, 13,
					11, 12, 11, 12, 16, 15, 13, 13, 15, 16, 21, 15, 13, 13, 11,
					12, 11, 12, 13, 11, 6, 6, 5, 11 },
			{ 5, 11, 12, 13, 13, 12, 15, 11, 11, 7, 13, 6, 5, 5, 6, 5, 3, 5,
					11, 12, 13, 14, 13, 5, 11, 12, 13, 13, 12, 15, 11, 7, 13, 6,
					6, 5, 5, 6, 5, 3, 5, 11, 12, 11, 7, 11, 13, 14, 15, 11, 12,
					13, 14, 13, 12, 13, 14, 15, 11, 6, 5, 3, 5, 11, 12, 11, 7,
					11, 15, 21, 22, 23, 22, 25, 21, 17, 23, 16, 15, 21, 22, 23,
					22, 23, 24, 25, 23, 23, 22, 25, 21, 21, 17, 23, 16 },
			{ 13, 15, 15, 13, 16, 16, 17, 16, 16, 16, 15, 21, 21, 21, 16, 21,
					16, 15, 13, 15, 15, 13, 16, 16, 17, 16, 16, 16, 15, 21, 21,
					21, 16, 16, 21, 22, 25, 25, 25, 25, 25, 23, 22, 21, 16, 21,
					16, 21, 22, 22, 22, 22, 21, 23, 22, 22, 23, 23, 23, 23, 22,
					21, 21, 21, 22, 21, 16, 15, 15, 15, 15, 16, 15, 22, 23, 21 },
			{ 15, 15, 15, 15, 13, 15, 11, 16, 15, 15, 15, 15, 15, 13, 12, 11,
					13, 12, 12, 13, 15, 15, 15, 13, 13, 12, 11, 11, 12, 13, 11,
					11, 6, 5, 6, 5, 15, 15, 15, 15, 13, 15, 11, 16, 15, 15, 15,
					15, 15, 13, 12, 11, 13, 12, 12, 13, 15, 15, 13, 13, 12, 11,
					11, 12, 13, 11, 11, 5, 6, 5, 15, 15, 15, 15, 13, 12, 11, 16,
					15, 15, 16, 11, 12, 11, 12, 13, 12, 11 },
			{ 6, 11, 11, 6, 12, 12, 12, 11, 13, 12, 6, 11, 11, 6, 11, 11, 11,
					11, 6, 6, 11, 11, 6, 12, 12, 12, 11, 13, 12, 6, 6, 11, 11,
					6, 11, 6, 11, 11, 6, 12, 12, 12, 11, 13, 12, 6, 11, 11, 6,
					11, 11, 11, 11, 6, 6, 11, 11, 6, 12, 12, 12, 11, 13, 12, 6,
					6, 11, 11, 6, 11, 13, 15, 15, 13, 16, 16, 16, 16, 16, 16,
					15, 15, 15, 13, 15, 15, 15, 15, 13, 13, 15, 15, 13, 16, 16,
					16, 16, 16, 15, 15, 15, 15, 13, 15, 15, 15, 15, 16, 13, 12,
					12, 11, 12, 13, 12, 12, 11, 12, 13, 12, 12, 11, 11, 6, 11,
					11, 6, 12, 12, 12, 11, 13, 12, 6, 11, 11, 6, 11, 11, 11, 11,
					6, 6, 11, 11, 6, 12, 12, 12, 11, 13, 12, 6, 6, 11, 11, 6,
					11, 13, 15, 15, 13, 16, 16, 16, 16, 16, 16, 15, 15, 15, 13,
					15, 15, 15, 15, 13, 13, 15, 15, 13, 16, 16, 16, 16, 16, 15,
					15, 15, 15, 13, 15, 15, 15, 15, 16, 13, 12, 12, 11, 12, 13,
					12, 12, 11, 12, 13, 12, 12, 11, 11 },
			{ 13, 6, 6, 11, 13, 12, 12, 13, 12, 11, 12, 11, 6, 13, 6, 6, 11,
					13, 15, 12, 13, 12, 11, 12, 11, 7, 5, 13, 6, 6, 11, 13, 12,
					12, 13, 12, 11, 12, 11, 6, 5, 13, 6, 6, 11, 13, 15, 13, 6,
					6, 5, 6, 6, 11, 12, 11, 6, 11, 11, 5, 11, 12, 13, 15, 15,
					13, 12, 13, 16, 16, 16, 15, 13, 13, 11, 6, 6, 6, 13, 12, 13,
					13, 15, 13, 12, 13, 12, 11, 6, 5, 6, 6, 6, 5, 6, 6, 11, 12,
					11, 6, 11, 11, 5, 11, 12, 13, 15, 15, 13, 12, 13, 16, 16,
					16, 15, 13, 13, 11, 6, 6, 6, 13, 12, 13, 13, 15, 13, 12, 13,
					12, 11, 6, 5, 6, 13, 13, 15, 13, 13, 15, 15, 16, 16, 15, 16,
					6, 6, 5, 6, 11, 12, 13, 11, 12, 13, 13, 16, 16, 15, 13, 12,
					11, 12, 13, 11, 6, 6, 12, 6, 6, 13, 15, 13, 12, 11, 6, 6, 11,
					12, 13, 12, 11, 6, 5, 6, 16, 16, 16, 16, 16, 15, 13, 12, 13,
					15, 13, 13, 12, 11, 6, 6, 6, 5, 6, 6, 11, 12, 13, 11, 12, 13,
					16, 15, 13, 12, 15, 13, 12, 11, 11 },
			{ 15, 16, 21, 21, 21, 22, 21, 15, 16, 21, 21, 22, 21, 16, 15, 15,
					11, 13, 12, 12, 12, 11, 12, 11, 6, 5, 15, 15, 16, 15, 13, 12,
					12, 5, 6, 11, 5, 5, 6, 11, 13, 12, 11, 12, 6, 11, 13, 13,
					13, 15, 16, 15, 13, 12, 11, 12, 12, 13, 15, 15, 16, 15, 13,
					13, 12, 13, 11, 5, 6, 11, 13, 12, 6, 11, 5, 5, 6, 11, 13,
					12, 11, 12, 6, 11, 13, 13, 13, 15, 16, 15, 13, 12, 11, 12,
					12, 13, 15, 15, 16, 15, 13, 13, 12, 13, 11, 5, 6, 11, 13,
					12, 6, 11, 12, 12, 12, 12, 12, 11, 12, 11, 6, 5, 13, 13, 13,
					13, 13, 12, 13, 13, 15, 16, 16, 16, 16, 16, 15, 16, 16, 21,
					15, 15, 15, 16, 21, 21, 21, 21, 22, 21, 16, 21, 15, 16, 21,
					21, 21, 21, 22, 21, 16, 15, 15, 11, 13, 12, 12, 12, 12, 12,
					11, 12, 11, 6, 5, 15, 15, 15, 15, 16, 15, 13, 12, 12, 15,
					16, 21, 21, 21, 21, 22, 21, 16, 21, 15, 16, 21, 21, 21, 21,
					22, 21, 16, 15, 15, 11, 13, 12, 12, 12, 12, 12, 11, 12, 11,
					6, 5, 15, 15, 15, 15, 16, 15, 13, 12, 12, 5, 6, 11 },
			{ 23, 23, 23, 23, 22, 22, 22, 22, 21, 21, 21, 21, 17, 17, 17, 17,
					16, 16, 16, 16, 15, 15, 15, 15, 16, 16, 16, 16, 17, 17, 17,
					17, 21, 21, 21, 21, 17, 17, 17, 17, 16, 16, 16, 16, 15, 15,
					15, 15, 14, 14, 14, 14, 13, 13, 13, 13, 14, 14, 14, 14, 12,
					12, 12, 12, 21, 17, 21, 11, 7, 15, 12, 13, 11, 21, 17, 16,
					17, 23, 25, 26, 24, 23, 22, 24, 24, 23, 21, 17, 16, 15, 14,
					13, 12, 14, 13, 12, 11, 12, 13, 14, 15, 12, 15, 14, 13, 16,
					15, 14, 15, 14, 13, 12, 11, 6, 16, 17, 21, 17, 16, 15, 14,
					13, 12, 16, 15, 16, 15, 14, 13, 13, 23, 23, 22, 22, 22, 22,
					21, 21, 22, 22, 21, 21, 23, 23, 22, 22, 24, 24, 25, 23, 24,
					25, 23, 24, 25, 15, 16, 17, 21, 22, 23, 24, 23, 21, 22, 23,
					13, 14, 15, 16, 15, 14, 15, 13, 14, 15, 14, 16, 15, 14, 13,
					12, 13, 12, 11, 12, 13, 14, 15, 16, 14, 16, 15, 16, 17, 21,
					15, 16, 17, 21, 22, 23, 24, 25, 23, 21, 22, 23, 22, 21, 22,
					17, 21, 22, 23, 22, 21, 17, 21, 16, 17, 21, 11, 12, 13, 14,
					13, 12, 13, 21, 17, 21, 16, 21, 17, 16, 15, 14, 15, 14, 13,
					14, 15, 16, 17, 21, 16, 21, 17, 21, 17, 16, 17, 21, 22, 21,
					17, 21, 16, 17 },
			{ 5, 5, 13, 12, 11, 5, 5, 5, 13, 12, 11, 6, 6, 6, 14, 13, 12, 6, 6,
					15, 15, 14, 12, 13, 11, 5, 5, 13, 12, 11, 5, 5, 5, 13, 12,
					11, 6, 6, 6, 14, 13, 12, 15, 15, 15, 16, 15, 14, 12, 11, 13,
					13, 13, 13, 13, 13, 13, 15, 11, 12, 13, 14, 14, 14, 14, 14,
					13, 13, 13, 13, 13, 12, 12, 11, 12, 15, 11 },
			{ 15, 15, 15, 16, 15, 13, 12, 15, 15, 15, 16, 15, 13, 12, 15, 16,
					13, 12, 15, 16, 13, 12, 13, 12, 11, 12, 13, 15, 15, 15, 16,
					15, 13, 12, 15, 15, 51, 16, 15, 13, 12, 15, 16, 13, 12, 15,
					16, 13, 12, 11, 12, 6, 5, 11, 15, 13, 13, 15, 12, 12, 15,
					13, 13, 15, 12, 12, 15, 14, 14, 15, 14, 31, 21, 13, 12, 15,
					7, 11, 12, 13, 15, 12 },
			{ 25, 23, 24, 25, 23, 24, 25, 15, 16, 17, 21, 22, 23, 24, 23, 21,
					22, 23, 13, 14, 15, 16, 15, 14, 15, 13, 14, 15, 14, 16, 15,
					14, 13, 12, 13, 12, 11, 12, 13, 14, 15, 16, 14, 16, 15, 16,
					17, 21, 15, 16, 17, 21, 22, 23, 24, 25, 23, 21, 22, 23, 22,
					21, 22, 17, 21, 22, 23, 22, 21, 17, 21, 16, 17, 21, 11, 12,
					13, 14, 13, 12, 13, 21, 17, 21, 16, 21, 17, 16, 15, 14, 15,
					14, 13, 14, 15, 16, 17, 21, 16, 21, 17, 21, 17, 16, 17, 21,
					22, 21, 17, 21, 16, 17 },
			{ 23, 22, 21, 17, 16, 15, 14, 15, 15, 15, 15, 16, 17, 21, 21, 22,
					23, 24, 23, 21, 22, 21, 17, 16, 15, 25, 23, 23, 23, 24, 25,
					23, 15, 15, 22, 22, 22, 23, 24, 22, 15, 15, 21, 21, 21, 22,
					23, 21, 17, 21, 17, 16, 17, 21, 17, 16, 15, 16, 26, 25, 22,
					24, 23, 22, 21, 21, 17, 16, 22, 22, 21, 17, 16, 17, 21, 23,
					22, 22, 25, 22, 21, 17, 16, 17, 21, 24, 21, 21, 23, 23, 23,
					23, 23, 23, 23, 23, 22, 22, 22, 23, 22, 15, 15, 15, 21, 21,
					21, 21, 21, 22, 23, 21, 17, 17, 17, 21, 17, 16, 21, 16, 15,
					21, 22, 23, 23, 22, 21, 21, 22, 21, 24, 24, 24, 24, 24, 23,
					23, 23, 24, 23, 22, 22, 22, 23, 23, 23, 23, 23, 23, 23, 23,
					22, 22, 22, 23, 22, 25, 25, 25, 21, 21, 21, 21, 21, 22, 23,
					24, 17, 17, 17, 21, 17, 16, 15, 16, 26, 25, 22, 24, 23, 22,
					21, 21, 17, 16, 22, 22, 21, 17, 16, 17, 21, 23, 24, 25, 23,
					23, 22, 21, 21, 22, 21, 24, 24, 24, 24, 23, 23, 23, 24, 23,
					22, 22, 23, 24, 25, 23, 23, 22, 21, 21, 22, 21, 21, 21, 22,
					21, 22, 23, 26, 21, 21, 23, 23, 22, 23, 25, 23, 23, 23, 24,
					25, 23, 15, 15, 22, 22, 22, 23, 24, 22, 15, 15, 21, 21, 21,
					22, 23, 21, 17, 21, 17, 16, 17, 21, 17, 16, 15, 16, 26, 25,
					22, 24, 23, 22, 21, 21, 17, 16, 22, 22, 21, 17, 16, 17, 21 }, };
	private final String strPlays[] = { "经典模式", "街机模式", "禅模式", "极速模式",
			"接力模式" }; // 各种玩法提示
	/**
	 * Classic stores its lowest finish time in ms, so it starts at Integer.MAX_VALUE and any
	 * finish beats it; fast stores speed in thousandths of taps per second; the other modes store
	 * tap counts.
	 */
	private int[] maxScore = { Integer.MAX_VALUE, 0, 0, 0, 0 }; // 各种游戏积分
															// 游戏专用积分量
															// 经典时间最短，其计时度单位为毫秒
	public int press = -1;
	/**
	 * run keeps repainting while this is true; once it turns false, the loop ends and the app is
	 * destroyed.
	 */
	public boolean isRunning = true;

	private void setLanguage() {
		// Any Chinese locale gets the Chinese images, and every other language falls back to
		// English.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			LanguageType = Lang_Zh;
		} else
			LanguageType = lang_En;
	}

	@SuppressWarnings("deprecation")
	public CGame() {
		// screenWidth and screenHeight are read here and by the scaling helpers; copying them into
		// screenW and screenH makes all layout math use the real display size.
		screenW = screenWidth;
		screenH = screenHeight;
		DisplayMetrics metric = new DisplayMetrics();
		BWMIDlet.midlet.getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		// Denser screens get a smaller value, so run sleeps for less time between repaints: 60 ms
		// at 120 dpi or below, down to 20 ms above 320 dpi.
		if (densityDpi <= 120) { // LDPI
			fps = 60;
		} else if (densityDpi <= 160) { // MDPI
			fps = 55;
		} else if (densityDpi <= 240) { // HDPI
			fps = 50;
		} else if (densityDpi <= 320) { // XHDPI
			fps = 25;
		} else if (densityDpi <= 400) {
			fps = 20;
		} else {
			fps = 20;
		}
		// Recomputed here because the static initializer ran with the 720x1280 defaults.
		tileW = screenW / mapW;
		tileH = screenH / mapW;

		CGame.cgame = this;

		this.setFullScreenMode(true);
		this.setLanguage();
		this.createBuffer();
		MusicSound.initAllMusicSount();
		// curState starts at 0, which equals GST_LOGO, so this first call also runs exitLogo
		// before it runs initLogo.
		this.setState(GST_LOGO);
		// Loads the saved sound setting and best scores; if no store exists yet, the defaults
		// above remain.
		readRMS();
		// Started last, so the game loop sees the buffer, sounds and state already set up.
		new Thread(this).start();
	}

	@Override
	public void hideNotify() {
		// Going to the background pauses with PS_HIDE, which paint shows as a tap-to-continue
		// overlay.
		this.intoPause(PS_HIDE);
	}

	@Override
	public void showNotify() {
		// Resumes only if a pause is active, so a show with no prior hide does nothing.
		if (pauseST != PS_NONE) {
			this.outPause();
		}
	}

	public void intoPause(int pauseState) {
		pauseST = pauseState;
		MusicSound.stopMusic();
	}

	public void outPause() {
		pauseST = PS_NONE;
		openMusic();
	}

	public void openMusic() {

	}

	// logo
	public void initLogo() {
	}

	public void doLogo() {
		// Leaves the logo on the first frame, so paint's state check keeps drawLogo from being
		// reached from paint.
		this.setState(GST_MENU);
	}

	public void drawLogo(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 720, 1280);
	}

	public void exitLogo() {
		// Runs whenever the logo state is left, which includes the first setState called from the
		// constructor.
		HTAd.showAd(HTConfig.AD_INDEX_GAME_START);
	}

	// menu
	public void initMenu() {
		// Cover images: 0 to 5 are the mode cells, 6 to 9 the more-page icons, 10 to 13 one per
		// musicType value, and 14 the back cell.
		frameImgs = new Image[15];
		for (int i = 0; i < frameImgs.length; i++) {
			frameImgs[i] = Tools.loadImage(LanguageType, "cover_img" + i);
			// Assets are scaled from the 720x1280 layout to the real display.
			frameImgs[i] = createScaleImage(frameImgs[i]);
		}
	}

	public void exitMenu() {
	}

	public void doMenu() {

	}

	private boolean menuPressed(int px, int py) {
		// The menu is a 2x3 grid whose cell index is row*2+column, so the top row holds cells 0
		// and 1 and the bottom row holds cells 4 and 5.
		boolean isPointButton = false;
		if (isShowMore) {// 显示更多
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					if (Tools.isPointInRect_XYWH(px, py,
							new short[] { (short) (screenW * i / 2),
									(short) (screenH * j / 3),
									(short) (screenW / 2),
									(short) (screenH / 3) })) {
						// On the more page cell 1 does nothing: the press returns false and press
						// stays unset, so neither a highlight nor a sound follows.
						if (j * 2 + i != 1) {
							press = j * 2 + i;
							isPointButton = true;
						}
						return isPointButton;
					}
				}
			}
		} else {
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					if (Tools.isPointInRect_XYWH(px, py,
							new short[] { (short) (screenW * i / 2),
									(short) (screenH * j / 3),
									(short) (screenW / 2),
									(short) (screenH / 3) })) {
						// Every cell of the main grid can be pressed; returning true makes
						// pointerPressed play the click sound.
						press = j * 2 + i;
						isPointButton = true;
						return isPointButton;
					}
				}
			}
		}
		return isPointButton;
	}

	private void menuReleased(int px, int py) {
		if (isShowMore) {
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					if (Tools.isPointInRect_XYWH(px, py,
							new short[] { (short) (screenW * i / 2),
									(short) (screenH * j / 3),
									(short) (screenW / 2),
									(short) (screenH / 3) })
							&& press == j * 2 + i) {
						// Reached only when the release lands in the same cell as the press; cells
						// 1 and 5 of this page have no action.
						switch (press) {
						case 0:// 返回
							isShowMore = false;
							break;
						case 2:// 音乐
							// Cycles through 0, 1, 2, 3 and back to 0; drawMenu shows
							// frameImgs[musicType + 10] for the current value.
							musicType++;
							if (musicType > 3) {
								musicType = 0;
							}
							break;
						case 3:// 好评
							BWMIDlet.midlet.gameRate();
							break;
						case 4:// 更多游戏
							BWMIDlet.midlet.moreGame();
							break;
						}
					}
				}
			}
		} else {
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					if (Tools.isPointInRect_XYWH(px, py,
							new short[] { (short) (screenW * i / 2),
									(short) (screenH * j / 3),
									(short) (screenW / 2),
									(short) (screenH / 3) })
							&& press == j * 2 + i) {
						// Cells 0 to 4 match the GP_ mode constants, so press becomes gamePlays
						// directly; cell 5 shows an ad and opens the more page.
						if (press != 5) {
							gamePlays = press;
							this.setState(GST_GAMERUN);
						} else {
							HTAd.showAd(HTConfig.AD_INDEX_GAME_CUSTOM);
							isShowMore = true;
						}
					}
				}
			}
		}
	}

	public void drawMenu(Graphics g) {
		if (isShowMore) {// 显示更多页面
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					// On this page cells 0, 3 and 4 are black and the rest white.
					if (j * 2 + i != 0 && j * 2 + i != 3 && j * 2 + i != 4) {
						g.setColor(0xffffff);
					} else {
						g.setColor(0x000000);
					}
					g.fillRect(screenW * i / 2, screenH * j / 3, screenW / 2,
							screenH / 3);
				}
			}
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					// The pressed cell is repainted grey over its base colour before its icon is
					// drawn.
					if (press == j * 2 + i) {
						g.setColor(0xcccccc);
						g.fillRect(screenW * i / 2, screenH * j / 3, screenW / 2,
								screenH / 3);
					}
					if (j * 2 + i == 0) {
						g.drawImage(frameImgs[14], screenW * i / 2 + screenW / 4,
								screenH * j / 3 + screenH / 6, Graphics.HCENTER
										| Graphics.VCENTER);
					} else if (j * 2 + i == 2) {
						// The music cell (2) shows two icons: its label at one eighth of the width
						// and the image for the current setting at three eighths.
						g.drawImage(frameImgs[j * 2 + 4 + i], screenW * i / 2
								+ screenW / 8, screenH * j / 3 + screenH / 6,
								Graphics.HCENTER | Graphics.VCENTER);
						g.drawImage(frameImgs[musicType + 10], screenW * i / 2
								+ screenW / 4 + screenW / 8, screenH * j / 3
								+ screenH / 6, Graphics.HCENTER
								| Graphics.VCENTER);
					} else if (j * 2 + i > 1) {
						g.drawImage(frameImgs[j * 2 + 4 + i], screenW * i / 2
								+ screenW / 4, screenH * j / 3 + screenH / 6,
								Graphics.HCENTER | Graphics.VCENTER);
					}
				}
			}
		} else {
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					// Main grid: cells 1, 2 and 5 are black and 0, 3 and 4 are white, forming a
					// checkerboard.
					if (j * 2 + i != 1 && j * 2 + i != 2 && j * 2 + i != 5) {
						g.setColor(0xffffff);
					} else {
						g.setColor(0x000000);
					}
					g.fillRect(screenW * i / 2, screenH * j / 3, screenW / 2,
							screenH / 3);
				}
			}
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					if (press == j * 2 + i) {
						g.setColor(0xcccccc);
						g.fillRect(screenW * i / 2, screenH * j / 3, screenW / 2,
								screenH / 3);
					}
					g.drawImage(frameImgs[j * 2 + i], screenW * i / 2
							+ screenW / 4, screenH * j / 3 + screenH / 6,
							Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}

	}

	// gameRun
	/** 初始化map */
	private void initMap() {
		// Clearing first leaves exactly one black tile per row once the loop is done.
		clearMap();
		for (int y = 0; y < mapH; y++) {
			int x;
			// The bottom row's black tile is fixed in column 0, where drawGameRun places the start
			// image.
			if (y == mapH - 1) {
				x = 0;
			} else {
				x = Tools.getRandomInt(mapW);
			}
			map[x][y] = 1;
			bBlockCol[y] = x;
		}
		// With 48 as the top row, rows 48 to 50 fill the top three slots, and the fourth slot,
		// below the map, is drawn as the green start band.
		startIndx = mapH - 3;
	}

	/** 初始化map数据为0 */
	private void clearMap() {
		for (int y = 0; y < mapH; y++) {
			for (int x = 0; x < mapW; x++) {
				map[x][y] = 0;
				flashTime[x][y] = 0;
			}
		}
	}

	/** 生成map数据 */
	private void flushMap() {
		// Saves rows 0 to 4, which are the rows on screen when flushMap runs at startIndx 1,
		// together with their tap and animation state.
		int[][] mapBuff = new int[mapW][5];
		int[][] flash = new int[mapW][5];
		int col = 0;
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < mapW; x++) {
				mapBuff[x][y] = map[x][y];
				flash[x][y] = flashTime[x][y];
			}
		}
		clearMap();
		// Row r of the saved five becomes row r + 46, and startIndx moves from 1 to 47 below, so
		// the picture on screen does not change.
		for (int y = 0; y < mapH; y++) {// 前五行移到末尾，其余行随机生成
			if (y >= mapH - 5) {
				for (int x = 0; x < mapW; x++) {
					map[x][y] = mapBuff[x][y - (mapH - 5)];
					flashTime[x][y] = flash[x][y - (mapH - 5)];
					// col ends as the column of the last tile in the row that is black, tapped or
					// animating; a row holding only codes 0 and 4 keeps the previous col.
					if (map[x][y] != 0 && map[x][y] != 4) {
						col = x;
					}
				}
			} else {
				col = Tools.getRandomInt(mapW);
				map[col][y] = 1;
			}
			// Each random row gets one black tile, and its column is recorded for the hit tests.
			bBlockCol[y] = col;
		}
		// 47 is the old startIndx of 1 shifted by the same 46 rows.
		startIndx = mapH - 4;
	}

	public void initGameRun() {
		// Game images: 0 is the start prompt, 1 to 5 hold one title per mode, 6 to 8 are the
		// result buttons, and 9 to 11 are result-screen images.
		frameImgs = new Image[12];
		for (int i = 0; i < frameImgs.length; i++) {
			frameImgs[i] = Tools.loadImage(LanguageType, "game_img" + i);
			frameImgs[i] = this.createScaleImage(frameImgs[i]);
		}
		nums = new Image[5][];
		int len;
		for (int i = 0; i < nums.length; i++) {
			// Sets 1 and 2 have 12 images, while sets 0, 3 and 4 have 14.
			if (i == 1 || i == 2) {
				len = 12;
			} else {
				len = 14;
			}
			nums[i] = new Image[len];
			for (int j = 0; j < nums[i].length; j++) {
				// Set 4 is built from set 0, so set 0 has to be loaded first, which the loop order
				// ensures.
				if (i == 4) {
					nums[i][j] = this.createScaleImage(nums[0][j], 0.4f);
				} else {
					nums[i][j] = Tools.load("numImg/", "num" + i + "_" + j);
					nums[i][j] = this.createScaleImage(nums[i][j]);
				}
			}
		}
		buttons = new CLMenuItem[3];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = CLMenuItem.initWithImg(frameImgs[i + 6],
					frameImgs[i + 6]);
			// The three buttons sit at a quarter, a half and three quarters of the width, seven
			// eighths of the way down.
			buttons[i].setPosition(screenW * (i + 1) / 4, screenH * 7 / 8);
		}
		// These resets clear the previous run, since the result screen's restart button calls this
		// method directly without going through setState.
		isShowGrade = false;
		timeTemp = 0L;
		pointNum = 0;
		relayStartNum = 0;
		moveDist = 0;
		moveSpeed = 0;
		if (gamePlays == GP_classic) {
			musicKind = Tools.getRandomInt(4);
		} else {
			musicKind = Tools.getRandomInt(4, musicTable.length);
		}
		// Zen is then forced to table 14, the last of the fifteen tables.
		if (gamePlays == GP_buddhistic) {
			musicKind = 14;
		}
		// Starts at -1 so that the first counted tap advances to note 0.
		SoundIndx = -1;
		initMap();

	}

	public void exitGameRun() {
	}

	public void doGameRun() {
		// The result screen freezes scrolling, clocks and end checks.
		if (!isShowGrade) {
			switch (gamePlays) {
			case GP_classic:// 经典模式（计时，黑块逐行滚动）
				if (timeTemp != 0) {// 点击时计时器开始计时
					curTime = System.currentTimeMillis() - timeTemp;
				}
				// Example at 1280 height and fps 25: a tap sets moveSpeed to 320*25/3 = 2666, so
				// each frame adds 2666/25 = 106 pixels, and the row changes on the fourth frame,
				// at 424.
				moveDist += moveSpeed / fps;
				if (moveDist >= tileH) {// 行转换
					moveDist = 0;
					// Stopping after each row makes classic, zen and relay move exactly one row
					// per counted tap.
					moveSpeed = 0;
					startIndx--;
				}
				break;
			case GP_fast:// 极速模式（计时，黑块加速滚动）
				// Fast mode adds only a running clock; with no break it falls through into the
				// arcade scrolling below.
				if (timeTemp != 0) {// 点击时计时器开始计时
					curTime = System.currentTimeMillis() - timeTemp;
				}
			case GP_Arcade:// 街机模式（黑块加速滚动）
				// Arcade starts at moveSpeed 800, which is 32 pixels a frame at fps 25, and the
				// speed carries over between rows.
				moveDist += moveSpeed / fps;
				if (moveDist >= tileH) {// 行转换
					moveDist = 0;
					// Speed grows by 2 per row until a single frame moves a fifth of a tile, which
					// is 64 pixels at tileH 320.
					if ((moveSpeed / fps) < (tileH / 5)) {
						moveSpeed += 2;
					}
					startIndx--;
					// Row startIndx + 4 is the bottom row that has just scrolled off; requiring
					// startIndx below 47 also keeps that index at or under row 50.
					if (startIndx < mapH - 4) {
						if (map[bBlockCol[startIndx + 4]][startIndx + 4] == 1) {// 黑块移出屏幕未被点击，游戏结束
							HTAd.showAd(HTConfig.AD_INDEX_GAME_PASSLEVEL);
							isShowGrade = true;
							isSuccess = false;
							if (gamePlays == GP_Arcade) {// 积分量
								if (pointNum > maxScore[gamePlays]) {
									maxScore[gamePlays] = pointNum;
								}
							} else {
								// Fast records speed in thousandths of taps per second: 20 taps in
								// 5000 ms gives 20*1000000/5000 = 4000, shown as 4.0/s.
								if ((pointNum * 1000000 / curTime) > maxScore[gamePlays]) {
									maxScore[gamePlays] = (int) (pointNum * 1000000 / curTime);
								}
							}
						}
					}
					// When the view nears the top of the board, rows are recycled so the scroll
					// never runs out. This comes after the check, as the recycle drops that row.
					if (startIndx == 1) {
						flushMap();
					}
				}
				break;
			case GP_buddhistic:// 禅（30秒倒计时，黑块逐行滚动）
				if (timeTemp != 0L) {
					// Remaining time of a 30 second countdown that starts at the first tap: 12
					// seconds after that tap, curTime is 18000.
					curTime = timeTemp - System.currentTimeMillis() + 30000L;
					if (curTime <= 0) {
						HTAd.showAd(HTConfig.AD_INDEX_GAME_PASSLEVEL);
						isShowGrade = true;
						isSuccess = true;
						if (pointNum > maxScore[gamePlays]) {
							maxScore[gamePlays] = pointNum;
						}
					}
				}
				moveDist += moveSpeed / fps;
				if (moveDist >= tileH) {// 行转换
					moveDist = 0;
					moveSpeed = 0;
					startIndx--;
				}
				break;
			case GP_relay:// 接力模式（黑块逐行滚动）
				moveDist += moveSpeed / fps;
				if (moveDist >= tileH) {// 行转换
					moveDist = 0;
					moveSpeed = 0;
					startIndx--;
				}
				if (showTimeNum > 0) {
					showTimeNum--;
				}
				if (timeTemp != 0L) {
					// Each relay window lasts 10 seconds from timeTemp.
					curTime = timeTemp - System.currentTimeMillis() + 10000L;
					if (curTime <= 0) {
						// 45 counted taps (mapH - 6) within the window open a new window with a
						// fresh 10 seconds and the banner; fewer taps end the run, which is still
						// marked as a success.
						if (pointNum - relayStartNum >= mapH - 6) {
							relayStartNum = pointNum;
							timeTemp = System.currentTimeMillis();
							curTime = 10000L;
							showTimeNum = 10;
						} else {
							HTAd.showAd(HTConfig.AD_INDEX_GAME_PASSLEVEL);
							isShowGrade = true;
							isSuccess = true;
							if (pointNum > maxScore[gamePlays]) {
								maxScore[gamePlays] = pointNum;
							}
						}
					}
				}
				break;
			}
			// Covers one row above the drawn window and two rows below it, so tiles that have just
			// scrolled off still finish their animation.
			for (int y = startIndx - 1; y < startIndx + 4 + 2; y++) {
				if (y >= 0 && y < mapH) {
					for (int x = 0; x < mapW; x++) {
						switch (map[x][y]) {
						case 3:// 慢慢缩小
							// From the starting inset tileW/9 = 20 at tileW 180, steps of 180/45 =
							// 4 turn the tile grey after 5 frames.
							flashTime[x][y] -= tileW / 45;
							if (flashTime[x][y] <= 0) {
								map[x][y] = 2;
							}
							break;
						case 4:// 闪动显示，表示无效点，结束游戏
							flashTime[x][y]++;
							// A wrong tap flashes for five frames before the result screen
							// appears; drawMap alternates red and white on the parity of this
							// counter.
							if (flashTime[x][y] == 5) {
								HTAd.showAd(HTConfig.AD_INDEX_GAME_PASSLEVEL);
								isShowGrade = true;
								isSuccess = false;
								// Classic records only finish times, so a failed classic run saves
								// nothing.
								if (gamePlays == GP_fast) {
									if (pointNum * 1000000 / curTime > maxScore[gamePlays]) {
										maxScore[gamePlays] = (int) (pointNum
												* 1000000 / curTime);
									}
								} else if (gamePlays != GP_classic
										&& pointNum > maxScore[gamePlays]) {
									maxScore[gamePlays] = pointNum;
								}
							}
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * Returns whether pointerPressed should play the click sound; on the board only the start tap
	 * returns true.
	 */
	private boolean gamePressed(int px, int py) {
		boolean isPointButton = true;
		if (isShowGrade) {
			// On the result screen, only a hit on one of the three buttons counts.
			int c = CLMenuItem.pointPressed(buttons, px, py);
			if (c == -1) {
				isPointButton = false;
			}
		} else {
			boolean isPlaySound = false;
			// Screen slot of the tap: moveDist is taken off first, and a tap above the shifted
			// first row becomes slot -1, the row above startIndx.
			int x = px / tileW;
			int y = (py - moveDist) / tileH;
			if (py - moveDist < 0) {
				y = -1;
			}
			// Before the first tap, the only valid target is the start tile in slot 2 (row 50,
			// column 0); hitting it keeps the return value true, so it clicks.
			if (startIndx == mapH - 3 && moveSpeed == 0) {// 新游戏开始
				if (y == 2 && x == bBlockCol[startIndx + y]) {
					map[x][startIndx + y] = 2;
					if (gamePlays == GP_Arcade || gamePlays == GP_fast) {
						// Arcade and fast scroll on their own from this point; fast starts its
						// clock now, and arcade uses no clock at all.
						moveSpeed = 800;
						if (gamePlays == GP_fast) {// 极速模式
							timeTemp = System.currentTimeMillis();
						}
					} else {
						// The other modes scroll one row at a quarter tile per frame and start
						// their clock at this tap.
						moveSpeed = tileH * fps / 4;
						timeTemp = System.currentTimeMillis();
					}

				} else {
					isPointButton = false;
				}
			} else if (startIndx + y <= mapH - 1 && startIndx + y >= 0) {
				if (map[x][startIndx + y] == 0) {// 点到白块
					// Marks the wrong tap; doGameRun ends the run five frames later.
					map[x][startIndx + y] = 4;
					if (musicType > 0) {
						MusicSound.playSound(MusicSound.Sound_error);
					}
				} else {
					if (gamePlays == GP_Arcade || gamePlays == GP_fast) {// 街机、极速模式
						// In the scrolling modes, the tile counts only if the tile below it, in
						// row + 1, was already tapped (2 or 3). This forces bottom-up order. The
						// last row has none below it once the board has recycled: the row that was
						// there has left the screen, tapped, or the game would have ended.
						if (x == bBlockCol[startIndx + y]
								&& map[x][startIndx + y] == 1
								&& (startIndx + y == mapH - 1
										|| map[bBlockCol[startIndx + y + 1]][startIndx
										+ y + 1] == 2 || map[bBlockCol[startIndx
										+ y + 1]][startIndx + y + 1] == 3)) {
							// A counted tap: over the next frames the tile animates from black to
							// grey.
							map[x][startIndx + y] = 3;
							flashTime[x][startIndx + y] = tileW / 9;
							pointNum++;
							SoundIndx++;
							// After the last note a new table is picked and SoundIndx is set to
							// -5, so this tap and the next four play no note, and the sixth tap
							// starts the new table at note 0.
							if (SoundIndx > musicTable[musicKind].length - 1) {
								musicKind = Tools
										.getRandomInt(musicTable.length);
								SoundIndx = -5;
							}
							isPlaySound = true;
						}
					} else {
						// These modes accept only the black tile in slot 2, the third row from the
						// top, and each accepted tap scrolls the board by one row.
						if (y == 2 && x == bBlockCol[startIndx + y]) {
							map[x][startIndx + y] = 3;
							flashTime[x][startIndx + y] = tileW / 9;
							moveSpeed = tileH * fps / 3;
							pointNum++;
							SoundIndx++;
							if (SoundIndx > musicTable[musicKind].length - 1) {
								musicKind = Tools
										.getRandomInt(musicTable.length);
								SoundIndx = -5;
							}
							isPlaySound = true;
							if (gamePlays == GP_classic) {// 经典模式结束游戏
								// The 50th counted tap lands on row 0, the last row above the
								// start row, and finishes the run; the lowest time is kept as the
								// record.
								if (pointNum == mapH - 1) {
									HTAd.showAd(HTConfig.AD_INDEX_GAME_PASSLEVEL);
									isShowGrade = true;
									isSuccess = true;
									if (curTime < maxScore[gamePlays]) {// 积分量
										maxScore[gamePlays] = (int) curTime;
									}
								}
							} else {
								// Zen and relay recycle the board at the top, as arcade does, so
								// their runs are not limited to 51 rows.
								if (startIndx == 1) {
									flushMap();
								}
							}
						}
					}
					if (isPlaySound && SoundIndx >= 0) {
						// A note value of 0 is a rest: the tap still counts but plays nothing.
						if (musicTable[musicKind][SoundIndx] != 0) {
							if (musicType == 1) {
								MusicSound.playSound(MusicSound.Sound_button);
							}
							if (musicType == 2) {
								MusicSound.playSound(musicTable[musicKind][SoundIndx]);
							}
							if (musicType == 3) {
								// Setting 3 plays a random sound drawn from the range passed to
								// Tools.getRandomInt.
								int id = Tools.getRandomInt(11, 28);
								MusicSound.playSound(id);
							}
						}
					}
				}
				// Board taps never trigger the click in pointerPressed; their own sounds are
				// played above.
				isPointButton = false;
			} else {
				isPointButton = false;
			}
		}
		return isPointButton;
	}

	private void gameReleased(int px, int py) {
		if (isShowGrade) {
			int buttonId = CLMenuItem.pointReleased(buttons, px, py);
			// Result buttons act on release: id 1 returns to the menu, and id 2 restarts the same
			// mode.
			switch (buttonId) {
			case 1:
				this.setState(GST_MENU);
				break;
			case 2:
				this.initGameRun();
				break;
			}
		}
	}

	public void drawGameRun(Graphics g) {
		if (!isShowGrade) {
			drawMap(g);
			// Draws grid lines over the visible rows; rows above -1 appear only after classic has
			// run past row 0.
			for (int i = startIndx - 1; i < startIndx + 4; i++) {
				if (i >= -1) {
					for (int j = 0; j < mapW; j++) {
						g.setColor(0xcccccc);
						g.drawRect(tileW * j, (i - startIndx) * tileH + moveDist,
								tileW, tileH);
					}
					// Before the first row change, the start image sits on the start tile in slot
					// 2, and the slot below the map is green.
					if (startIndx == mapH - 3) {
						g.drawImage(frameImgs[0], tileW / 2, tileH * 2 + tileH
								/ 2 + moveDist, Graphics.HCENTER
								| Graphics.VCENTER);
						g.setColor(0x00ff00);
						g.fillRect(0, tileH * 3 + moveDist, screenW, tileH);
					}
				} else {
					g.setColor(0x00ff00);
					// Green fill from the top of the screen, (-i-1)*tileH tall, which is one tile
					// for i = -2.
					g.fillRect(0, 0, screenW, (-i - 1) * tileH);
				}
			}
			// -----------------绘制文字信息------------------
			switch (gamePlays) {
			case GP_classic:
				// Before the start tap, each mode's readout shows a fixed starting value.
				if (timeTemp == 0) {
					Tools.drawImageNumber(g, nums[1],
							"0.000”" , new int[] {
									2, screenW / 2 - 100, screenH / 20 - 20,
									200, 40 }, 0, 12);
				} else {

					// Seconds, a point, then the milliseconds formatted by Tools.formatString:
					// 12345 ms gives 12 and 345.
					Tools.drawImageNumber(g, nums[1],
							(curTime / 1000L) + "." + Tools.formatString((int) (curTime % 1000), 10, 3, '0')
									+ "”", new int[] { 2, screenW / 2 - 100,
									screenH / 20 - 20, 200, 40 }, 0, 12);// 时钟

				}
				break;
			case GP_Arcade:
				Tools.drawImageNumber(g, nums[2], pointNum + "", new int[] { 2,
						screenW / 2 - 100, screenH / 20 - 20, 200, 40 }, 0, 12);
				break;
			case GP_fast:
				if (timeTemp == 0) {
					Tools.drawImageNumber(g, nums[3],
							"0.00/s", new int[] {
									2, screenW / 2 - 100, screenH / 20 - 20,
									200, 40 }, 0, 13);
				} else {
					// The same thousandths-per-second value as the record: 4000 is shown as 4.0/s.
					long speed = pointNum * 1000000 / curTime;
					String speedStr = speed / 1000.0 + "/s";
					if (speed == 0) {
						Tools.drawImageNumber(g, nums[3],
								"0.00/s", new int[] {
										2, screenW / 2 - 100, screenH / 20 - 20,
										200, 40 }, 0, 13);
					} else {
						Tools.drawImageNumber(g, nums[3],
								speedStr, new int[] { 2, screenW / 2 - 100,
										screenH / 20 - 20, 200, 40 }, 0, 13);
					}
				}
				break;
			case GP_buddhistic:
				if (timeTemp == 0) {
					Tools.drawImageNumber(g, nums[1],
							"30.000”" , new int[] {
									2, screenW / 2 - 100, screenH / 20 - 20,
									200, 40 }, 0, 12);
				} else {
					Tools.drawImageNumber(g, nums[1],
							(curTime / 1000L) + "." + Tools.formatString((int) (curTime % 1000), 10, 3, '0')
									+ "”", new int[] { 2, screenW / 2 - 100,
									screenH / 20 - 20, 200, 40 }, 0, 12);// 时钟
				}
				break;
			case GP_relay:
				g.setColor(0x00ff00);
				// The bar fills toward 45 taps of the window and resets every 45.
				g.fillRect(0, 0, ((pointNum - relayStartNum) % (mapH - 6)) * screenW / (mapH - 6), 5);
				if (timeTemp == 0) {
					Tools.drawImageNumber(g, nums[2],
							"10.000”" , new int[] { 2,
									screenW / 2 - 100, screenH / 20 - 20, 200,
									40 }, 0, 12);
				} else {
					Tools.drawImageNumber(g, nums[2],
							(curTime / 1000) + "." + Tools.formatString((int) (curTime % 1000), 10, 3, '0') + "”", new int[] { 2,
									screenW / 2 - 100, screenH / 20 - 20, 200,
									40 }, 0, 12);// 时钟

				}
				// After a new relay window opens, the 10-second banner slides up over ten frames:
				// at 1280 height it starts 53 pixels below screenH/8 and ends there.
				if (showTimeNum > 0) {
					Tools.drawImageNumber(g, nums[1],
							"10.000”" , new int[] { 2,
									screenW / 2 - 100, screenH / 8 + showTimeNum * screenH
										/ 240 - 20, 200,
									40 }, 0, 12);
				}
				break;
			}
		} else {
			this.drawGrade(g);
		}
	}

	/**
	 * Shows the mode's score, then either the stored best with frameImgs[11] or frameImgs[10] when
	 * this run matched or set the best, then the mode title and the three buttons.
	 */
	private void drawGrade(Graphics g) {
		if (isSuccess) {
			g.setColor(0x00ff00);
		} else {
			// Failed runs are tinted by mode, 0xff00 combined with 0x0f shifted by the mode
			// number, for example 0xff0f in classic and 0xff1e in arcade.
			g.setColor(0xff00 | (0x0f << gamePlays));
		}
		g.fillRect(0, 0, screenW, screenH);
		switch (gamePlays) {
		case GP_classic:
			if (isSuccess) {// 成功
				Tools.drawImageNumber(g, nums[0],
						(curTime / 1000L) + "." + Tools.formatString((int) (curTime % 1000), 10, 3, '0')
								+ "”", new int[] { 2, screenW / 2 - 100,
								screenH / 2 - frameImgs[11].getHeight()
										- nums[0][0].getHeight() - 20, 200, 40 }, 0, 12);
				// maxScore was updated when the run ended, so curTime equals it when this run set
				// the record and is higher than it otherwise.
				if (curTime > maxScore[gamePlays]) {
					g.drawImage(frameImgs[11], screenW / 2 - nums[4][0].getWidth(), screenH / 2, Graphics.VCENTER
							| Graphics.RIGHT);
					Tools.drawImageNumber(g, nums[4],
							(maxScore[gamePlays] / 1000) + "." + Tools.formatString(maxScore[gamePlays] % 1000, 10, 3, '0')
									+ "”", new int[] { 1, screenW / 2,
									screenH / 2 - 20, 200, 40 }, 0, 12);
				}else{
					g.drawImage(frameImgs[10], screenW / 2, screenH / 2,
							Graphics.HCENTER | Graphics.VCENTER);
				}
			} else {// 失败
				g.drawImage(frameImgs[9], screenW / 2, screenH / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		case GP_fast:
			long speed = pointNum * 1000000 / curTime;
			String speedStr = speed / 1000.0 + "/s";
			Tools.drawImageNumber(g, nums[0],
					speedStr , new int[] {
							2, screenW / 2 - 100,
							screenH / 2 - frameImgs[11].getHeight()
									- nums[0][0].getHeight() - 20, 200, 40 }, 0, 13);
			// The same rule as classic in the opposite direction: a run at least as fast as the
			// record shows frameImgs[10].
			if (speed < maxScore[gamePlays]) {
				g.drawImage(frameImgs[11], screenW / 2 - nums[4][0].getWidth(), screenH / 2,
						Graphics.VCENTER | Graphics.RIGHT);
				speedStr = (maxScore[gamePlays]) / 1000.0 + "/s";
				Tools.drawImageNumber(g, nums[4],
						speedStr , new int[] { 1,
								screenW / 2, screenH / 2 - 20, 200, 40 }, 0, 13);
			}else{
				g.drawImage(frameImgs[10], screenW / 2, screenH / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		case GP_Arcade:
		case GP_buddhistic:
		case GP_relay:
			Tools.drawImageNumber(g, nums[0],
					pointNum + "" , new int[] {
							2, screenW / 2 - 100,
							screenH / 2 - frameImgs[11].getHeight() - nums[0][0].getHeight()
									- 20, 200, 40 }, 0, 12);
			// Tap counts: fewer taps than the record shows the record, otherwise frameImgs[10] is
			// shown.
			if (pointNum < maxScore[gamePlays]) {
				g.drawImage(frameImgs[11], screenW / 2 - nums[4][0].getWidth(), screenH / 2,
						Graphics.VCENTER | Graphics.RIGHT);
				Tools.drawImageNumber(g, nums[4],
						maxScore[gamePlays] + "", new int[] { 1,
								screenW / 2, screenH / 2 - 20, 200, 40 }, 0, 12);
			}else{
				g.drawImage(frameImgs[10], screenW / 2, screenH / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		}
		
		// frameImgs 1 to 5 hold one title per mode, indexed by gamePlays.
		g.drawImage(frameImgs[1 + gamePlays], screenW / 2, screenH / 8, Graphics.HCENTER
				| Graphics.VCENTER);
		CLMenuItem.paint(g, buttons);
	}

	/**
	 * 绘制当前可见的地图块
	 * */
	private void drawMap(Graphics g) {
		int i, j;
		// Only rows startIndx - 1 to startIndx + 3 are drawn, and negative rows are skipped; row i
		// sits at (i - startIndx)*tileH + moveDist, so row startIndx - 1 slides in from above
		// while the board scrolls.
		for (i = startIndx - 1; i < startIndx + 4; i++) {
			if (i >= 0 && i <= mapH - 1) {
				for (j = 0; j < mapW; j++) {
					switch (map[j][i]) {
					case 0:// 白 未显示的块
					case 4:// 闪动的无效点击块
						g.setColor(0xffffff);
						break;
					case 1:// 黑 黑块
					case 3:// 黑 显示手机点击点（为缩小状态）
						g.setColor(0x000000);
						break;
					case 2:// 灰 已经点击的块
						g.setColor(0xcccccc);
						break;
					}
					g.fillRect(tileW * j, (i - startIndx) * tileH + moveDist,
							tileW, tileH);
				}
			}
		}
		// A second pass paints effects over the base colours: the grey inset of code 3 grows as
		// flashTime falls, and code 4 alternates red and white.
		for (i = startIndx - 1; i < startIndx + 4; i++) {
			if (i >= 0 && i <= mapH - 1) {
				for (j = 0; j < mapW; j++) {
					switch (map[j][i]) {
					case 3:// 慢慢缩小
						g.setColor(0xcccccc);
						g.fillRect(tileW * j + flashTime[j][i],
								(i - startIndx) * tileH + flashTime[j][i]
										+ moveDist, tileW - flashTime[j][i]
										* 2, tileH - flashTime[j][i] * 2);
						break;
					case 4:// 闪动显示，表示无效点，结束游戏
						if (flashTime[j][i] % 2 == 0) {
							g.setColor(0xff0000);
						} else {
							g.setColor(0xffffff);
						}
						g.fillRect(tileW * j, (i - startIndx) * tileH + moveDist,
								tileW, tileH);
						break;
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int mPointCount = event.getPointerCount();
		int act = event.getActionMasked();
		// coordinateX and coordinateY are scaled by screenW/screenWidth, while the handlers below
		// receive the raw pointer positions.
		coordinateX = (int) (event.getX() * screenW / screenWidth);
		coordinateY = (int) (event.getY() * screenH / screenHeight);
		// A move reaches the handlers once per finger; a press or release only for the finger
		// that made it, the first or another one.
		for (int i = 0; i < mPointCount; i++) {
			int x = (int) event.getX(i);
			int y = (int) event.getY(i);
			switch (act) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				if (i == event.getActionIndex()) {
					pointerPressed(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (i == event.getActionIndex()) {
					pointerReleased(x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				pointerMove(x, y);
				break;
			}
		}
		return true;
	}

	public void pointerPressed(int px, int py) {
		// While paused, a press only resumes the game (for PS_HIDE) and is not passed on to it.
		if (pauseST != PS_NONE) {// 暂停操作
			if (pauseST == PS_HIDE) {
				this.outPause();
			}
			return;
		}
		boolean isPointButton = false;
		switch (curState) {
		case GST_MENU:
			isPointButton = this.menuPressed(px, py);
			break;
		case GST_GAMERUN:
			isPointButton = this.gamePressed(px, py);
			break;
		}
		// The click needs sound to be on and a press that hit something.
		if (musicType > 0 && isPointButton) {
			MusicSound.playSound(MusicSound.Sound_button);
		}
	}

	public void pointerReleased(int px, int py) {
		switch (curState) {
		case GST_MENU:
			this.menuReleased(px, py);
			break;
		case GST_GAMERUN:
			this.gameReleased(px, py);
			break;
		}
		// Clears the highlight, so the next release needs a press of its own.
		press = -1;

	}

	/**
	 * 设置游戏状态
	 */
	public void setState(int State) {
		// gameStateTime restarts at 0 on every state change.
		gameStateTime = 0;
		preState = curState;
		// The exit hook of the state being left runs first, then images are dropped, and the new
		// state's init loads its own, so no state draws with another state's images.
		switch (preState) {
		case GST_LOGO:
			this.exitLogo();
			break;
		case GST_MENU:
			this.exitMenu();
			break;
		case GST_GAMERUN:
			this.exitGameRun();
			break;
		}
		this.releaseImgs();
		curState = State;
		switch (curState) {
		case GST_LOGO:
			this.initLogo();
			break;
		case GST_MENU:
			this.initMenu();
			break;
		case GST_GAMERUN:
			this.initGameRun();
			break;
		}
	}

	private void releaseImgs() {
		frameImgs = null;
		if (buttons != null)
			CLMenuItem.Release(buttons);
	}

	/**
	 * Runs the state's logic first and draws only if that logic did not switch state, since
	 * setState has just replaced frameImgs; an exception is printed so the loop keeps going.
	 */
	protected void paint(Graphics g) {
		gameStateTime++;
		try {
			if (pauseST != PS_NONE) {// 暂停操作
				if (pauseST == PS_HIDE) {
					this.drawTapToContinue(g, screenW, screenH);
				}
				return;
			}
			switch (curState) {
			case GST_LOGO:
				this.doLogo();
				if (curState == GST_LOGO) {
					this.drawLogo(g);
				}
				break;
			case GST_MENU:
				this.doMenu();
				if (curState == GST_MENU) {
					this.drawMenu(g);
				}
				break;
			case GST_GAMERUN:
				this.doGameRun();
				if (curState == GST_GAMERUN) {
					this.drawGameRun(g);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		while (isRunning) {
			repaint();
			try {
				// 正常游戏中绘制速度
				Thread.sleep(fps);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Reached only after isRunning turns false; drops the buffer and closes the app.
		if (!isRunning) {
			this.releaseBuffer();
			BWMIDlet.midlet.destroyApp(true);
		}
	}

	private Image imgBuffer;
	private Graphics bg;

	/**
	 * Off-screen buffer at the display size, with its clip set to cover all of it.
	 */
	private void createBuffer() {
		imgBuffer = Image.createImage(screenW, screenH);
		bg = imgBuffer.getGraphics();
		bg.setColor(0x000000);
		bg.setClip(0, 0, screenW, screenH);
	}

	private void releaseBuffer() {
		bg = null;
		imgBuffer = null;
	}

	private void drawBufferToScreen(Graphics g) {
		// At exactly 720x1280 the buffer is drawn as it is; otherwise it is scaled by display
		// width/720 and height/1280.
		if (screenWidth == 720 && screenHeight == 1280) {
			g.drawImage(imgBuffer, 0, 0, 0);
		} else {
			float scaleWidth = (float) screenWidth / 720;// 缩放
			float scaleHeight = (float) screenHeight / 1280;// 缩放
			Matrix matrix = new Matrix();
			matrix.setScale(scaleWidth, scaleHeight);
			Image drawImg = new Image();
			drawImg.bitmap = Bitmap.createBitmap(imgBuffer.bitmap, 0, 0, screenW,
					screenH, matrix, true);
			g.drawImage(drawImg, 0, 0, 0);
		}
	}

	/**
	 * 缩放
	 */
	public Image createScaleImage(Image img, float zoom) {
		// Scales by one factor in both directions; initGameRun uses it to build the smaller digit
		// set.
		Image drawImg = new Image();
		drawImg.bitmap = Image.createScaleImage(img.bitmap, zoom,
				0.0f);
		// The stored width and height come from the scaled bitmap, so layout code that asks the
		// Image gets the new size.
		drawImg.setWidth(drawImg.bitmap.getWidth());
		drawImg.setHeight(drawImg.bitmap.getHeight());
		return drawImg;
	}

	/**
	 * 缩放
	 */
	public Image createScaleImage(Image img) {
		// Scale from the 720x1280 layout to the display: a 1080x1920 screen gives 1.5 in both
		// directions.
		float scaleW = (float) screenWidth / 720;// 缩放
		float scaleH = (float) screenHeight / 1280;// 缩放
		Matrix matrix = new Matrix();
		matrix.setScale(scaleW, scaleH);
		Image drawImg = new Image();
		drawImg.bitmap = Bitmap.createBitmap(img.bitmap, 0, 0,
				img.getWidth(), img.getHeight(), matrix, true);
		drawImg.setWidth(drawImg.bitmap.getWidth());
		drawImg.setHeight(drawImg.bitmap.getHeight());
		return drawImg;
	}

	/**
	 * 绘制暂停后的继续提示
	 */
	public void drawTapToContinue(Graphics g, int w, int h) {
		// Covers the whole area with colour 0xa0000000, then centres the prompt at half the width
		// and height.
		Tools.fillPolygon(g, 0, 0, w, h, 0xa0000000);
		g.setFont(dConfig.F_LARGE);
		g.setColor(0xffffff);
		g.drawString("点击屏幕继续游戏", w >> 1, h >> 1, Graphics.BASELINE
				| Graphics.HCENTER);
	}

	/**
	 * The store holds record 1: musicType followed by one int per maxScore entry, 24 bytes in all.
	 */
	public final static String Game_RMS = "bcbk_data";

	public void readRMS() {// 游戏读取数据
		RecordStore rs = null;
		try {
			// Opening without create fails when the store does not exist; rs then stays null and
			// the defaults stand.
			rs = RecordStore.openRecordStore(Game_RMS, false);
		} catch (Exception e) {
		}
		try {
			if (rs != null) {
				byte rsBuff[] = rs.getRecord(1);
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(rsBuff));// 打开一个数据流
				// Reads in the same order that saveRMS writes.
				musicType = dis.readInt();
				for (int i = 0; i < maxScore.length; i++) {
					maxScore[i] = dis.readInt();
				}
				dis.close();
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveRMS() {// 游戏保存数据
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(Game_RMS, false);
		} catch (Exception e) {
		}
		try {
			if (rs == null) {
				// A new store gets a one-byte placeholder as its first record, id 1, so
				// setRecord(1, ...) below has a record to replace.
				rs = RecordStore.openRecordStore(Game_RMS, true);
				byte[] rsBuff = new byte[1];
				rs.addRecord(rsBuff, 0, rsBuff.length);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);// 打开一个数据流
			try {
				dos.writeInt(musicType);
				for (int i = 0; i < maxScore.length; i++) {
					dos.writeInt(maxScore[i]);
				}
			} catch (Exception e) {
			}

			dos.close();
			byte[] sav = baos.toByteArray();
			// Replaces record 1 with the full 24-byte snapshot each time.
			rs.setRecord(1, sav, 0, sav.length);

			rs.closeRecordStore();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
