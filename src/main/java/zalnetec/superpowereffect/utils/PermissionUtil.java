package zalnetec.superpowereffect.utils;

import android.Manifest;
import android.content.pm.PackageManager;

public class PermissionUtil {
	public static final String[] STORAGE_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * True only when there is at least one result and every one is granted.
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		// An empty result, as from a cancelled request, counts as refused.
		if (grantResults.length < 1) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
