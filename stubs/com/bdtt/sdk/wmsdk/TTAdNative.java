package com.bdtt.sdk.wmsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's ad client (an ad service, not rebuilt here). It serves the ads that its
 * caller put into ADS for a code id, through the main looper, and answers onError when the SDK is
 * not initialised or has no ad for that code.
 */
public class TTAdNative {

	public static final Map<String, TTFeedAd> ADS = new HashMap<String, TTFeedAd>();

	public interface NativeAdListener {
		void onError(int code, String message);

		void onNativeAdLoad(List<TTNativeAd> ads);
	}

	public interface FeedAdListener {
		void onError(int code, String message);

		void onFeedAdLoad(List<TTFeedAd> ads);
	}

	public void loadNativeAd(AdSlot slot, final NativeAdListener listener) {
		final TTFeedAd ad = ADS.get(slot.getCodeId());
		final String error = error(slot);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					listener.onError(-1, error);
				} else {
					listener.onNativeAdLoad(Collections.<TTNativeAd>singletonList(ad));
				}
			}
		});
	}

	public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
		final TTFeedAd ad = ADS.get(slot.getCodeId());
		final String error = error(slot);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					listener.onError(-1, error);
				} else {
					listener.onFeedAdLoad(Collections.singletonList(ad));
				}
			}
		});
	}

	private static String error(AdSlot slot) {
		if (TTAdSdk.sAppId == null) {
			return "sdk not initialised";
		}
		return ADS.containsKey(slot.getCodeId()) ? null : "no ad for code " + slot.getCodeId();
	}
}
