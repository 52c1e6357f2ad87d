/*
 * Launches the game through Player, gives it a moment, saves the last of two drawn frames as a
 * PNG, and checks that the game is in its menu state with each of the six menu cells showing its
 * own cover colour.
 */
package com.cyvilia.blackwhite;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.cl.game.CGame;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: BWMIDlet launched as Android would, its loop let run,
 * and its screen saved as target/start-screen.png.
 */
@RunWith(MidletTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Test
	public void launchShowsTheMenuWithItsSixCells() throws Exception {
		Player p = new Player();
		Thread.sleep(300);
		Bitmap screen = p.frames(2);
		// FileOutputStream throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertEquals(CGame.GST_MENU, p.game.curState);
		int[] covers = { 0x1565c0, 0xc62828, 0x2e7d32, 0xef6c00, 0x6a1b9a, 0x00838f };
		for (int cell = 0; cell < 6; cell++) {
			// The screen is 720×1280 pixels (360×640dp at xhdpi, two pixels per dp). For cell 3,
			// left is 360+30=390 and top is 1280/3+213-70=569, so the pixel at (395,574) is
			// sampled.
			int left = 360 * (cell % 2) + 30, top = 1280 * (cell / 2) / 3 + 213 - 70;
			assertEquals("cell " + cell, 0xff000000 | covers[cell], screen.getPixel(left + 5, top + 5));
		}
	}
}
