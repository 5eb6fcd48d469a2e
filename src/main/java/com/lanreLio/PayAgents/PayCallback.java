/*
 * Handles the answer to one pay request. It either reports through the agent or hands the request
 * id on to the order query.
 */
package com.lanreLio.PayAgents;

import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.PayResultInfo;
import com.lanreLio.PayParams;

/**
 * 支付结果: paid and verified, or cancelled, is reported; anything else is checked with the order query.
 */
class PayCallback implements HMSAgent.Pay.PayHandler {

	private final HuaweiAgent agent;
	private final PayReq req;
	private final PayParams params;

	PayCallback(HuaweiAgent agent, PayReq req, PayParams params) {
		this.agent = agent;
		this.req = req;
		this.params = params;
	}

	@Override
	public void onResult(int retCode, PayResultInfo payInfo) {
		Log.i("HuaweiAgent", "game pay: onResult: retCode=" + retCode);
		// An OK answer whose signature does not verify is handled like an unknown outcome and sent
		// to the query below.
		if (retCode == HMSAgent.Pay.OK && payInfo != null && Utils.verify(payInfo, agent.PAY_RSA_PUBLIC)) {
			params.setPayResult(0);
		} else if (retCode == HMSAgent.Pay.CANCELED) {
			params.setPayResult(2);
		} else {
			// Returning here skips onPayFinish and removeCacheRequestId, so this callback reports
			// nothing on this path and the request id stays cached.
			agent.checkPay(req.getRequestId(), params, false);
			return;
		}
		agent.onPayFinish(params);
		agent.removeCacheRequestId(req.getRequestId());
	}
}
