package com.norneVio.ADAgents;

import android.content.Context;

import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTAdSdk;

/**
 * The headline ad agent: once initialised with the app id, its ad client serves NativeDialogView.
 */
public class HeadlineAgent {

	public static TTAdNative mTTAdNative = null;

	/**
	 * NativeDialogView copies mTTAdNative when it is constructed, so call init before creating
	 * one.
	 */
	public void init(Context context, String appId) {
		ADHeadLineAPI.getInstance().init(context, appId);
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
	}
}
