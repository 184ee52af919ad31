/*
 * Holds bitmaps on the application object so that activities can share them.
 */
package zalnetec.superpowereffect.activity;

import android.app.Application;
import android.graphics.Bitmap;

public class MyApp extends Application {
	public Bitmap photo = null;
	public Bitmap editedBitmap = null;
}
