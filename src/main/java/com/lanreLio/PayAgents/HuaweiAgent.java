/*
 * Routes in-game purchases through the HMS agent's game login and pay APIs. init loads the fee
 * config, connects HMSAgent, registers a second-pay callback with PayManager, copies config values
 * into fields, and then re-checks request ids cached from earlier sessions. pay checks init and a
 * matching fee item, then either logs in first or runs a PayTask. huaweiPay sends a signed PayReq
 * and saves its request id and PayParams to SharedPreferences so that checkPay can later query the
 * order through getOrderDetail. createPayReq relies on getPayInfo having just rebuilt the shared
 * params map that getSign reads.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HuaweiAgent extends BasePayAgent {

	/**
	 * Channel identifiers returned by getPayType and getPayAttribute; PAYFILE is the fee config
	 * name returned by getFeeInfoFileName.
	 */
	public static final int PAYTYPE = 113;
	public static final String PAYFILE = "feedata_huawei.xml";
	public static final int PAYATTR = 3;
	private static final String TAG = "HuaweiAgent";

	/**
	 * 华为公司名称
	 */
	String COMPANY = "Example Company";
	/**
	 * 华为应用APPID
	 */
	String APP_ID = "YOUR_APP_ID";
	/**
	 * 华为应用支付ID
	 */
	String MerchantId = "YOUR_MERCHANT_ID";
	/**
	 * 华为应用支付RSA安全
	 */
	String PAY_RSA_PUBLIC = "";
	/**
	 *是否已经登陆
	 */
	boolean isLogined = false;

	/**
	 * Key under which the pending request ids are stored in the pay_request_ids preferences file.
	 */
	private static final String UNCHECKPAYREQUESTID = "UN_CHECK_PAY_REQUEST_IDS";

	/**
	 * In-memory copy of the pending request ids; it stays null until checkChachedPayRequest runs
	 * during a successful init, and the cache methods below need it set.
	 */
	Set<String> unCheckPayRequestId = null;

	/**
	 * Run after a successful game login; pay passes a PayLoginCallback here so the payment
	 * continues once login completes.
	 */
	protected interface OnLoginAuthCallback {
		void onSuccess();
	}

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean init(Activity act) {
		// mFeeInfo is read below only after initFeeInfo succeeds; on failure nothing is connected
		// and false is returned.
		if (initFeeInfo(act)) {
			HMSAgent.init(act);
			HMSAgent.connect(act, new ConnectCallback(this, act));
			/**
			 * check 应用更新
			 */
			HMSAgent.checkUpdate(act, null);

			PayManager.getInstance().setSecondPay(2);
			PayManager.getInstance().setPaySecondCallback(
					new PaySecondCallback(this, act));
			COMPANY = mFeeInfo.getCompany();
			APP_ID = mFeeInfo.getAppId();
			MerchantId = mFeeInfo.getValue("merchantId");
			// The login dialog is enabled only when the config value login equals "1", ignoring
			// case; a missing value leaves it off.
			isNeedLoginDialog = mFeeInfo.getValue("login") != null && (mFeeInfo.getValue("login").equalsIgnoreCase("1"));
			// The app key from the fee config is used as the RSA public key.
			PAY_RSA_PUBLIC = mFeeInfo.getAppKey();

			onInitFinish();
			// Runs after onInitFinish and also creates unCheckPayRequestId, which later payments
			// add to.
			checkChachedPayRequest(act);
			return true;
		}
		return false;
	}

	/**
	 * 记录是否需要登录
	 */
	boolean isNeedLoginDialog = false;

	final void huaweiLogin(final Activity act,
			final OnLoginAuthCallback callback) {
		Log.i(TAG, "game login: begin");
		huaweiLogin(act, callback, isNeedLoginDialog);
	}

	/**
	 * The dialog cannot be dismissed by touching outside it or by going back; its only button
	 * passes the callback to LoginDialogListener.
	 */
	final void showLoginDialog(final Activity act,
			final OnLoginAuthCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle("提示");
		builder.setMessage("尚未登陆，请登陆");
		builder.setNegativeButton("登陆",
				new LoginDialogListener(this, act, callback));

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
		alert.setCancelable(false);
	}

	final void huaweiLogin(Activity act, final OnLoginAuthCallback callback,
			Boolean needLoginDialog) {
		// GameLoginCallback receives this agent, the caller's callback and the activity, and so
		// handles the result of the login.
		HMSAgent.Game.login(new GameLoginCallback(this, callback, act), 1);
	}

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void pay(Activity act, PayParams params) {
		// An agent that has not been initialized reports result -2 at once through onPayFinish.
		if (!isInited()) {
			params.setPayResult(-2);
			onPayFinish(params);
			return;
		}
		// If no fee item matches the pay id and price, the method returns without reporting a
		// result.
		if (mFeeInfo.getFeeItem(params.getPayId(),
				params.getPayPrice()) != null) {

			// Before login, the PayTask is deferred to PayLoginCallback; once isLogined is true,
			// the task runs directly.
			if (!isLogined) {
				huaweiLogin(act, new PayLoginCallback(this, act, params));
			} else {
				PayTask task = new PayTask(this, act, params);
				task.execute();
			}
		}

	}

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	final void huaweiPay(PayReq req, PayParams params) {

		HMSAgent.Pay.pay(req, new PayCallback(this, req, params));
		// The id is cached right after the pay call is issued, so checkChachedPayRequest can still
		// query an order that never reported back when the app next starts.
		addRequestIdToCache(req.getRequestId(), params);
	}

	PayReq createPayReq(Activity act, PayParams params) {
		// 获取支付信息
		getPayInfo(params);
		PayReq req = new PayReq();
		req.productName = (String) this.params.get("productName");
		req.productDesc = (String) this.params.get("productDesc");
		req.merchantId = (String) this.params.get("merchantId");
		req.applicationID = (String) this.params.get("applicationID");
		req.amount = (String) this.params.get("amount");
		req.requestId = (String) this.params.get("requestId");
		req.country = (String) this.params.get("country");
		req.currency = (String) this.params.get("currency");
		req.sdkChannel = (Integer) this.params.get("sdkChannel");
		req.urlVer = (String) this.params.get("urlver");
		req.merchantName = COMPANY;
		req.serviceCatalog = "X6";
		req.extReserved = getExtReserved(params);

		// The signature covers only the keys in the params map; merchantName, serviceCatalog and
		// extReserved are set on the request but are not signed.
		req.sign = getSign(this.params);
		return req;
	}

	/**
	 * Turns an integer count of hundredths into a two-decimal string: 5 gives "0.05", 45 gives
	 * "0.45", and zero or a negative value gives "0".
	 */
	final String getPrice(int payPrice) {
		String price = "0";

		if (payPrice > 0 && payPrice < 10) {
			price = "0.0" + payPrice;
		} else if (payPrice >= 10 && payPrice < 100) {
			price = "0." + payPrice;
		} else if (payPrice >= 100) {
			// The tens and units digits are appended separately to keep a leading zero: 1205 gives
			// 12 + "." + 0 + 5 = "12.05".
			price = payPrice / 100 + "." + payPrice % 100 / 10 + payPrice % 10;
		}

		return price;
	}

	/**
	 * 可选参数
	 */
	final String getExtReserved(PayParams params) {
		// Packs userdata together with the project and app ids into a JSON string that goes into
		// extReserved.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userdata", params.getUserdata());
		map.put("prjid", com.google.extra.platform.Utils.get_prjid());
		map.put("appid", com.google.extra.platform.Utils.get_appid());
		String ret = null;
		try {
			// On UnsupportedEncodingException the stack trace is printed and null is returned.
			ret = new String(new JSONObject(map).toString().getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	private void checkChachedPayRequest(Activity act) {

		SharedPreferences settings = act.getSharedPreferences(
				"pay_request_ids", Context.MODE_PRIVATE);
		// 复制一份，SharedPreferences 返回的集合不可直接修改
		unCheckPayRequestId = new HashSet<String>(settings.getStringSet(
				UNCHECKPAYREQUESTID, new HashSet<String>()));
		if (unCheckPayRequestId.isEmpty()) {
			Log.i(TAG, "game checkPay: no pay to check");
		}
		for (String str : unCheckPayRequestId) {
			// 根据ID 获取中继参数
			PayParams pp = getPayParamsPref(str);
			// An id with no stored PayParams is skipped and stays in the pending set.
			if (pp != null) {
				checkPay(str, pp, true);
			}
		}
	}

	final void checkPay(final String requestId, final PayParams params,
			boolean isInit) {
		CheckPayTask task = new CheckPayTask(this, params, isInit, requestId);
		task.execute();
	}

	final void huaweiCheckPay(OrderRequest orderRequest, PayParams params,
			boolean isInit) {

		HMSAgent.Pay.getOrderDetail(orderRequest, new OrderDetailCallback(this,
				params, isInit, orderRequest));
	}

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	private void addRequestIdToCache(String requestId, PayParams params) {
		// The whole set is rewritten on every add, and commit() writes it synchronously before the
		// params are saved in that id's own file.
		unCheckPayRequestId.add(requestId);
		SharedPreferences.Editor editor = this.mActivity
				.getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE).edit();
		editor.putStringSet(UNCHECKPAYREQUESTID, unCheckPayRequestId);
		editor.commit();
		setPayParamsPref(requestId, params);
	}

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	final void removeCacheRequestId(String requestId) {
		unCheckPayRequestId.remove(requestId);
		SharedPreferences.Editor editor = this.mActivity
				.getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE).edit();
		// When the last id is removed, the key is deleted instead of storing an empty set.
		if (unCheckPayRequestId.size() == 0) {
			editor.remove(UNCHECKPAYREQUESTID);
		} else {
			editor.putStringSet(UNCHECKPAYREQUESTID, unCheckPayRequestId);
		}
		editor.commit();

		removePayParamsPref(requestId);
	}

	/**
	 * Each request gets its own preferences file, named payparams_ plus the id, holding the string
	 * pairs produced by PayParams2HashMap.
	 */
	private void setPayParamsPref(String requestId, PayParams pp) {
		SharedPreferences.Editor editor = this.mActivity
				.getSharedPreferences("payparams_" + requestId, Context.MODE_PRIVATE).edit();
		HashMap<String, String> ppMap = PayParams.PayParams2HashMap(pp);
		Iterator<Map.Entry<String, String>> it = ppMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	private void removePayParamsPref(String requestId) {

		this.mActivity.getSharedPreferences("payparams_" + requestId, Context.MODE_PRIVATE).edit()
				.clear().commit();

		File file = new File("/data/data/"
				+ (mActivity.getPackageName() + "/shared_prefs"),
				"payparams_" + requestId);
		if (file.exists()) {
			file.delete();
		}
	}

	private PayParams getPayParamsPref(String requestId) {
		SharedPreferences settings = this.mActivity.getSharedPreferences(
				"payparams_" + requestId, Context.MODE_PRIVATE);
		// 获取参数
		Map<String, String> map = (Map<String, String>) settings.getAll();
		HashMap<String, String> returnMap = new HashMap<String, String>(map);
		// An empty map, as from a file that is missing or cleared, yields null, which
		// checkChachedPayRequest treats as nothing to check.
		if (returnMap.size() > 0) {
			return new PayParams(returnMap);
		} else {
			return null;
		}
	}

	@Override
	public void onResume(final Activity act) {
		super.onResume(act);
		// Lifecycle work is posted to the UI thread through runnables that hold a reference to
		// this agent.
		act.runOnUiThread(new ResumeRunnable(this, act));
	}

	@Override
	public void onPause(final Activity act) {
		act.runOnUiThread(new PauseRunnable(this, act));
	}

	@Override
	public void onDestroy(final Activity act) {
		act.runOnUiThread(new DestroyRunnable(this));
	}

	/**
	 * Per-request signing map; getPayInfo replaces it on each call.
	 */
	private HashMap<String, Object> params;

	/**
	 * Create payment parameters
	 */
	private void getPayInfo(PayParams pp) {
		// These keys are exactly the ones copied into the PayReq and signed; sdkChannel is the
		// only value that is not a String.
		params = new HashMap<String, Object>();
		// 商户ID
		params.put("merchantId", MerchantId);
		// 应用ID
		params.put("applicationID", APP_ID);
		// 支付金额 String
		params.put("amount", getPrice(pp.getPayPrice()));
		// 商品名称
		params.put("productName", pp.getPayDesc());
		// 商品描述
		params.put("productDesc", pp.getPayDesc());

		// 请求ID
		params.put("requestId", getRequestId());
		// 应用渠道号
		params.put("sdkChannel", 1);
		// 国家码
		params.put("country", "CN");
		// 币种
		params.put("currency", "CNY");
		// 返回地址版本
		params.put("urlver", "2");
	}

	/**
	 * Get signature
	 */
	private String getSign(Map<String, Object> params) {
		// Joins key=value pairs with & in sorted key order and then signs the result with
		// Utils.rsaSign, e.g.
		// amount=0.45&applicationID=...&country=CN&currency=CNY&merchantId=...&productDesc=...&productName=...&requestId=...&sdkChannel=1&urlver=2.
		StringBuffer sb = new StringBuffer();

		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			Object value = params.get(key);
			String valueString;
			if (value instanceof String) {
				valueString = (String) value;
			} else {
				valueString = String.valueOf(value);
			}
			if (valueString != null) {
				// The & is left out only at index 0, so the string starts directly with the first
				// key.
				sb.append((i == 0 ? "" : "&") + key + "=" + valueString);
			}
		}
		return Utils.rsaSign(sb.toString());
	}

	private String getRequestId() {
		// hh is the 12-hour clock, so the timestamp alone can repeat within a day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		// (1 + random) * 100000 lies in [100000, 200000), so a six-digit number from 100000 to
		// 199999 follows the millisecond timestamp.
		return sdf.format(new Date())
				+ ((int) ((1 + Math.random()) * 100000));
	}

	@Override
	public String getFeeInfoFileName() {
		return PAYFILE;
	}

	@Override
	public int getPayAttribute() {
		return PAYATTR;
	}

	@Override
	public int getPayType() {
		return PAYTYPE;
	}

}
