// Stand-in for a data class of the ad service's SDK, which is not rebuilt: an ad app with an id.
package com.adsdk.model;

public class PromoApp extends AdApp {
	private final String id;

	public PromoApp(String id, String name, String packageName, String imageName) {
		super(name, packageName, imageName);
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
