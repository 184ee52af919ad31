package zalnetec.superpowereffect.helper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The main screen's menu: hands each picked item to its listener and holds the native ad
 * container. No ad network is part of this project, so no native ad is ever loaded.
 */
public class EditMenu {
	public interface EditMenuListener {
		void onEditMenuItem(int position);
	}

	private final EditMenuListener listener;

	public EditMenu(Context context, EditMenuListener listener) {
		this.listener = listener;
	}

	public void selectItem(int position) {
		// The position is passed through unchanged.
		listener.onEditMenuItem(position);
	}

	public void attachNativeAd(View ad, LinearLayout container) {
		// A null ad adds nothing.
		if (ad != null) {
			container.addView(ad);
		}
	}

	public void loadNativeAd() {
	}
}
