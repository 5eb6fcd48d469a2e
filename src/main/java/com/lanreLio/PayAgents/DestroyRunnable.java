/*
 * When run, it only calls HMSAgent.destroy; the stored agent is not used.
 */
package com.lanreLio.PayAgents;

import com.huawei.android.hms.agent.HMSAgent;

/**
 * 断开HMS连接
 */
class DestroyRunnable implements Runnable {

	private final HuaweiAgent agent;

	DestroyRunnable(HuaweiAgent agent) {
		this.agent = agent;
	}

	@Override
	public void run() {
		HMSAgent.destroy();
	}
}
