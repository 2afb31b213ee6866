/*
 * Returns the context's package name, exactly as Context.getPackageName gives it.
 */
package com.drateno.device;

import android.content.Context;

public class PackageUtil {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
