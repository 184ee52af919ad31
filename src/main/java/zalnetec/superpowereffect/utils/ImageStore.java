package zalnetec.superpowereffect.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import zalnetec.superpowereffect.b.ScreenUtil;

public class ImageStore {
	/**
	 * Scales the bitmap by the screen's width over referenceWidth, keeping its aspect.
	 */
	public static Bitmap resize(Bitmap bitmap, Context context, int referenceWidth) {
		// referenceWidth must be above zero. With a 320 px screen and a reference of 1080, a
		// 1080x540 bitmap becomes 320x160.
		float scale = (float) ScreenUtil.getScreenSize(context) / referenceWidth;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/**
	 * Draws the view into a bitmap of its size.
	 */
	public static Bitmap storeContainer(View view) {
		// The view must already be laid out. A zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
