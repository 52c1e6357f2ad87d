package com.cyvilia.blackwhite;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cl.game.CGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the game as a person would: BWMIDlet launched, frames drawn by drawing the CGame view,
 * touches dispatched into it as MotionEvents.
 */
class Player {
	final ActivityController<BWMIDlet> controller;
	final BWMIDlet midlet;
	final CGame game;

	Player() {
		controller = Robolectric.buildActivity(BWMIDlet.class).setup();
		midlet = controller.get();
		game = midlet.myGame;
	}

	/** Draws one frame, as the screen would, and gives it. */
	Bitmap frame() {
		// Runs whatever is queued on the main thread first, so the frame shows the state after it.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		game.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}

	Bitmap frames(int count) {
		Bitmap last = null;
		for (int i = 0; i < count; i++) {
			last = frame();
		}
		return last;
	}

	void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the menu cell (0..5 of the 2×3 grid). */
	void tapCell(int cell) {
		// Centre of a cell: quarter width plus half a width per column, a sixth of the height plus
		// a third per row. On 720×1280, cell 3 is (540, 640).
		tap(game.getWidth() / 4 + game.getWidth() / 2 * (cell % 2), game.getHeight() / 6 + game.getHeight() / 3 * (cell / 2));
	}

	/** Starts a mode from the menu, past the logo. */
	Player start(int mode) {
		// Two frames take the game past the logo to the menu before the tap.
		frames(2);
		tapCell(mode);
		frame();
		return this;
	}

	int field(String name) {
		return (Integer) ReflectionHelpers.getField(game, name);
	}

	/** The lowest black tile not yet tapped: its board row. */
	int nextRow() {
		int[] col = ReflectionHelpers.getField(game, "bBlockCol");
		int start = field("startIndx");
		// Scans upward from the bottom of a five-row window at startIndx, kept inside the board.
		// The first untapped black tile found is the one nearest the bottom of the screen.
		for (int row = Math.min(start + 3, CGame.mapH - 1); row >= Math.max(start - 1, 0); row--) {
			if (game.map[col[row]][row] == 1) {
				return row;
			}
		}
		// No untapped black tile in that window.
		return -1;
	}

	/** Taps the middle of the visible part of that row's cell in column x. */
	void tapRow(int row, int column) {
		int top = (row - field("startIndx")) * CGame.tileH + field("moveDist");
		// Clamped to the last screen line for a row partly below the screen, but kept at least one
		// pixel under the row's top edge.
		int y = Math.min(top + CGame.tileH / 2, game.getHeight() - 1);
		tap(column * CGame.tileW + CGame.tileW / 2, Math.max(y, top + 1));
	}

	/** Taps the next black tile. */
	void tapNext() {
		int row = nextRow();
		int[] col = ReflectionHelpers.getField(game, "bBlockCol");
		tapRow(row, col[row]);
	}

	/** Taps a white cell of the next black tile's row. */
	void tapWhite() {
		int row = nextRow();
		int[] col = ReflectionHelpers.getField(game, "bBlockCol");
		// The next column, wrapping to 0, so the tap always lands beside the black tile.
		tapRow(row, (col[row] + 1) % CGame.mapW);
	}

	boolean graded() {
		return (Boolean) ReflectionHelpers.getField(game, "isShowGrade");
	}
}
