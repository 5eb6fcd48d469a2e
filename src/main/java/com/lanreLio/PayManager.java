package com.lanreLio;

import android.app.Activity;

import com.lanreLio.PayAgents.HuaweiAgent;

/**
 * The game's entry to payment: it holds the pay agent, passes the game's calls on to it and
 * hands each result back to the game's listener.
 */
public class PayManager {

	public interface PayResultListener {
		void onPayFinish(PayParams params);
	}

	/**
	 * Takes over pay() when the second-pay mode is 2.
	 */
	public interface PaySecondCallback {
		void onPay(PayParams params);
	}

	private static PayManager instance = null;

	/**
	 * Built together with the manager, so the manager always uses HuaweiAgent and init only sets
	 * it up.
	 */
	private final BasePayAgent mAgent = new HuaweiAgent();
	private PayResultListener mListener = null;
	/**
	 * 0 by default; HuaweiAgent.init sets 2, after which pay goes through mPaySecondCallback.
	 */
	private int mSecondPay = 0;
	private PaySecondCallback mPaySecondCallback = null;

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public boolean init(Activity act) {
		// Must come before the agent's init, since pay requests carry prjid and appid from the
		// manifest.
		com.google.extra.platform.Utils.init(act);
		return mAgent.init(act);
	}

	public void setPayResultListener(PayResultListener listener) {
		mListener = listener;
	}

	public void setSecondPay(int secondPay) {
		mSecondPay = secondPay;
	}

	public void setPaySecondCallback(PaySecondCallback callback) {
		mPaySecondCallback = callback;
	}

	public void pay(PayParams params) {
		if (mSecondPay == 2 && mPaySecondCallback != null) {
			mPaySecondCallback.onPay(params);
		} else {
			// The activity saved by initFeeInfo; it is null before init, and the agent then
			// reports -2 without using it.
			mAgent.pay(mAgent.mActivity, params);
		}
	}

	void onPayFinish(PayParams params) {
		// Without a listener the result is not delivered anywhere.
		if (mListener != null) {
			mListener.onPayFinish(params);
		}
	}

	public void onResume(Activity act) {
		mAgent.onResume(act);
	}

	public void onPause(Activity act) {
		mAgent.onPause(act);
	}

	public void onDestroy(Activity act) {
		mAgent.onDestroy(act);
	}
}
