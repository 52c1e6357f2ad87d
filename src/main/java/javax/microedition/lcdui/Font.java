/*
 * Maps MIDP face, style and size constants onto one anti-aliased Paint per Font. Graphics draws
 * text with that Paint, and the measuring methods query it, rounding widths up to whole pixels.
 */
package javax.microedition.lcdui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A MIDP font as an Android Paint, sized in pixels for the screen's density.
 */
public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int face, int style, int size) {
		// Only FACE_MONOSPACE gets its own family; proportional and system both use the default
		// typeface.
		Typeface family = face == FACE_MONOSPACE ? Typeface.MONOSPACE : Typeface.DEFAULT;
		int typefaceStyle = ((style & STYLE_BOLD) != 0 ? Typeface.BOLD : 0)
				| ((style & STYLE_ITALIC) != 0 ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.create(family, typefaceStyle));
		paint.setUnderlineText((style & STYLE_UNDERLINED) != 0);
		// Fixed sp values: small 14, large 24, anything else including medium 18. They are then
		// scaled by the density, e.g. 14 at a scaledDensity of 2.0 gives 28 px.
		int sp = size == SIZE_SMALL ? 14 : size == SIZE_LARGE ? 24 : 18;
		paint.setTextSize(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public int charWidth(char ch) {
		// Rounded up, so a measured 10.2 px reports 11.
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	public int getHeight() {
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Ascent is negative, so descent minus ascent is the full line height, e.g. ascent -26 and
		// descent 7 give 33.
		return metrics.descent - metrics.ascent;
	}

	/** The width of one character, for callers that split text by a character count. */
	public int getWidth() {
		return charWidth('a');
	}
}
