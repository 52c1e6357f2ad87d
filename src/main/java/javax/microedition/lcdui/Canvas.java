package javax.microedition.lcdui;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import javax.microedition.midlet.MIDlet;

/**
 * A View that the MIDP code paints on. onDraw hands paint a Graphics on the view's canvas;
 * repaint may be called from any thread.
 */
public abstract class Canvas extends View {

	/** The display's size in pixels. */
	public int screenWidth, screenHeight;

	/**
	 * The View needs a context, so initMIDlet must have run before any Canvas is built. The screen
	 * size is read only here and is not updated later.
	 */
	public Canvas() {
		super(MIDlet.getCurrent());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public void setFullScreenMode(boolean mode) {
		if (mode) {
			MIDlet.getCurrent().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			MIDlet.getCurrent().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	protected abstract void paint(Graphics g);

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		paint(new Graphics(canvas));
	}

	public void repaint() {
		// postInvalidate, unlike invalidate, may be called off the UI thread. paint then runs
		// later, from onDraw.
		postInvalidate();
	}

	public void hideNotify() {
	}

	public void showNotify() {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerMove(int x, int y) {
	}
}
