/*
 * Builds the editor's colour filters and draws bitmaps through them. Each factory passes its own
 * five values to tone. tone first sets the saturation, then multiplies red, green and blue by
 * their own factors and adds one offset, on the 0 to 255 scale, to all three. applyFilter paints a
 * source bitmap through any of these filters into a new bitmap, and the filters share no state.
 */
package zalnetec.superpowereffect.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The editor's colour filters, and drawing a bitmap through one.
 */
public class ColorFilterUtils {
	/**
	 * Takes the colour's saturation to the given level, then scales each channel and adds offset.
	 */
	private ColorMatrixColorFilter tone(float saturation, float red, float green, float blue, float offset) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(saturation);
		// The 4x5 matrix is read row by row as red, green, blue and alpha, and the last row leaves
		// alpha as it is. postConcat applies this scaling after the saturation step.
		matrix.postConcat(new ColorMatrix(new float[] { red, 0, 0, 0, offset, 0, green, 0, 0, offset, 0, 0,
				blue, 0, offset, 0, 0, 0, 1, 0 }));
		return new ColorMatrixColorFilter(matrix);
	}

	public Bitmap applyFilter(Bitmap source, ColorMatrixColorFilter filter) {
		// The result is a new ARGB_8888 bitmap the size of the source, and the source is only
		// read.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(filter);
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}

	public ColorMatrixColorFilter createIdentityFilter() {
		return tone(1, 1, 1, 1, 0);
	}

	public ColorMatrixColorFilter createGrayscaleFilter() {
		return tone(0, 1, 1, 1, 0);
	}

	public ColorMatrixColorFilter createSepiaFilter() {
		// With saturation 0, a pixel first becomes a grey g and then the channels split: g = 100
		// gives red 107, green 74 and blue 43.
		return tone(0, 1.07f, 0.74f, 0.43f, 0);
	}

	public ColorMatrixColorFilter createFadeFilter() {
		return tone(0.6f, 0.8f, 0.8f, 0.8f, 30);
	}

	public ColorMatrixColorFilter createBrightenFilter() {
		return tone(1, 1, 1, 1, 40);
	}

	public ColorMatrixColorFilter createLightenFilter() {
		return tone(1, 1.2f, 1.2f, 1.2f, 0);
	}

	public ColorMatrixColorFilter createOverexposeFilter() {
		return tone(1, 1.6f, 1.6f, 1.6f, 20);
	}

	public ColorMatrixColorFilter createHighContrastFilter() {
		// Mid grey stays put here, since 128 x 1.5 - 64 = 128. Darker tones fall (64 becomes 32)
		// and lighter ones climb (200 becomes 236).
		return tone(1, 1.5f, 1.5f, 1.5f, -64);
	}

	public ColorMatrixColorFilter createGlowFilter() {
		return tone(1.3f, 1.1f, 1.1f, 1.1f, 25);
	}

	public ColorMatrixColorFilter createWarmFilter() {
		return tone(1, 1.15f, 1, 0.85f, 0);
	}

	public ColorMatrixColorFilter createVintageFilter() {
		return tone(0.5f, 1.1f, 1, 0.8f, 15);
	}

	public ColorMatrixColorFilter createMoonlightFilter() {
		return tone(0, 0.8f, 0.9f, 1.2f, 0);
	}

	public ColorMatrixColorFilter createCoolFilter() {
		return tone(1, 0.85f, 1, 1.15f, 0);
	}

	public ColorMatrixColorFilter createMaskFilter() {
		// A scale of -1 plus 255 inverts each channel, so 200 becomes 55 and 0 becomes 255.
		return tone(1, -1, -1, -1, 255);
	}

	public ColorMatrixColorFilter createRetroFilter() {
		return tone(0.7f, 1.2f, 1.05f, 0.7f, 0);
	}

	public ColorMatrixColorFilter createSunsetFilter() {
		return tone(1, 1.3f, 0.9f, 0.7f, 0);
	}

	public ColorMatrixColorFilter createOceanFilter() {
		return tone(1, 0.6f, 1, 1.3f, 0);
	}

	public ColorMatrixColorFilter createForestFilter() {
		return tone(1, 0.8f, 1.25f, 0.8f, 0);
	}

	public ColorMatrixColorFilter createAutumnFilter() {
		return tone(1.2f, 1.25f, 1, 0.6f, 10);
	}

	public ColorMatrixColorFilter createWinterFilter() {
		return tone(0.4f, 0.9f, 1, 1.2f, 10);
	}

	public ColorMatrixColorFilter createSpringFilter() {
		return tone(1.2f, 1.05f, 1.2f, 0.95f, 0);
	}

	public ColorMatrixColorFilter createFadedFilter() {
		return tone(1, 0.75f, 0.75f, 0.75f, 40);
	}

	public ColorMatrixColorFilter createBlueToneFilter() {
		return tone(0, 0.6f, 0.8f, 1.3f, 0);
	}
}
