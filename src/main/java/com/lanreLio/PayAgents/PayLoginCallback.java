/*
 * After a successful login, it sends the pending payment through a new PayTask, which builds and
 * signs the request off the main thread and then starts the payment.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.lanreLio.PayParams;

/**
 * 登录成功后继续支付
 */
class PayLoginCallback implements HuaweiAgent.OnLoginAuthCallback {

	private final HuaweiAgent agent;
	private final Activity act;
	private final PayParams params;

	PayLoginCallback(HuaweiAgent agent, Activity act, PayParams params) {
		this.agent = agent;
		this.act = act;
		this.params = params;
	}

	@Override
	public void onSuccess() {
		new PayTask(agent, act, params).execute();
	}
}
