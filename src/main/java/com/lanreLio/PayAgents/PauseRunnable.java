/*
 * When run, it hides the HMS float window for the stored activity; the agent reference is kept but
 * not read.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;

/**
 * 隐藏浮标
 */
class PauseRunnable implements Runnable {

	private final HuaweiAgent agent;
	private final Activity act;

	PauseRunnable(HuaweiAgent agent, Activity act) {
		this.agent = agent;
		this.act = act;
	}

	@Override
	public void run() {
		HMSAgent.Game.hideFloatWindow(act);
	}
}
