package com.cl.game;

import javax.microedition.lcdui.Font;

/**
 * The fonts the game draws its text with.
 */
public class dConfig {
	/** The pause veil's text. */
	public static final Font F_LARGE = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	/** The measure of Tools.scrollStringInRect. */
	public static final Font F_SMALL_DEFAULT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
}
