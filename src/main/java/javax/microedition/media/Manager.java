package javax.microedition.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import javax.microedition.midlet.MIDlet;

/**
 * Creates players on the res/raw resources of the MIDlet's package.
 */
public class Manager {

	/**
	 * A Player on the res/raw resource named like the file, its extension dropped: "menu.wav"
	 * plays R.raw.menu. Gives null when there is no such resource or it cannot be played.
	 */
	public static Player createPlayer(Context context, String name) {
		int dot = name.lastIndexOf('.');
		// Only the last extension is dropped: "a.b.wav" looks up "a.b". A leading dot, as in
		// ".wav", is kept, since dot must be above 0.
		String resName = dot > 0 ? name.substring(0, dot) : name;
		String pkg = MIDlet.getResourcePackage();
		// getIdentifier gives 0 when no resource has that name.
		int resId = context.getResources().getIdentifier(resName, "raw", pkg);
		if (resId == 0) {
			return null;
		}
		// create prepares the player and gives null when that fails.
		MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse("android.resource://" + pkg + "/" + resId));
		return mediaPlayer == null ? null : new Player(mediaPlayer);
	}
}
