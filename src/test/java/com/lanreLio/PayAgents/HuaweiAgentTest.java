/*
 * Tests the pay flow through PayManager. HMSAgent's static fields set the next login, pay and
 * order answers and record the last requests. Each test starts from a fresh PayManager and default
 * answers, calls init and pay, and lets the looper run with await. It then checks the collected
 * results, request fields, signature and request-id cache.
 */
package com.lanreLio.PayAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.PayResultInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAgentTest {

	private final List<PayParams> results = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// each test starts as a new process of the game: no PayManager yet
		Field instance = PayManager.class.getDeclaredField("instance");
		// Clearing the private static field makes getInstance build a new PayManager, with a new
		// agent and no listener or init state carried over from an earlier test.
		instance.setAccessible(true);
		instance.set(null, null);
		HMSAgent.Game.loginAnswer = 0;
		HMSAgent.Pay.payAnswer = HMSAgent.Pay.CANCELED;
		HMSAgent.Pay.orderAnswer = HMSAgent.Pay.ORDER_UNPAID;
		HMSAgent.Pay.lastPayReq = null;
		// Restores the key the signing tests overwrite; with this value rsaSign fails, and the
		// tests expect a null sign.
		Utils.PAY_RSA_PRIVATE = "YOUR_PAY_RSA_PRIVATE";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayManager.getInstance().setPayResultListener(results::add);
	}

	/** Runs the main looper until done, while background work goes on. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of idle plus a 10 ms sleep, about 5 s of real time, before the final
		// assert fails the test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private boolean requestIdCached() {
		return activity.getSharedPreferences("pay_request_ids", 0).contains("UN_CHECK_PAY_REQUEST_IDS");
	}

	@Test
	public void initTakesTheShippedFeeFileAndFailsWithoutOne() {
		// The anonymous subclass only renames the fee asset, so its false result is expected to
		// come from the missing file.
		assertTrue(PayManager.getInstance().init(activity));
		HuaweiAgent noFeeFile = new HuaweiAgent() {
			@Override
			public String getFeeInfoFileName() {
				return "missing.xml";
			}
		};
		assertFalse(noFeeFile.init(activity));
	}

	@Test
	public void payListedItemLogsInPaysAndReportsTheAnswer() throws Exception {
		PayManager.getInstance().init(activity);
		PayManager.getInstance().pay(new PayParams(1, 600, "60钻石", "u1"));
		await(() -> !results.isEmpty());

		// Cancel is the default pay answer, so the one result is 2.
		assertEquals(2, results.get(0).getPayResult());
		PayReq req = HMSAgent.Pay.lastPayReq;
		// 600 cents becomes 6.00. The prjid and appid inside extReserved match the manifest
		// meta-data keys that the platform Utils reads.
		assertEquals("6.00", req.amount);
		assertEquals("YOUR_MERCHANT_ID", req.merchantId);
		assertEquals("YOUR_APP_ID", req.applicationID);
		assertEquals("Example Company", req.merchantName);
		JSONObject ext = new JSONObject(req.extReserved);
		assertEquals("u1", ext.get("userdata"));
		assertEquals("10001", ext.get("prjid"));
		assertEquals("20001", ext.get("appid"));
		// The private key is still the value from setUp, so signing fails and the request goes out
		// unsigned.
		assertNull(req.sign);
		assertFalse(requestIdCached());
	}

	@Test
	public void payBeforeInitReportsMinusTwoAndUnlistedItemsNothing() {
		PayParams params = new PayParams(1, 600, "60钻石", null);
		// Before init the agent answers at once with -2, with no looper run.
		PayManager.getInstance().pay(params);
		assertEquals(-2, params.getPayResult());
		assertEquals(1, results.size());

		PayManager.getInstance().init(activity);
		// Price 601 misses item 1's 600, and id 9 is not listed. A listed item must match on id
		// and price together, so neither call yields a result or a request.
		PayManager.getInstance().pay(new PayParams(1, 601, "60钻石", null));
		PayManager.getInstance().pay(new PayParams(9, 600, "60钻石", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.size());
		assertNull(HMSAgent.Pay.lastPayReq);
	}

	@Test
	public void failedLoginShowsDialogWhoseButtonLogsInAgain() throws Exception {
		// A non-zero login answer fails. Since the test expects a dialog, the agent's
		// isNeedLoginDialog must be set, as GameLoginCallback shows.
		HMSAgent.Game.loginAnswer = 1;
		PayManager.getInstance().init(activity);
		PayManager.getInstance().pay(new PayParams(2, 1200, "130钻石", null));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		HMSAgent.Game.loginAnswer = 0;
		// With the login answer now 0, the retry goes on to pay item 2, so its 1200 cents appear
		// as 12.00.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> !results.isEmpty());
		assertEquals("12.00", HMSAgent.Pay.lastPayReq.amount);
	}

	@Test
	public void unansweredOrderIsQueriedOnTheNextInit() throws Exception {
		// A null pay answer leaves the payment without a result, so the request id stays cached
		// and the listener gets nothing.
		HMSAgent.Pay.payAnswer = null;
		PayManager.getInstance().init(activity);
		PayManager.getInstance().pay(new PayParams(1, 600, "60钻石", "u1"));
		await(this::requestIdCached);
		assertTrue(results.isEmpty());

		// A second init stands for the next start of the game. It queries the cached id; the
		// unpaid answer gives result 1 with the original userdata, and the id leaves the cache.
		PayManager.getInstance().init(activity);
		await(() -> !results.isEmpty());
		assertEquals(1, results.get(0).getPayResult());
		assertEquals("u1", results.get(0).getUserdata());
		assertEquals(HMSAgent.Pay.lastPayReq.requestId, HMSAgent.Pay.lastOrderRequest.requestId);
		assertFalse(requestIdCached());
	}

	@Test
	public void resumePauseAndDestroyReachHms() throws Exception {
		PayManager.getInstance().init(activity);
		PayManager.getInstance().onResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(HMSAgent.Game.floatWindowShown);
		assertTrue(HMSAgent.connected);

		PayManager.getInstance().pay(new PayParams(1, 600, "60钻石", null));
		// Paying logs in first, so a later resume shows the float window; pause then hides it, and
		// destroy disconnects HMS.
		await(() -> !results.isEmpty());
		PayManager.getInstance().onResume(activity);
		assertTrue(HMSAgent.Game.floatWindowShown);
		PayManager.getInstance().onPause(activity);
		assertFalse(HMSAgent.Game.floatWindowShown);
		PayManager.getInstance().onDestroy(activity);
		assertFalse(HMSAgent.connected);
	}

	@Test
	public void priceIsFormattedInYuan() {
		HuaweiAgent agent = new HuaweiAgent();
		// Cents to yuan: 5 gives 0.05 and 105 gives 1.05, so the cents part keeps two digits,
		// while 0 stays plain 0.
		assertEquals("0", agent.getPrice(0));
		assertEquals("0.05", agent.getPrice(5));
		assertEquals("0.45", agent.getPrice(45));
		assertEquals("1.05", agent.getPrice(105));
		assertEquals("12.34", agent.getPrice(1234));
	}

	@Test
	public void requestIsSignedOverItsSortedFieldsWithTheMerchantKey() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Utils.PAY_RSA_PRIVATE = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
		PayManager.getInstance().init(activity);
		PayManager.getInstance().pay(new PayParams(3, 5, "新手礼包", null));
		await(() -> !results.isEmpty());

		PayReq req = HMSAgent.Pay.lastPayReq;
		// The expected signed text is the request's fields as key=value, sorted by key and joined
		// with &. The item desc is both product name and description, and 5 cents is 0.05.
		String signed = "amount=0.05&applicationID=YOUR_APP_ID&country=CN&currency=CNY&merchantId=YOUR_MERCHANT_ID"
				+ "&productDesc=新手礼包&productName=新手礼包&requestId=" + req.requestId + "&sdkChannel=1&urlver=2";
		Signature signature = Signature.getInstance("SHA256WithRSA");
		signature.initVerify(keys.getPublic());
		signature.update(signed.getBytes("UTF-8"));
		assertTrue(signature.verify(Base64.decode(req.sign, Base64.DEFAULT)));
	}

	@Test
	public void paidAnswerCountsOnlyWhenItVerifies() throws Exception {
		// the stand-in's paid answer carries no sign: the order is queried instead, and it is unpaid
		HMSAgent.Pay.payAnswer = HMSAgent.Pay.OK;
		PayManager.getInstance().init(activity);
		PayManager.getInstance().pay(new PayParams(1, 600, "60钻石", null));
		await(() -> !results.isEmpty());
		assertEquals(1, results.get(0).getPayResult());

		// an answer signed with the app's pay key verifies; one that was changed does not
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Utils.PAY_RSA_PRIVATE = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
		String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		// Signs the same text layout that Utils.verify rebuilds from a PayResultInfo. A key that
		// cannot be decoded then fails through verify's catch.
		String sign = Utils.rsaSign("amount=6.00&orderID=o1&requestId=r1");
		assertTrue(Utils.verify(new PayResultInfo("o1", "r1", "6.00", sign), publicKey));
		assertFalse(Utils.verify(new PayResultInfo("o1", "r1", "0.01", sign), publicKey));
		assertFalse(Utils.verify(new PayResultInfo("o1", "r1", "6.00", sign), "YOUR_PAY_RSA_PUBLIC"));

		HuaweiAgent agent = new HuaweiAgent();
		agent.init(activity);
		agent.PAY_RSA_PUBLIC = publicKey;
		PayReq req = new PayReq();
		req.requestId = "r1";
		PayParams params = new PayParams(1, 600, "60钻石", null);
		// Calls the callback directly with a signed OK answer. It verifies, so the result is 0 and
		// no order query is made.
		new PayCallback(agent, req, params).onResult(HMSAgent.Pay.OK, new PayResultInfo("o1", "r1", "6.00", sign));
		assertEquals(0, params.getPayResult());
	}
}
