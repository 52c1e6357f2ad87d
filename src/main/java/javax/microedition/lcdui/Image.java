package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/**
 * A MIDP image over an Android Bitmap. Images from assets and RGB data are immutable in MIDP's
 * sense; createImage(width, height) gives a mutable one that getGraphics draws on.
 */
public class Image {

	public Bitmap bitmap;
	/**
	 * Kept apart from the bitmap: setWidth and setHeight change only the reported size.
	 */
	private int width, height;

	/**
	 * Leaves bitmap null and both sizes at 0.
	 */
	public Image() {
	}

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** Decodes the asset at that path, a leading "/" dropped. */
	public static Image createImage(String name) throws IOException {
		// Asset paths are relative, so "/a.png" opens the asset "a.png".
		InputStream in = MIDlet.getCurrent().getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for undecodable data, and that becomes an IOException here.
			if (bitmap == null) {
				throw new IOException("not an image: " + name);
			}
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	public static Image createImage(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A new mutable image starts all white.
		bitmap.eraseColor(Color.WHITE);
		return new Image(bitmap);
	}

	public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
		int outW = transform >= 4 ? height : width;
		int outH = transform >= 4 ? width : height;
		// Not erased, so pixels the turned region leaves uncovered stay transparent.
		Image region = new Image(Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888));
		// Drawing at (0, 0) with TOP | LEFT makes the region fill the new bitmap exactly.
		region.getGraphics().drawRegion(image, x, y, width, height, transform, 0, 0, Graphics.TOP | Graphics.LEFT);
		return region;
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] pixels = rgb;
		// Without processAlpha the alpha bytes are dropped: 0x00123456 becomes 0xff123456. rgb
		// must hold at least width * height values.
		if (!processAlpha) {
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = 0xff000000 | rgb[i];
			}
		}
		return new Image(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}

	/** Copies the ARGB pixels of that region into rgbData, rows scanlength apart. */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public Graphics getGraphics() {
		// Each call gives a new Graphics with black, the medium font and no clip. Nothing carries
		// over from an earlier Graphics.
		return new Graphics(new android.graphics.Canvas(bitmap));
	}

	/** The bitmap scaled by zoom and turned by degrees. */
	public static Bitmap createScaleImage(Bitmap bitmap, float zoom, float degrees) {
		Matrix matrix = new Matrix();
		// Scaling, then rotating, both about the origin. A zoom of 2 on 10x10 gives 20x20 before
		// the turn.
		matrix.postScale(zoom, zoom);
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
