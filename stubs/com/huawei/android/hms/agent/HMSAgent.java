package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.PayResultInfo;

/**
 * Stand-in for Huawei's HMS agent (a sign-in and billing service, not rebuilt here), with only the
 * members this SDK calls. It answers through the main looper, never inside the call. Login
 * succeeds; a payment answers cancelled and an order query answers unpaid, unless a test sets
 * another answer. It holds no key, so its answers carry no sign and never verify.
 */
public final class HMSAgent {

	public interface ConnectHandler {
		void onConnect(int rst);
	}

	public interface CheckUpdateHandler {
		void onResult(int rst);
	}

	/** Whether connect() was called and destroy() was not since. */
	public static boolean connected = false;

	public static void init(Activity activity) {
	}

	/**
	 * This stub always answers 0, while the real HMS agent's connect reports a failure code when
	 * it cannot reach HMS.
	 */
	public static void connect(Activity activity, final ConnectHandler handler) {
		connected = true;
		answer(new Runnable() {
			@Override
			public void run() {
				handler.onConnect(0);
			}
		});
	}

	public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
		if (handler != null) {
			answer(new Runnable() {
				@Override
				public void run() {
					handler.onResult(0);
				}
			});
		}
	}

	public static void destroy() {
		connected = false;
	}

	public static final class Game {

		public interface LoginHandler {
			void onResult(int retCode);
		}

		/** The answer of the next login: 0 signed in, anything else failed. */
		public static int loginAnswer = 0;
		public static boolean floatWindowShown = false;

		public static void login(final LoginHandler handler, int forceLogin) {
			final int retCode = loginAnswer;
			answer(new Runnable() {
				@Override
				public void run() {
					handler.onResult(retCode);
				}
			});
		}

		public static void showFloatWindow(Activity activity) {
			floatWindowShown = true;
		}

		public static void hideFloatWindow(Activity activity) {
			floatWindowShown = false;
		}
	}

	public static final class Pay {

		public static final int OK = 0;
		public static final int CANCELED = 30000;
		public static final int ORDER_UNPAID = 30012;
		public static final int ORDER_UNKNOWN = 30013;

		public interface PayHandler {
			void onResult(int retCode, PayResultInfo payInfo);
		}

		public interface GetOrderHandler {
			void onResult(int retCode, PayResultInfo orderInfo);
		}

		/** The answer of the next payment; null: it never answers. */
		public static Integer payAnswer = CANCELED;
		/** The answer of the next order query. */
		public static int orderAnswer = ORDER_UNPAID;
		public static PayReq lastPayReq = null;
		public static OrderRequest lastOrderRequest = null;

		public static void pay(final PayReq req, final PayHandler handler) {
			lastPayReq = req;
			final Integer retCode = payAnswer;
			if (retCode != null) {
				answer(new Runnable() {
					@Override
					public void run() {
						handler.onResult(retCode, new PayResultInfo("HW" + req.requestId, req.requestId, req.amount, null));
					}
				});
			}
		}

		public static void getOrderDetail(final OrderRequest req, final GetOrderHandler handler) {
			lastOrderRequest = req;
			final int retCode = orderAnswer;
			answer(new Runnable() {
				@Override
				public void run() {
					handler.onResult(retCode, new PayResultInfo("HW" + req.requestId, req.requestId, null, null));
				}
			});
		}
	}

	private static void answer(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
