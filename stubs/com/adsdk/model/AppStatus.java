// Stand-in for a data class of the ad service's SDK, which is not rebuilt.
package com.adsdk.model;

public class AppStatus {
	private final String status;

	public AppStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
