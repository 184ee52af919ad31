// Stand-in for a data class of the ad service's SDK, which is not rebuilt.
package com.adsdk.model;

public class AppItem {
	public final String packageName;

	public AppItem(String packageName) {
		this.packageName = packageName;
	}
}
