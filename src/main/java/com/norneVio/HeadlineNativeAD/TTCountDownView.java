/*
 * Drives a self-reposting tick on the main looper. start resets the count, notifies the listener
 * and runs the first tick at once; each later tick comes one second after the previous one.
 */
package com.norneVio.HeadlineNativeAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down 5 seconds on the main looper, showing the seconds left, and tells its listener at zero.
 */
public class TTCountDownView extends TextView {

	private static final int SECONDS = 5;

	public interface CountDownTimerListener {
		void onStartCount();

		void onFinishCount();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private CountDownTimerListener mListener = null;
	private int mSecondsLeft = SECONDS;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			setText(String.valueOf(mSecondsLeft));
			// At zero the tick shows 0 and stops reposting. Starting from 5, that is six ticks, 5
			// down to 0, spread over five seconds.
			if (mSecondsLeft == 0) {
				if (mListener != null) {
					mListener.onFinishCount();
				}
			} else {
				mSecondsLeft--;
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public TTCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCountDownTimerListener(CountDownTimerListener listener) {
		mListener = listener;
	}

	public void start() {
		mSecondsLeft = SECONDS;
		if (mListener != null) {
			mListener.onStartCount();
		}
		// The first tick runs synchronously, so the text already shows 5 when start returns.
		mTick.run();
	}
}
