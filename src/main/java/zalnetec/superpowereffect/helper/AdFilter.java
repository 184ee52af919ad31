package zalnetec.superpowereffect.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.adsdk.model.AdApp;

import java.util.ArrayList;

public class AdFilter {
	/**
	 * Keeps the ads whose app is not installed on the device, in the given order.
	 */
	public static ArrayList<AdApp> filter(Context context, ArrayList<AdApp> ads) {
		PackageManager packageManager = context.getPackageManager();
		ArrayList<AdApp> notInstalled = new ArrayList<AdApp>();
		for (AdApp ad : ads) {
			try {
				// NameNotFoundException is the only sign that a package is absent.
				packageManager.getPackageInfo(ad.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				notInstalled.add(ad);
			}
		}
		return notInstalled;
	}
}
