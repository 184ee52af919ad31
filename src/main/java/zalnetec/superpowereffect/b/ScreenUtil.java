package zalnetec.superpowereffect.b;

import android.content.Context;

public class ScreenUtil {
	/**
	 * The screen's width in pixels.
	 */
	public static int getScreenSize(Context context) {
		// Only the width is returned, whatever the method name says.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
