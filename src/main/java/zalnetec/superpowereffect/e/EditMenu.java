package zalnetec.superpowereffect.e;

import android.app.Activity;

/**
 * The editor's menu, through which every third click runs its action. No ad network is part of
 * this project, so no ad is shown first and each requested action runs at once.
 */
public class EditMenu {
	public interface EditMenuListener {
		void onMenuAction(int action);
	}

	private final EditMenuListener listener;

	/**
	 * The activity is not kept.
	 */
	public EditMenu(Activity activity, EditMenuListener listener) {
		this.listener = listener;
	}

	public void init() {
	}

	public void requestAction(int action) {
		// The action runs before this call returns.
		listener.onMenuAction(action);
	}
}
