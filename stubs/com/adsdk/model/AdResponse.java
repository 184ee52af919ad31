// Stand-in for a data class of the ad service's SDK, which is not rebuilt.
package com.adsdk.model;

import java.util.ArrayList;

public class AdResponse {
	private final ArrayList<AdApp> ads;

	public AdResponse(ArrayList<AdApp> ads) {
		this.ads = ads;
	}

	public ArrayList<AdApp> getAds() {
		return ads;
	}
}
