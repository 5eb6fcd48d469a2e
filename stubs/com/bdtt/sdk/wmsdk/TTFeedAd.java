package com.bdtt.sdk.wmsdk;

/**
 * Stand-in for the ad SDK's feed ad (see TTAdNative).
 */
public class TTFeedAd extends TTNativeAd {

	public TTFeedAd(String title, String description, String iconUrl, String imageUrl) {
		super(title, description, iconUrl, imageUrl);
	}
}
