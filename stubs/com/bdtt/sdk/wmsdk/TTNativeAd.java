package com.bdtt.sdk.wmsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's native ad (an ad service, not rebuilt here; see TTAdNative): a click on
 * a registered click view calls onAdClicked, on a creative view onAdCreativeClick, and onAdShow
 * follows once the views are registered.
 */
public class TTNativeAd {

	public interface AdInteractionListener {
		void onAdClicked(View view, TTNativeAd ad);

		void onAdCreativeClick(View view, TTNativeAd ad);

		void onAdShow(TTNativeAd ad);
	}

	private final String mTitle;
	private final String mDescription;
	private final TTImage mIcon;
	private final List<TTImage> mImageList = new ArrayList<TTImage>();

	public TTNativeAd(String title, String description, String iconUrl, String imageUrl) {
		mTitle = title;
		mDescription = description;
		mIcon = iconUrl == null ? null : new TTImage(iconUrl);
		if (imageUrl != null) {
			mImageList.add(new TTImage(imageUrl));
		}
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public TTImage getIcon() {
		return mIcon;
	}

	public List<TTImage> getImageList() {
		return mImageList;
	}

	public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
		registerViewForInteraction(container, Collections.singletonList(clickView), Collections.<View>emptyList(), listener);
	}

	public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
			final AdInteractionListener listener) {
		for (View view : clickViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAdClicked(v, TTNativeAd.this);
				}
			});
		}
		for (View view : creativeViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAdCreativeClick(v, TTNativeAd.this);
				}
			});
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdShow(TTNativeAd.this);
			}
		});
	}
}
