package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * The MIDlet lifecycle on an Android activity: onResume starts the app, onPause pauses it, and
 * notifyDestroyed finishes the activity.
 */
public abstract class MIDlet extends Activity {

	public Context context;

	/**
	 * One running MIDlet per process. Canvas, Image, RecordStore and Manager all reach it through
	 * getCurrent.
	 */
	private static MIDlet current;
	private static String packageName;

	/**
	 * Records the running MIDlet and the package whose resources the layer loads.
	 */
	public void initMIDlet(MIDlet midlet, String pkg) {
		// Must run before any Canvas, Image or RecordStore is made, since they read these statics.
		current = midlet;
		packageName = pkg;
	}

	public static MIDlet getCurrent() {
		return current;
	}

	public static String getResourcePackage() {
		return packageName;
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, the first included, so startApp must cope with following pauseApp.
		// The canvas hears showNotify only after startApp.
		startApp();
		Canvas canvas = Display.getDisplay(this).getCurrent();
		if (canvas != null) {
			canvas.showNotify();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseApp();
		Canvas canvas = Display.getDisplay(this).getCurrent();
		if (canvas != null) {
			canvas.hideNotify();
		}
	}

	public void notifyDestroyed() {
		finish();
	}
}
