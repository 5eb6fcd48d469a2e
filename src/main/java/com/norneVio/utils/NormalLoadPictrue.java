/*
 * Starts a new thread per request that opens the URL and decodes the stream. It then posts exactly
 * one answer to the main looper: onLoaded with the bitmap, or onFail.
 */
package com.norneVio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches and decodes a picture off the main thread; answers on the main thread.
 */
public class NormalLoadPictrue {

	public interface PicLoadListener {
		void onLoaded(Bitmap bm);

		void onFail();
	}

	public void getPicture(final String url, final PicLoadListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = null;
				try {
					InputStream is = new URL(url).openStream();
					// decodeStream returns null for data it cannot decode, and that reaches the
					// listener as onFail, the same as a network error.
					bm = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					Log.e("NormalLoadPictrue", "load " + url + " failed: " + e);
				}
				final Bitmap bitmap = bm;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							listener.onLoaded(bitmap);
						} else {
							listener.onFail();
						}
					}
				});
			}
		}).start();
	}
}
