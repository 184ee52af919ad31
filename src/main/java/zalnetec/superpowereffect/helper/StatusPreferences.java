/*
 * Holds one lazily built instance that writes the ad service's enabled flag into the default
 * shared preferences.
 */
package zalnetec.superpowereffect.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the app status that the ad service reports in the app's preferences.
 */
public class StatusPreferences {
	private static StatusPreferences instance;
	private final SharedPreferences preferences;

	private StatusPreferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static synchronized StatusPreferences getInstance(Context context) {
		if (instance == null) {
			// Because it keeps the application context, the singleton holds no reference to the
			// calling activity.
			instance = new StatusPreferences(context.getApplicationContext());
		}
		return instance;
	}

	public void setEnabled(boolean enabled) {
		preferences.edit().putBoolean("enabled", enabled).apply();
	}
}
