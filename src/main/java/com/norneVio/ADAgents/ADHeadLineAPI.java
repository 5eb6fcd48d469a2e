/*
 * A lazily created singleton that calls TTAdSdk.init again only when the app id differs from the
 * last one it initialised.
 */
package com.norneVio.ADAgents;

import android.content.Context;

import com.bdtt.sdk.wmsdk.TTAdSdk;

/**
 * Initialises the ad SDK, once for an app id.
 */
public class ADHeadLineAPI {

	private static ADHeadLineAPI instance = null;

	private String mAppId = null;

	public static ADHeadLineAPI getInstance() {
		if (instance == null) {
			instance = new ADHeadLineAPI();
		}
		return instance;
	}

	public void init(Context context, String appId) {
		// A null appId throws NullPointerException here, before the SDK is touched.
		if (!appId.equals(mAppId)) {
			TTAdSdk.init(context.getApplicationContext(), appId);
			mAppId = appId;
		}
	}
}
