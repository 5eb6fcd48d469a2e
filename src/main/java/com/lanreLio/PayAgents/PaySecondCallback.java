package com.lanreLio.PayAgents;

import android.app.Activity;

import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

/**
 * 二次支付: PayManager hands the game's pay to the agent, with the activity it was given at init.
 */
class PaySecondCallback implements PayManager.PaySecondCallback {

	private final HuaweiAgent agent;
	private final Activity act;

	PaySecondCallback(HuaweiAgent agent, Activity act) {
		this.agent = agent;
		this.act = act;
	}

	@Override
	public void onPay(PayParams params) {
		// Calls the agent directly; going back through PayManager.pay would land here again while
		// mode 2 is set.
		agent.pay(act, params);
	}
}
