/*
 * Plays each of the five modes through a test Player and reads the outcome from the game's private
 * fields by reflection and from the rendered bitmap. The bitmap is checked by colours at fixed
 * points or by comparing an asset with the screen region it should cover. Time is simulated by
 * subtracting from timeTemp, which makes the game's clock read that many milliseconds more without
 * waiting. Coordinates are in the 720 by 1280 pixels of the configured 360 by 640 dp xhdpi screen.
 */
package com.cyvilia.blackwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;

import com.cl.game.CGame;
import com.cl.game.MusicSound;

import java.io.InputStream;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The five modes played from the menu, the grade screen, the tap sounds
 * and the images by language.
 */
@RunWith(MidletTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayTest {
	/**
	 * Opaque ARGB values as Bitmap.getPixel returns them.
	 */
	static final int BLACK = 0xff000000, BEST_IMAGE = 0xff263238, NEW_RECORD = 0xffffd600, RED = 0xffff0000;

	int best(Player p, int mode) {
		int[] maxScore = ReflectionHelpers.getField(p.game, "maxScore");
		return maxScore[mode];
	}

	boolean success(Player p) {
		return (Boolean) ReflectionHelpers.getField(p.game, "isSuccess");
	}

	/** Plays taps counted taps after the starting one, waiting for each row to scroll. */
	void tapRows(Player p, int taps) {
		for (int i = 0; i < taps; i++) {
			p.tapNext();
			p.frames(4);
		}
	}

	/** The starting tap, the clock then run slower by that many milliseconds, and taps more. */
	void play(Player p, long slower, int taps) {
		p.tapNext();
		p.frames(4);
		// Applied after the starting tap, so only the counted part of the run is slowed.
		p.game.timeTemp -= slower;
		tapRows(p, taps);
	}

	static boolean shows(Bitmap screen, int color) {
		int[] pixels = new int[screen.getWidth() * screen.getHeight()];
		screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		// Exact match only: blended edge pixels of another colour do not count.
		return Arrays.stream(pixels).anyMatch(pixel -> pixel == color);
	}

	@Test
	public void classicEndsOnTheFiftiethCountedTapAndALowerTimeBecomesTheBest() throws Exception {
		Player p = new Player().start(CGame.GP_classic);
		assertEquals(0L, p.game.timeTemp);
		// After 49 counted taps and 20 s more the run is still going. The 50th tap ends it with
		// curTime at least 20000, which becomes the best as the first time recorded.
		play(p, 20000, 49);
		assertFalse(p.graded());
		tapRows(p, 1);
		assertTrue(p.graded() && success(p));
		assertTrue(p.game.curTime >= 20000);
		assertEquals(p.game.curTime, best(p, CGame.GP_classic));
		// Overwriting curTime before drawing checks that the milliseconds are drawn as three
		// digits: 0 at x 330 and 7 at x 450.
		p.game.curTime = 20007;
		Bitmap screen = p.frame();
		assertTrue("20.007” keeps its zeros", shows(p, screen, "numImg/num0_0.png", 330, 445)
				&& shows(p, screen, "numImg/num0_7.png", 450, 445));

		p.tap(540, 1120); // retry
		// A retry without slowing is faster and replaces the best. The third run, 30 s slower,
		// leaves the best alone.
		play(p, 0, 50);
		long faster = p.game.curTime;
		assertEquals(faster, best(p, CGame.GP_classic));
		p.tap(540, 1120);
		play(p, 30000, 50);
		assertEquals("a slower time is not the best", faster, best(p, CGame.GP_classic));
	}

	@Test
	public void arcadeScoresEachTileTappedBottomUpAndEndsOnAMissedTile() {
		Player p = new Player().start(CGame.GP_Arcade);
		p.tapNext();
		p.frame();
		int[] col = ReflectionHelpers.getField(p.game, "bBlockCol");
		int row = p.nextRow();
		p.tapRow(row - 1, col[row - 1]);
		// map is indexed column first, then row; 1 means the tile is still there.
		assertEquals("a tile above an untapped one is not taken", 1, p.game.map[col[row - 1]][row - 1]);
		for (int i = 0; i < 3; i++) {
			p.tapNext();
			p.frame();
		}
		assertEquals(3, p.field("pointNum"));
		int frames = 0;
		// The wait is capped at 100 frames, so a game that does not end fails the assert rather
		// than hanging.
		while (!p.graded() && frames++ < 100) {
			p.frame();
		}
		assertTrue(p.graded());
		assertFalse(success(p));
		assertEquals(3, best(p, CGame.GP_Arcade));

		Player q = new Player().start(CGame.GP_Arcade);
		q.tapNext();
		int start;
		do { // rows 0..4 are left untapped until the board recycles them to rows 46..50
			start = q.field("startIndx");
			if (q.nextRow() > 4) {
				q.tapNext();
			}
			q.frame();
		} while (q.field("startIndx") <= start && !q.graded());
		assertFalse(q.graded());
		int points = q.field("pointNum");
		q.tapNext(); // row 50, the lowest row
		assertEquals(points + 1, q.field("pointNum"));
	}

	@Test
	public void fastScoresTapsPerSecondAndEndsOnAMissedTile() throws InterruptedException {
		Player p = new Player().start(CGame.GP_fast);
		p.tapNext();
		Thread.sleep(2); // a frame comes later than the tap that starts the clock
		p.frame();
		for (int i = 0; i < 4; i++) {
			p.tapNext();
			p.frames(3);
		}
		p.game.timeTemp -= 2000;
		while (!p.graded()) {
			p.frame();
		}
		assertFalse(success(p));
		// The best is taps per second times 1000 in integer arithmetic, e.g. 4 * 1000000 / 2100 =
		// 1904.
		assertEquals(4 * 1000000 / p.game.curTime, best(p, CGame.GP_fast));
	}

	@Test
	public void zenCountsTheTapsOfThirtySeconds() {
		Player p = new Player().start(CGame.GP_buddhistic);
		play(p, 0, 7);
		// After 7 counted taps, 29 s more does not end the run; one more second does, and 7 is
		// stored as the best.
		p.game.timeTemp -= 29000;
		p.frame();
		assertFalse("29 s are not yet the end", p.graded());
		p.game.timeTemp -= 1000;
		p.frame();
		assertTrue(p.graded() && success(p));
		assertEquals(7, best(p, CGame.GP_buddhistic));
	}

	@Test
	public void relayStartsANewWindowAfterFortyFiveTapsAndEndsWithFewer() {
		Player p = new Player().start(CGame.GP_relay);
		// 45 taps inside the first 10 s earn another window, which showTimeNum reports as 10.
		// Three taps in the next window end the run with 48 in all. 44 taps end it at the first
		// window.
		play(p, 0, 45);
		p.game.timeTemp -= 10000;
		Bitmap screen = p.frame();
		assertFalse(p.graded());
		assertEquals(10, p.field("showTimeNum"));
		assertEquals("the +10s figure", 0xffd50000, screen.getPixel(360, 195));
		tapRows(p, 3);
		p.game.timeTemp -= 10000;
		p.frame();
		assertTrue("3 taps in the next window end the run", p.graded());
		assertEquals(48, best(p, CGame.GP_relay));

		Player q = new Player().start(CGame.GP_relay);
		play(q, 0, 44);
		q.game.timeTemp -= 10000;
		q.frame();
		assertTrue(q.graded());
		assertEquals(44, best(q, CGame.GP_relay));
	}

	@Test
	public void aWhiteTapBlinksRedAndEndsEachMode() throws InterruptedException {
		Player p = new Player();
		p.frames(2);
		// Modes run from classic to relay by number, with the menu cell index equal to the mode.
		for (int mode = CGame.GP_classic; mode <= CGame.GP_relay; mode++) {
			p.tapCell(mode);
			p.frame();
			p.tapNext();
			Thread.sleep(2);
			p.frames(4);
			p.tapWhite();
			boolean red = false;
			// The red blink may fall on any of the frames, so five are checked for any red pixel.
			for (int i = 0; i < 5; i++) {
				red |= shows(p.frame(), RED);
			}
			assertTrue("mode " + mode, red && p.graded() && !success(p));
			p.tap(360, 1120); // menu
			p.frame();
			assertEquals(CGame.GST_MENU, p.game.curState);
		}
	}

	@Test
	public void theGradeScreenShowsTheResultAndTheBestAndItsButtonsWork() {
		Player p = new Player().start(CGame.GP_buddhistic);
		play(p, 0, 3);
		p.game.timeTemp -= 30000;
		p.frame();
		Bitmap screen = p.frame();
		// A first zen result is both drawn and flagged as a new record.
		assertEquals("the result", BLACK, screen.getPixel(360, 447));
		assertEquals("a new record", NEW_RECORD, screen.getPixel(170, 590));

		p.tap(540, 1120); // retry
		assertEquals(CGame.GST_GAMERUN, p.game.curState);
		assertFalse(p.graded());
		assertEquals(CGame.GP_buddhistic, p.game.gamePlays);
		p.frame();
		// A worse second run of one counted tap keeps 3 as the best, and the grade screen draws
		// the best's image and figure instead of the record mark.
		play(p, 0, 1);
		p.game.timeTemp -= 30000;
		p.frame();
		screen = p.frame();
		assertEquals("a worse result is not the best", 3, best(p, CGame.GP_buddhistic));
		assertEquals("the best's image", BEST_IMAGE, screen.getPixel(140, 615));
		assertEquals("the best's figure", BLACK, screen.getPixel(362, 622));

		p.tap(360, 1120); // menu
		assertEquals(CGame.GST_MENU, p.game.curState);
	}

	@Test
	public void tapSoundsFollowMusicType() throws InterruptedException {
		// Set before launch so that a menu press plays the button sound.
		CGame.musicType = 1;
		Player p = new Player();
		ShadowSoundPool pool = shadowOf(ReflectionHelpers.<SoundPool>getStaticField(MusicSound.class, "soundPool"));
		p.frames(2);
		p.tapCell(CGame.GP_classic);
		assertTrue("a menu press: the button", pool.wasResourcePlayed(R.raw.button));
		p.frame();
		p.tapNext();
		p.frames(4);
		for (int type = 0; type <= 3; type++) {
			CGame.musicType = type;
			pool.clearPlayed();
			p.tapNext();
			p.frames(4);
			// The note of the tap just made, looked up in musicTable by the game's current kind
			// and index.
			int note = ReflectionHelpers.<int[][]>getStaticField(CGame.class, "musicTable")
					[p.field("musicKind")][p.field("SoundIndx")];
			String played = "";
			// TreeSet sorts and de-duplicates the names, so played is concatenated in a fixed
			// order. Each resource id is looked up by the name before the dot.
			for (String name : new TreeSet<String>(Arrays.asList(MusicSound.SOUND_NAME))) {
				int id = ReflectionHelpers.getStaticField(R.raw.class, name.substring(0, name.indexOf('.')));
				played += pool.wasResourcePlayed(id) ? name : "";
			}
			// Type 0 plays nothing, 1 the button, and 2 the table's note. Type 3 is only checked
			// against a pattern: a sound from set 1 or 2, numbered 1 to 7.
			String[] expected = { "", "button.wav", MusicSound.SOUND_NAME[note], null };
			if (type < 3) {
				assertEquals("musicType " + type, expected[type], played);
			} else {
				assertTrue(played, played.matches("sound[12][1-7]\\.ogg"));
			}
		}
		pool.clearPlayed();
		p.tapWhite();
		assertTrue("a white tap: the error", pool.wasResourcePlayed(R.raw.error));
	}

	/** Whether the screen shows that asset with its top left corner there. */
	static boolean shows(Player p, Bitmap screen, String asset, int left, int top) throws Exception {
		try (InputStream in = p.midlet.getAssets().open(asset)) {
			Bitmap image = BitmapFactory.decodeStream(in);
			// sameAs compares size, config and every pixel, so the asset must be drawn unscaled
			// with its corner exactly there.
			return image.sameAs(Bitmap.createBitmap(screen, left, top, image.getWidth(), image.getHeight()));
		}
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
	public void aChineseLocaleLoadsTheChineseImages() throws Exception {
		Player p = new Player();
		Bitmap screen = p.frames(2);
		assertTrue(shows(p, screen, "Chinese/cover_img0.png", 30, 143));
		// start moves from the menu into a classic game, whose screen uses the Chinese game image.
		p.start(CGame.GP_classic);
		assertTrue(shows(p, p.frame(), "Chinese/game_img0.png", 10, 760));
	}

	@Test
	public void anyOtherLocaleLoadsTheEnglishImages() throws Exception {
		Player p = new Player();
		assertTrue(shows(p, p.frames(2), "English/cover_img0.png", 30, 143));
	}
}
