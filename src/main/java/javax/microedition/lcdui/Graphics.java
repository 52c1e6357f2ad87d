package javax.microedition.lcdui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * MIDP drawing on an android.graphics.Canvas. Colours are 0xRRGGBB (opaque) or 0xAARRGGBB with a
 * non-zero alpha byte; angles are MIDP degrees, counter-clockwise from 3 o'clock.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final Paint imagePaint = new Paint();
	private int color;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private int clipSave;

	public Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		// The save made before any clip. setClip restores to it, so the previous clip is dropped
		// instead of intersected.
		clipSave = canvas.save();
		setColor(0);
	}

	public void setColor(int color) {
		this.color = color;
		// A zero alpha byte means plain 0xRRGGBB and is made opaque: 0x00ff0000 paints as
		// 0xffff0000, while 0x80ff0000 stays half transparent.
		paint.setColor((color >>> 24) == 0 ? 0xff000000 | color : color);
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	/** Replaces the clip, as in MIDP, rather than narrowing it. */
	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** Outlines the pixels from x to x + width and y to y + height, as MIDP does. */
	public void drawRect(int x, int y, int width, int height) {
		// These four strips never overlap, so each edge pixel is painted once, even with a
		// translucent colour. For example, (0, 0, 10, 5) covers x 0..10 and y 0..5.
		fillRect(x, y, width, 1);
		fillRect(x + width, y, 1, height);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y + 1, 1, height - 1);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		// The half-pixel shift puts a 1 px stroke on pixel centres. Square caps make the end
		// pixels drawn as well.
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		// Android's angles run clockwise, so the MIDP angles are negated.
		canvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f), -startAngle, -arcAngle,
				false, paint);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint textPaint = font.paint;
		// The Font's paint is shared by every Graphics that uses this Font, so its colour is set
		// again on each draw.
		textPaint.setColor(paint.getColor());
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float left = x;
		// HCENTER wins when both HCENTER and RIGHT are set. LEFT, or no horizontal flag, keeps x.
		if ((anchor & HCENTER) != 0) {
			left = x - textPaint.measureText(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			left = x - textPaint.measureText(str);
		}
		float baseline = y;
		// ascent is negative: TOP, or no vertical flag, moves the baseline down by it. BASELINE
		// keeps y.
		if ((anchor & BOTTOM) != 0) {
			baseline = y - metrics.descent;
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - (metrics.ascent + metrics.descent) / 2;
		} else if ((anchor & BASELINE) == 0) {
			baseline = y - metrics.ascent;
		}
		canvas.drawText(str, left, baseline, textPaint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor),
				imagePaint);
	}

	/**
	 * Draws the region of src at (xSrc, ySrc), width by height, turned by one of Sprite's
	 * transforms, with the anchor placed at (xDest, yDest).
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest,
			int yDest, int anchor) {
		// x' = a*x + b*y + c and y' = d*x + e*y + f map a point of the region to the turned one.
		int a = 1, b = 0, c = 0, d = 0, e = 1, f = 0;
		// Values outside 0..7 keep the identity. Example: TRANS_ROT90 on a 10x20 region maps
		// corner (0, 0) to (20, 0) and corner (10, 20) to (0, 10).
		switch (transform) {
		case 1: // TRANS_MIRROR_ROT180
			e = -1; f = height;
			break;
		case 2: // TRANS_MIRROR
			a = -1; c = width;
			break;
		case 3: // TRANS_ROT180
			a = -1; c = width; e = -1; f = height;
			break;
		case 4: // TRANS_MIRROR_ROT270
			a = 0; b = 1; d = 1; e = 0;
			break;
		case 5: // TRANS_ROT90
			a = 0; b = -1; c = height; d = 1; e = 0;
			break;
		case 6: // TRANS_ROT270
			a = 0; b = 1; d = -1; e = 0; f = width;
			break;
		case 7: // TRANS_MIRROR_ROT90
			a = 0; b = -1; c = height; d = -1; e = 0; f = width;
			break;
		}
		// Transforms 4 to 7 turn by a quarter, which swaps width and height.
		int outW = transform >= 4 ? height : width;
		int outH = transform >= 4 ? width : height;
		int left = anchorX(xDest, outW, anchor);
		int top = anchorY(yDest, outH, anchor);
		Matrix matrix = new Matrix();
		// The matrix moves (xSrc, ySrc) to the origin, turns the region, then moves it to (left,
		// top), giving c - a*xSrc - b*ySrc + left.
		matrix.setValues(new float[] { a, b, c - a * xSrc - b * ySrc + left, d, e, f - d * xSrc - e * ySrc + top,
				0, 0, 1 });
		canvas.save();
		// drawBitmap draws the whole of src, so this clip keeps everything outside the region off
		// the canvas.
		canvas.clipRect(left, top, left + outW, top + outH);
		canvas.drawBitmap(src.bitmap, matrix, imagePaint);
		canvas.restore();
	}

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			// width / 2 rounds toward zero: a width of 7 centred on 10 starts at 7. HCENTER wins
			// over RIGHT.
			return x - width / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		return x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - height;
		}
		return y;
	}
}
