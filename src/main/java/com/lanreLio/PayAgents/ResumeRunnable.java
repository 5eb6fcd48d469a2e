/*
 * When run, it shows the HMS float window for the stored activity, but only after the agent has
 * recorded a successful login.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;

/**
 * 显示浮标, once logged in
 */
class ResumeRunnable implements Runnable {

	private final HuaweiAgent agent;
	private final Activity act;

	ResumeRunnable(HuaweiAgent agent, Activity act) {
		this.agent = agent;
		this.act = act;
	}

	@Override
	public void run() {
		if (agent.isLogined) {
			HMSAgent.Game.showFloatWindow(act);
		}
	}
}
