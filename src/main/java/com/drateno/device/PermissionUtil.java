/*
 * Reports whether this app's package, named by PackageUtil, has been granted a given permission.
 */
package com.drateno.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

	public static boolean hasPermission(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, PackageUtil.getPackageName(context)) == PackageManager.PERMISSION_GRANTED;
	}

}
