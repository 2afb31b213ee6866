package com.drateno.common.logger;

import android.content.Context;

public class AppInfo {

	/**
	 * The versionCode of this app's package; 0 when it cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
