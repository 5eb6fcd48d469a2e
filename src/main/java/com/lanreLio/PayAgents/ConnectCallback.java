/*
 * Handles the HMS connection result by logging its code only; the agent and activity it is given
 * are stored but never read.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;

/**
 * HMS连接结果
 */
class ConnectCallback implements HMSAgent.ConnectHandler {

	private final HuaweiAgent agent;
	private final Activity act;

	ConnectCallback(HuaweiAgent agent, Activity act) {
		this.agent = agent;
		this.act = act;
	}

	@Override
	public void onConnect(int rst) {
		Log.i("HuaweiAgent", "HMS connect end: " + rst);
	}
}
