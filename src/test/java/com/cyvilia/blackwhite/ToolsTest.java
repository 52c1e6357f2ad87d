/*
 * Checks drawing pixel by pixel on a 720×1280 pixel screen (360×640dp at xhdpi), using either
 * fresh Images or a frame from Player. Most checks use inked, which counts non-white pixels, so
 * they rely on Image.createImage starting all white: a count of zero shows that a helper drew
 * nothing in that region. The prompt test drives CLMenuItem's static state through init, draw,
 * press and release in that order.
 */
package com.cyvilia.blackwhite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cl.game.CLMenuItem;
import com.cl.game.Tools;

import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * CLMenuItem's prompt over the game screen, and Tools' helpers drawing through
 * the layer, with the geometry and number rules they rest on.
 */
@RunWith(MidletTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolsTest {
	/**
	 * These are full ARGB values, as Bitmap.getPixel returns them, for the prompt's panel and
	 * button colours.
	 */
	static final int WHITE = 0xffffffff, BG = 0xff455a64, YES = 0xff2e7d32, YES_PRESSED = 0xff81c784, NO = 0xffc62828;

	/** The pixels of that region that are not white. */
	static int inked(Image image, int left, int top, int width, int height) {
		// Left and top are inclusive and the far edges exclusive; the region must lie inside the
		// bitmap, or Bitmap.getPixel throws.
		int count = 0;
		for (int x = left; x < left + width; x++) {
			for (int y = top; y < top + height; y++) {
				count += image.bitmap.getPixel(x, y) == WHITE ? 0 : 1;
			}
		}
		return count;
	}

	static Image screen(Bitmap frame) {
		Image image = new Image();
		image.bitmap = frame;
		return image;
	}

	@Test
	public void thePromptShowsItsPartsAndClosesOnlyOnAReleaseOverAButton() {
		Player p = new Player();
		Image screen = screen(p.frames(2));
		Graphics g = screen.getGraphics();
		g.setColor(0xffffff);
		CLMenuItem.initPromptMenu("Exit?", "Yes", "No");
		CLMenuItem.drawPromptMenu(g);
		assertEquals(BG, screen.bitmap.getPixel(120, 500));
		// A count below the region's 4800 pixels means some pixels there are white, which is the
		// prompt's text, while (360,600) just above it stays the panel colour.
		assertTrue("its text", inked(screen, 300, 620, 120, 40) < 120 * 40 && screen.bitmap.getPixel(360, 600) == BG);
		assertEquals(YES, screen.bitmap.getPixel(75, 740));
		assertEquals(NO, screen.bitmap.getPixel(535, 740));

		// A press on Yes returns index 0 and marks the button pressed, so the next draw shows its
		// lighter colour.
		assertEquals(0, CLMenuItem.doPromptMenuPressed(130, 772));
		CLMenuItem.drawPromptMenu(g);
		assertEquals("pressed", YES_PRESSED, screen.bitmap.getPixel(75, 740));
		assertEquals(-1, CLMenuItem.doPromptMenuReleased(360, 300));
		assertTrue("a release elsewhere leaves it open", CLMenuItem.isInPromptMenu);
		CLMenuItem.doPromptMenuPressed(590, 772);
		assertEquals(1, CLMenuItem.doPromptMenuReleased(590, 772));
		assertFalse(CLMenuItem.isInPromptMenu);

		CLMenuItem.initPromptMenu("Exit?", "", "No");
		screen = screen(p.frame());
		int under = screen.bitmap.getPixel(75, 740);
		CLMenuItem.drawPromptMenu(screen.getGraphics());
		// An empty label leaves its slot null, so nothing is drawn there and a press there finds
		// no button.
		assertNull(CLMenuItem.promptMenuItems[0]);
		assertEquals("no button for an empty label", under, screen.bitmap.getPixel(75, 740));
		assertEquals(-1, CLMenuItem.doPromptMenuPressed(130, 772));
	}

	/** The MIDP transform of a picture given as rows: mirrored, then turned clockwise. */
	static int[][] expected(int[][] rows, int transform) {
		// These are quarter turns clockwise for transforms 0 to 7, the MIDP Sprite.TRANS_* values.
		// Transforms 1, 2, 4 and 7 mirror first, so 4 (TRANS_MIRROR_ROT270) is a mirror followed
		// by three turns.
		int[] turns = { 0, 2, 0, 2, 3, 1, 3, 1 };
		int[][] out = rows;
		if (transform == 1 || transform == 2 || transform == 4 || transform == 7) {
			out = new int[rows.length][];
			for (int y = 0; y < rows.length; y++) {
				out[y] = new int[rows[y].length];
				for (int x = 0; x < rows[y].length; x++) {
					out[y][x] = rows[y][rows[y].length - 1 - x];
				}
			}
		}
		for (int t = 0; t < turns[transform]; t++) {
			int[][] turned = new int[out[0].length][out.length];
			for (int y = 0; y < turned.length; y++) {
				for (int x = 0; x < turned[y].length; x++) {
					// Each turn swaps width and height and rotates clockwise: turned[0][0] takes
					// the old bottom-left pixel, so 3 rows of 2 become 2 rows of 3.
					turned[y][x] = out[out.length - 1 - x][y];
				}
			}
			out = turned;
		}
		return out;
	}

	@Test
	public void drawRegionTurnsTheRegionByEachTransformAndDrawsNothingElse() {
		int[] pixels = new int[4 * 5];
		for (int i = 0; i < pixels.length; i++) {
			// Each index gets its own colour, with no carry between channels up to 19×0x0b0d07 =
			// 0xd1f785, so a pixel drawn from the wrong place shows up.
			pixels[i] = 0xff000000 | (i * 0x0b0d07);
		}
		Image source = Image.createRGBImage(pixels, 4, 5, true);
		int[][] region = new int[3][2];
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 2; x++) {
				region[y][x] = pixels[(y + 1) * 4 + x + 1];
			}
		}
		for (int transform = 0; transform < 8; transform++) {
			Image target = Image.createImage(10, 10);
			// Anchored BOTTOM|RIGHT at (9,9), the turned region ends just before x=9 and y=9.
			target.getGraphics().drawRegion(source, 1, 1, 2, 3, transform, 9, 9, Graphics.BOTTOM | Graphics.RIGHT);
			int[][] rows = expected(region, transform);
			// For example, transform 5 gives 2 rows of 3, so top is 7 and left is 6.
			int top = 9 - rows.length, left = 9 - rows[0].length;
			for (int y = 0; y < 10; y++) {
				for (int x = 0; x < 10; x++) {
					boolean inside = y >= top && y < 9 && x >= left && x < 9;
					assertEquals("transform " + transform + " at " + x + "," + y,
							inside ? rows[y - top][x - left] : WHITE, target.bitmap.getPixel(x, y));
				}
			}
			Image viaTools = Image.createImage(10, 10);
			Tools.drawImage(viaTools.getGraphics(), source, 1, 1, 2, 3, 9, 9, Graphics.BOTTOM | Graphics.RIGHT, transform);
			assertTrue("Tools.drawImage, transform " + transform, viaTools.bitmap.sameAs(target.bitmap));
		}
	}

	@Test
	public void setClipReplacesTheClip() {
		Image image = Image.createImage(40, 40);
		Graphics g = image.getGraphics();
		g.setClip(0, 0, 10, 10);
		// The second clip replaces the first rather than intersecting it; the two clips are
		// disjoint, so an intersection would leave nothing to fill.
		g.setClip(20, 20, 10, 10);
		g.setColor(0x0000ff);
		g.fillRect(0, 0, 40, 40);
		assertEquals(100, inked(image, 0, 0, 40, 40));
		assertEquals(100, inked(image, 20, 20, 10, 10));
		// A full 1600-pixel fill after this call shows that it leaves the clip over the whole
		// image, not the 10×10 clip set above.
		Tools.scrollStringInRect(g, "scroll", 0, 0, 10, 10);
		g.fillRect(0, 0, 40, 40);
		assertEquals("scrollStringInRect leaves the whole screen clip", 1600, inked(image, 0, 0, 40, 40));
	}

	@Test
	public void drawImageNumberPlacesItsDigitsLeftCentredOrRight() {
		int[] pixels = new int[11 * 2];
		for (int i = 0; i < pixels.length; i++) {
			// Pixel i has grey level i/2, so the 22-pixel strip holds eleven 2-pixel glyphs, with
			// glyph d in shade d×0x101010.
			pixels[i] = 0xff000000 | (i / 2) * 0x101010;
		}
		Image strip = Image.createRGBImage(pixels, 22, 1, true);
		int[][] blocks = { { 1, 10, 0, 40, 1 }, { 2, 10, 0, 40, 1 }, { 3, 10, 0, 40, 1 } };
		// With a first entry of 1, 2 or 3, the 4-pixel "21" is placed left, centred or right in
		// the 40-wide box that starts at x=10: at 10, at 10+(40-4)/2=28, or at 50-4=46.
		int[] firstX = { 10, 28, 46 };
		for (int i = 0; i < 3; i++) {
			Image target = Image.createImage(60, 1);
			Tools.drawImageNumber(target.getGraphics(), strip, "21", blocks[i]);
			assertEquals(4, inked(target, 0, 0, 60, 1));
			assertEquals(0xff202020, target.bitmap.getPixel(firstX[i], 0));
			assertEquals(0xff101010, target.bitmap.getPixel(firstX[i] + 2, 0));
		}
	}

	@Test
	public void theDrawingHelpersChangeTheirPixelsAndNoOthers() {
		Image image = Image.createImage(100, 100);
		Graphics g = image.getGraphics();
		Tools.fillPolygon(g, 10, 10, 10, 10, 0xa0000000);
		assertEquals(100, inked(image, 0, 0, 100, 100));
		// Alpha 0xa0 black over white leaves 255×(255−160)/255 = 95, which is 0x5f in each
		// channel.
		assertEquals(0xff5f5f5f, image.bitmap.getPixel(15, 15));

		image = Image.createImage(10, 10);
		image.getGraphics().drawRect(2, 2, 4, 4);
		// drawRect covers x to x+width and y to y+height, so a 4×4 rect outlines a 5×5 square: 25
		// pixels minus the 3×3 inside gives 16.
		assertEquals("the outline of x..x+4 by y..y+4", 16, inked(image, 2, 2, 5, 5));
		assertEquals(16, inked(image, 0, 0, 10, 10) + inked(image, 3, 3, 3, 3));

		image = Image.createImage(100, 100);
		Tools.drawShadowRect(image.getGraphics(), new int[] { 0, 0, 0, 100, 50 }, 0xffff0000, 0xff0000ff, true);
		assertEquals(5000, inked(image, 0, 0, 100, 50));
		assertEquals(0, inked(image, 0, 50, 100, 50));
		assertTrue((image.bitmap.getPixel(0, 49) & 0xff) > (image.bitmap.getPixel(0, 0) & 0xff));

		image = Image.createImage(100, 100);
		g = image.getGraphics();
		Tools.drawSector(g, 50, 50, 40, 0, 64, 64);
		assertEquals(0xff000000, image.bitmap.getPixel(50, 50));
		assertEquals(0xff000000, image.bitmap.getPixel(70, 50));
		assertEquals(0, inked(image, 0, 0, 100, 9) + inked(image, 0, 0, 9, 100) + inked(image, 0, 0, 49, 49));

		image = Image.createImage(100, 100);
		Tools.drawRhombus(image.getGraphics(), 50, 50, 40, 60);
		assertEquals(0xff000000, image.bitmap.getPixel(50, 50));
		assertEquals(WHITE, image.bitmap.getPixel(22, 32));
		assertEquals(0, inked(image, 0, 0, 19, 100) + inked(image, 0, 0, 100, 29) + inked(image, 0, 71, 100, 29));

		image = Image.createImage(720, 1280);
		Tools.drawCoordinateXY(image.getGraphics(), 100, 200);
		assertEquals(0xff00ff00, image.bitmap.getPixel(400, 200));
		assertEquals(0xff00ff00, image.bitmap.getPixel(100, 900));
		// The blank regions stop at x=98 and y=198 and resume at 102 and 202, so each green line
		// is at most three pixels thick.
		assertEquals(0, inked(image, 0, 0, 99, 199) + inked(image, 102, 0, 618, 199) + inked(image, 0, 202, 99, 1078));

		int[] red = new int[20 * 10];
		Arrays.fill(red, 0xffff0000);
		Image scaled = Tools.transImage(Image.createRGBImage(red, 20, 10, true), 40, 30);
		assertEquals(40 * 30, inked(scaled, 0, 0, 40, 30));
		assertEquals(0xffff0000, scaled.bitmap.getPixel(39, 29));
		Image gray = Tools.getGrayImage(Image.createRGBImage(red, 20, 10, true), 0, 0, 5, 5, 255);
		assertEquals(5, gray.getWidth());
		assertEquals(0xff393939, gray.bitmap.getPixel(4, 4));
		int[] circle = Tools.getCircleAry(10, 0x80);
		// The array is 20 wide, so index 10×20+10 is the centre; pixels inside the circle carry
		// alpha 0x80 and pixels outside carry alpha 0.
		assertEquals("the centre", 0x80ff0000, circle[10 * 20 + 10]);
		assertEquals("a corner is outside", 0xff0000, circle[0]);

		image = Image.createImage(200, 200);
		g = image.getGraphics();
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		Tools.drawArtFont(g, "Art", 100, 100, Graphics.HCENTER | Graphics.BASELINE, 0xffff00, 0x0000ff);
		assertTrue(inked(image, 50, 60, 100, 45) > 0);
		assertEquals(0, inked(image, 0, 0, 200, 60) + inked(image, 0, 105, 200, 95));
		assertEquals(0x000000, g.getColor());

		image = Image.createImage(200, 200);
		g = image.getGraphics();
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Tools.drawStingByLine(g, "abcdefghijklmnopqrstuvwxyz", font, 0x000000, 100, 0, 0, Graphics.LEFT | Graphics.TOP);
		int lines = 0;
		for (int line = 0; line * font.getHeight() < 200; line++) {
			int top = line * font.getHeight();
			lines += inked(image, 0, top, 200, Math.min(font.getHeight(), 200 - top)) > 0 ? 1 : 0;
		}
		assertEquals((26 + 2) / (100 / font.charWidth('a')) + 1, lines);
		assertEquals(0, inked(image, 110, 0, 90, 200));

		image = Image.createImage(200, 200);
		g = image.getGraphics();
		g.setFont(font);
		Tools.drawScrollString(g, "one&two", 0, 20, 20, 100, 100, Graphics.LEFT | Graphics.TOP, 0x000000, 0xff0000);
		Tools.drawScrollString(g, "scrolling text", new short[] { 20, 130, 60, 40 }, 10, Graphics.LEFT | Graphics.TOP);
		assertTrue(inked(image, 20, 20, 100, 100) > 0);
		// All ink must stay within the 100×100 box at (20,20) and the {20,130,60,40} rect, which
		// ends at y=170.
		assertEquals(0, inked(image, 0, 0, 200, 20) + inked(image, 121, 0, 79, 200) + inked(image, 0, 171, 200, 29));
	}

	@Test
	public void arcTanLenCosAndLenSinAgree() {
		// A full turn is 256 units, measured from +x toward +y: 32 is 45 degrees, 64 is a quarter
		// turn, and (0,0) gives 0.
		assertEquals(0, Tools.arcTan(0, 0));
		assertEquals(32, Tools.arcTan(1, 1));
		assertEquals(96, Tools.arcTan(-1, 1));
		assertEquals(160, Tools.arcTan(-1, -1));
		assertEquals(224, Tools.arcTan(1, -1));
		assertEquals(64, Tools.arcTan(0, 5));
		int[][] vectors = { { 100, 0 }, { 60, 80 }, { -80, 60 }, { -60, -80 }, { 80, -60 }, { 0, -100 } };
		for (int[] v : vectors) {
			int angle = Tools.arcTan(v[0], v[1]);
			// The components are rebuilt from length 100 and the angle; the delta of 3 allows for
			// rounding.
			assertEquals(v[0], Tools.lenCos(100, angle), 3);
			assertEquals(v[1], Tools.lenSin(100, angle), 3);
		}
		assertArrayEquals("the circle touching the first on the side away from the second",
				new int[] { 100, 20 }, Tools.getCirCleCenter(100, 50, 10, 100, 80, 20));
	}

	@Test
	public void theRectangleAndLineTestsCountTheirEdges() {
		assertTrue(Tools.isPointInRect(10, 10, 20, 20, 10, 10));
		assertFalse(Tools.isPointInRect(21, 15, 10, 10, 20, 20));
		// The XYWH form {10,20,20,20} covers x 10..30 and y 20..40 with its far edges included, so
		// (30,40) is inside and (31,40) is outside.
		assertTrue(Tools.isPointInRect_XYWH(30, 40, new short[] { 10, 20, 20, 20 }));
		assertFalse(Tools.isPointInRect_XYWH(31, 40, new short[] { 10, 20, 20, 20 }));
		assertTrue(Tools.isRectIntersect(new short[] { 0, 0, 10, 10 }, new short[] { 10, 10, 20, 20 }));
		assertFalse(Tools.isRectIntersect(new short[] { 0, 0, 10, 10 }, new short[] { 11, 0, 20, 10 }));
		assertFalse(Tools.isRectIntersect(null, new short[] { 0, 0, 1, 1 }));
		// The result {5,5,10,8} shows that rects here are corner pairs {x1,y1,x2,y2}: it is the
		// overlap of 0..10×0..8 with 5..20×5..20.
		assertArrayEquals(new short[] { 5, 5, 10, 8 }, Tools.getRectIntersect(new short[] { 0, 0, 10, 8 }, new short[] { 5, 5, 20, 20 }));
		assertNull(Tools.getRectIntersect(new short[] { 0, 0, 4, 4 }, new short[] { 5, 5, 20, 20 }));
		assertTrue("crossing", Tools.isLineIntersectRect(0, 0, 30, 30, 10, 10, 20, 20));
		assertFalse("beside", Tools.isLineIntersectRect(0, 15, 5, 15, 10, 10, 20, 20));
		// Only the segment counts: its line y=x passes through the rect, but the segment ends at
		// (5,5), before the rect begins at 10.
		assertFalse("its line crosses, the segment stops short", Tools.isLineIntersectRect(0, 0, 5, 5, 10, 10, 20, 20));
		assertFalse("missing", Tools.isLineIntersectRect(0, 25, 30, 40, 10, 10, 20, 20));
	}

	@Test
	public void sortByAscendingSortsItsRangeOnly() {
		Random random = new Random(7);
		for (int len : new int[] { 6, 7, 30, 200 }) {
			short[] array = new short[len + 4];
			for (int i = 0; i < array.length; i++) {
				array[i] = (short) (random.nextInt(41) - 20);
			}
			// The two extra entries at each end must keep their places; Arrays.sort takes an end
			// index, whereas sortByAscending takes a length.
			short[] expected = array.clone();
			Arrays.sort(expected, 2, 2 + len);
			Tools.sortByAscending(array, 2, len);
			assertArrayEquals("length " + len, expected, array);
		}
	}
}
