/*
 * Turns an order query answer into a result on the payment's PayParams. It reports that result
 * through the agent and then drops the queried request id from the agent's cache.
 */
package com.lanreLio.PayAgents;

import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayResultInfo;
import com.lanreLio.PayParams;

/**
 * 订单查询结果: paid and verified, unpaid or unknown is reported; a failed query keeps the request
 * id cached for the next init.
 */
class OrderDetailCallback implements HMSAgent.Pay.GetOrderHandler {

	private final HuaweiAgent agent;
	private final PayParams params;
	private final boolean isInit;
	private final OrderRequest orderRequest;

	OrderDetailCallback(HuaweiAgent agent, PayParams params, boolean isInit, OrderRequest orderRequest) {
		this.agent = agent;
		this.params = params;
		this.isInit = isInit;
		this.orderRequest = orderRequest;
	}

	@Override
	public void onResult(int retCode, PayResultInfo orderInfo) {
		Log.i("HuaweiAgent", "game checkPay: onResult: retCode=" + retCode + " isInit=" + isInit);
		// Paid counts only when the answer is present and its signature verifies. An OK answer
		// that fails verification goes to the last branch, not to result 1.
		if (retCode == HMSAgent.Pay.OK && orderInfo != null && Utils.verify(orderInfo, agent.PAY_RSA_PUBLIC)) {
			params.setPayResult(0);
		} else if (retCode == HMSAgent.Pay.ORDER_UNPAID || retCode == HMSAgent.Pay.ORDER_UNKNOWN) {
			params.setPayResult(1);
		} else {
			// Any other code reports nothing and leaves the request id cached, so the game gets no
			// result now.
			return;
		}
		agent.onPayFinish(params);
		agent.removeCacheRequestId(orderRequest.requestId);
	}
}
