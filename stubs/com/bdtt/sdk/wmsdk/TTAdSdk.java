package com.bdtt.sdk.wmsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry (an ad service, not rebuilt here; see TTAdNative).
 */
public class TTAdSdk {

	static String sAppId = null;

	public static void init(Context context, String appId) {
		sAppId = appId;
	}

	public static AdManager getAdManager() {
		return new AdManager();
	}

	public static class AdManager {
		public TTAdNative createAdNative(Context context) {
			return new TTAdNative();
		}
	}
}
