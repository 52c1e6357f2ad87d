/*
 * Keeps one Display per MIDlet, created on first request. setCurrent records the canvas and shows
 * it by making it the activity's content view and giving it focus.
 */
package javax.microedition.lcdui;

import java.util.WeakHashMap;

import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet's screen: the current Canvas is the activity's content view.
 */
public class Display {

	private static final WeakHashMap<MIDlet, Display> displays = new WeakHashMap<MIDlet, Display>();

	private final MIDlet midlet;
	private Canvas current;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Synchronized because WeakHashMap is not thread-safe and two first calls could otherwise each
	 * create a Display.
	 */
	public static synchronized Display getDisplay(MIDlet midlet) {
		Display display = displays.get(midlet);
		if (display == null) {
			display = new Display(midlet);
			displays.put(midlet, display);
		}
		return display;
	}

	public Canvas getCurrent() {
		return current;
	}

	public void setCurrent(final Canvas canvas) {
		current = canvas;
		// Content view and focus calls must run on the UI thread. current is set before the post,
		// so getCurrent returns the canvas even before it is on screen.
		midlet.runOnUiThread(new Runnable() {
			public void run() {
				midlet.setContentView(canvas);
				canvas.setFocusable(true);
				canvas.setFocusableInTouchMode(true);
				canvas.requestFocus();
			}
		});
	}
}
