// Stand-in for a data class of the ad service's SDK, which is not rebuilt.
package com.adsdk.model;

public class PromoApp {
	private final String id;
	private final String name;
	private final String packageName;
	private final String imageName;

	public PromoApp(String id, String name, String packageName, String imageName) {
		this.id = id;
		this.name = name;
		this.packageName = packageName;
		this.imageName = imageName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getImageName() {
		return imageName;
	}
}
