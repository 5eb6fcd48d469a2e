/*
 * Starts the agent's login again when the dialog button is pressed, with the same activity and
 * callback, so a successful retry continues what the failed login was for.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 登录对话框的登录按钮: logs in again
 */
class LoginDialogListener implements DialogInterface.OnClickListener {

	private final HuaweiAgent agent;
	private final Activity act;
	private final HuaweiAgent.OnLoginAuthCallback callback;

	LoginDialogListener(HuaweiAgent agent, Activity act, HuaweiAgent.OnLoginAuthCallback callback) {
		this.agent = agent;
		this.act = act;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		agent.huaweiLogin(act, callback);
	}
}
