// Stand-in for the Android support library's FragmentActivity, which no registry here serves:
// a plain Activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * No getSupportFragmentManager, unlike the library.
 */
public class FragmentActivity extends Activity {
}
