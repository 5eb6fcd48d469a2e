package com.lanreLio.PayAgents;

import android.util.Base64;
import android.util.Log;

import com.huawei.hms.support.api.entity.pay.PayResultInfo;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class Utils {

	private static final String TAG = "HuaweiUtils";

	/**
	 * 商户RSA私钥 (PKCS#8, Base64): the integrator puts the merchant's own key here
	 */
	public static String PAY_RSA_PRIVATE = "YOUR_PAY_RSA_PRIVATE";

	/**
	 * SHA256WithRSA signature of content with PAY_RSA_PRIVATE, Base64; null when the key is unusable.
	 */
	public static String rsaSign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA256WithRSA");
			// The key is decoded and parsed on every call; anything that is not Base64 PKCS#8 RSA
			// ends in the catch and returns null.
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(PAY_RSA_PRIVATE, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line without line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e(TAG, "rsaSign failed: " + e);
			return null;
		}
	}

	/**
	 * Checks an HMS answer, "amount=..&orderID=..&requestId=.." signed by Huawei, against the pay
	 * public key; false on any error.
	 */
	public static boolean verify(PayResultInfo info, String publicKey) {
		try {
			Signature signature = Signature.getInstance("SHA256WithRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			// Fields in sorted key order, amount, orderID, requestId, the same key=value form
			// getSign uses.
			signature.update(("amount=" + info.getAmount() + "&orderID=" + info.getOrderID()
					+ "&requestId=" + info.getRequestId()).getBytes("UTF-8"));
			// A null or malformed sign or key throws and counts as not verified.
			return signature.verify(Base64.decode(info.getSign(), Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "verify failed: " + e);
			return false;
		}
	}
}
