// Stand-in for the ad service's SDK, which is not rebuilt: there is no ad server, so requests are
// only noted and answer nothing. The listener is kept in a public field, so that a test can
// deliver the service's answers to the app.
package com.adsdk.api;

import android.content.Context;

import com.adsdk.model.AdResponse;
import com.adsdk.model.AppItem;
import com.adsdk.model.AppStatus;
import com.adsdk.model.PromoApp;

import java.util.ArrayList;

public class AdHelper {
	public interface AdListener {
		void onShowStatus(boolean show_status);

		void onAdsLoaded(String appicon, AdResponse ads, String randomName);

		void onAppStatusLoaded(String ver, ArrayList<AppStatus> statuses);

		void onAppListLoaded(String settingVer, ArrayList<AppItem> appList, String value);

		void onPromoAppsLoaded(String settingVer, ArrayList<PromoApp> promoApps);

		void onRequestFailed(String arg0, String arg1);

		void onRequestError(String arg0);
	}

	public AdListener listener;
	public final ArrayList<String> requests = new ArrayList<String>();

	public AdHelper(Context context, AdListener listener) {
		this.listener = listener;
	}

	public void requestAds(String appId) {
		requests.add("ads " + appId);
	}

	public void requestPromoApps(String appId) {
		requests.add("promos " + appId);
	}

	public void requestAppList(String appId) {
		requests.add("applist " + appId);
	}

	public void requestGroupCampaign(String appId) {
		requests.add("groupcampaign " + appId);
	}

	public void trackClick(String appId, String promoId, String type) {
		requests.add("click " + promoId + " " + type);
	}
}
