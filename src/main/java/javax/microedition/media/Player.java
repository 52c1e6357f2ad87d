package javax.microedition.media;

import android.media.MediaPlayer;

/**
 * A MIDP player over an Android MediaPlayer.
 */
public class Player {

	private final MediaPlayer mediaPlayer;
	/**
	 * Plays still to come, the current one included. The default of 1 plays once.
	 */
	private int loopsLeft = 1;

	Player(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// With count n, each completion uses up one play, so n - 1 restarts follow.
				if (--loopsLeft > 0) {
					mp.start();
				}
			}
		});
	}

	/** -1 plays forever; n plays n times in all. */
	public void setLoopCount(int count) {
		loopsLeft = count;
		// A count of 0 behaves like 1 and plays once.
		mediaPlayer.setLooping(count < 0);
	}

	public void start() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void stop() {
		mediaPlayer.stop();
		// Released as well, so this Player cannot be started again.
		mediaPlayer.release();
	}
}
