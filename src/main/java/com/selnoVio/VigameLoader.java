package com.selnoVio;

import android.content.res.Configuration;
import android.content.res.Resources;

public class VigameLoader {

	/**
	 * Whether the current screen configuration is portrait.
	 */
	public static boolean isScreenPortrait() {
		// Reads the system Resources, not an Activity's. A square or undefined orientation counts
		// as not portrait.
		return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
