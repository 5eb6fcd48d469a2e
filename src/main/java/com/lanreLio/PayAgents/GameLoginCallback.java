/*
 * Handles a game login result. Code 0 marks the agent logged in and continues with the caller's
 * callback. Any other code shows the login dialog only when the agent's isNeedLoginDialog is set;
 * otherwise nothing follows.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;

/**
 * 游戏登录结果
 */
class GameLoginCallback implements HMSAgent.Game.LoginHandler {

	private final HuaweiAgent agent;
	private final HuaweiAgent.OnLoginAuthCallback callback;
	private final Activity act;

	GameLoginCallback(HuaweiAgent agent, HuaweiAgent.OnLoginAuthCallback callback, Activity act) {
		this.agent = agent;
		this.callback = callback;
		this.act = act;
	}

	@Override
	public void onResult(int retCode) {
		Log.i("HuaweiAgent", "game login: onResult: retCode=" + retCode);
		if (retCode == 0) {
			agent.isLogined = true;
			callback.onSuccess();
		} else if (agent.isNeedLoginDialog) {
			agent.showLoginDialog(act, callback);
		}
	}
}
