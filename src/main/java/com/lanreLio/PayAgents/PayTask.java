package com.lanreLio.PayAgents;

import android.app.Activity;
import android.os.AsyncTask;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.lanreLio.PayParams;

/**
 * Builds and signs the pay request off the main thread, then starts the payment.
 */
class PayTask extends AsyncTask<Void, Void, PayReq> {

	private final HuaweiAgent agent;
	private final Activity act;
	private final PayParams params;

	PayTask(HuaweiAgent agent, Activity act, PayParams params) {
		this.agent = agent;
		this.act = act;
		this.params = params;
	}

	@Override
	protected PayReq doInBackground(Void... voids) {
		// getPayInfo and signing run here; onPostExecute then runs on the main thread, where
		// huaweiPay starts HMS and caches the id.
		return agent.createPayReq(act, params);
	}

	@Override
	protected void onPostExecute(PayReq req) {
		agent.huaweiPay(req, params);
	}
}
