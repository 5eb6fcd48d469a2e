package com.norneVio;

import android.util.Log;

/**
 * Reports the ads' status changes and statistics to the game's listener.
 */
public class ADManager {

	private static final String TAG = "ADManager";

	/**
	 * The game implements this to receive status changes and statistics for every ADParam.
	 */
	public interface ADListener {
		void onStatusChanged(ADParam param);

		/**
		 * One ad statistic: type 0 request, 1 show, 2 click; result 1 success, 0 failure.
		 */
		void onADTJ(ADParam param, int type, int result);
	}

	private static ADManager instance = null;

	private ADListener mListener = null;

	/**
	 * The instance is created on first call without locking, so the first call should come from a
	 * single thread.
	 */
	public static ADManager getInstance() {
		if (instance == null) {
			instance = new ADManager();
		}
		return instance;
	}

	/**
	 * Only one listener is kept. Setting a new one replaces the old one, and null stops all
	 * reports.
	 */
	public void setADListener(ADListener listener) {
		mListener = listener;
	}

	/**
	 * Package-private: this is reached through ADParam's status setters.
	 */
	void onStatusChanged(ADParam param) {
		if (mListener != null) {
			mListener.onStatusChanged(param);
		}
	}

	public void onADTJ(ADParam param, int type, int result) {
		Log.i(TAG, "onADTJ id=" + (param == null ? null : param.getId()) + " type=" + type + " result=" + result);
		if (mListener != null) {
			mListener.onADTJ(param, type, result);
		}
	}
}
