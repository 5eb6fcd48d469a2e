package com.bdtt.sdk.wmsdk;

/**
 * Stand-in for the ad SDK's image of an ad (see TTAdNative).
 */
public class TTImage {

	private final String mImageUrl;

	public TTImage(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public String getImageUrl() {
		return mImageUrl;
	}
}
