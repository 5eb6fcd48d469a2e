/*
 * A lazily created singleton that forwards the splash hand-over to the last listener set. With no
 * listener, onEnterMainActivity does nothing, so the listener has to be set before that call.
 */
package com.norneVio;

import android.app.Activity;

/**
 * Hands over from the splash to the game's main screen.
 */
public class SplashManager {

	public interface SplashListener {
		void onEnterMainActivity(Activity splash);
	}

	private static SplashManager instance = null;

	private SplashListener mListener = null;

	public static SplashManager getInstance() {
		if (instance == null) {
			instance = new SplashManager();
		}
		return instance;
	}

	public void setSplashListener(SplashListener listener) {
		mListener = listener;
	}

	public void onEnterMainActivity(Activity splash) {
		if (mListener != null) {
			mListener.onEnterMainActivity(splash);
		}
	}
}
