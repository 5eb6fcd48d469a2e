/*
 * Keeps the application context that init stores and answers each id from the manifest meta-data
 * through it. Call init before any getter: otherwise sContext is null and the lookup throws.
 */
package com.google.extra.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The platform's ids of this game, read from the app's manifest meta-data "prjid" and "appid".
 */
public class Utils {

	private static Context sContext = null;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static String get_prjid() {
		return getMetaData("prjid");
	}

	public static String get_appid() {
		return getMetaData("appid");
	}

	private static String getMetaData(String name) {
		try {
			Bundle metaData = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			// A non-string meta-data value, such as a number, comes back as its toString text. A
			// missing key or absent meta-data gives null.
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
