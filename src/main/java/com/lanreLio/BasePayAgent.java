package com.lanreLio;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;

/**
 * Base of the pay agents: PayManager creates the agent and passes the game's calls on to it.
 */
public abstract class BasePayAgent {

	private static final String TAG = "BasePayAgent";

	protected Activity mActivity = null;
	protected FeeInfo mFeeInfo = null;
	/**
	 * Set only by onInitFinish; HuaweiAgent.pay reports -2 while it is false.
	 */
	private boolean mInited = false;

	public abstract boolean init(Activity act);

	public abstract void pay(Activity act, PayParams params);

	public abstract String getFeeInfoFileName();

	public abstract int getPayAttribute();

	public abstract int getPayType();

	public void onResume(Activity act) {
	}

	public void onPause(Activity act) {
	}

	public void onDestroy(Activity act) {
	}

	/**
	 * Reads assets/getFeeInfoFileName() into mFeeInfo; false when the file is missing or unreadable.
	 */
	protected boolean initFeeInfo(Activity act) {
		// Stored before the file is read, so PayManager.pay has an activity even when reading
		// fails.
		mActivity = act;
		try {
			InputStream is = act.getAssets().open(getFeeInfoFileName());
			try {
				mFeeInfo = new FeeInfo(is);
			} finally {
				// Closed whether or not parsing succeeds; a parse error still reaches the catch
				// below.
				is.close();
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "fee info " + getFeeInfoFileName() + " unreadable: " + e);
			return false;
		}
	}

	protected void onInitFinish() {
		mInited = true;
	}

	public boolean isInited() {
		return mInited;
	}

	/**
	 * Results reach the game through the PayManager singleton's listener.
	 */
	public void onPayFinish(PayParams params) {
		PayManager.getInstance().onPayFinish(params);
	}
}
