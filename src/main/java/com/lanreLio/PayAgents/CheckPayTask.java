package com.lanreLio.PayAgents;

import android.os.AsyncTask;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.lanreLio.PayParams;

/**
 * Builds and signs the order query for a request id off the main thread, then sends it.
 */
class CheckPayTask extends AsyncTask<Void, Void, OrderRequest> {

	private final HuaweiAgent agent;
	private final PayParams params;
	private final boolean isInit;
	private final String requestId;

	CheckPayTask(HuaweiAgent agent, PayParams params, boolean isInit, String requestId) {
		this.agent = agent;
		this.params = params;
		this.isInit = isInit;
		this.requestId = requestId;
	}

	@Override
	protected OrderRequest doInBackground(Void... voids) {
		// Runs on a background thread; rsaSign gives null when the private key is unusable, and
		// the request goes out with that sign.
		OrderRequest req = new OrderRequest();
		req.requestId = requestId;
		req.merchantId = agent.MerchantId;
		// signed like the pay request: keys sorted, key=value joined with "&"
		req.sign = Utils.rsaSign("merchantId=" + req.merchantId + "&requestId=" + req.requestId);
		return req;
	}

	@Override
	protected void onPostExecute(OrderRequest req) {
		// Runs on the main thread; isInit is passed through to OrderDetailCallback, where it is
		// only logged.
		agent.huaweiCheckPay(req, params, isInit);
	}
}
