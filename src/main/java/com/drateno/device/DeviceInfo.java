/*
 * Supplies device facts (brand, model, OS release, Wi-Fi MAC) and a device ID. getDeviceId prefers
 * the advertising ID, read through reflection, and falls back to stored IDs or a new random one.
 */
package com.drateno.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.drateno.logger.PreferenceStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceInfo {

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (null == wifi) {
			return "";
		}
		WifiInfo info = wifi.getConnectionInfo();
		if (null != info) {
			String wifiMac = info.getMacAddress();
			// A null or empty MAC becomes "", so callers never receive null from this method.
			return TextUtils.isEmpty(wifiMac) ? "" : wifiMac;
		}
		return "";
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getDeviceId(Context context) {

		// Order of sources: advertising ID, then the ID kept by ExternalIdStore under ".drateno",
		// then the preference "deviceId", then a new random UUID.
		String deviceId = getAdvertisingId(context);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = ExternalIdStore.readId(".drateno");
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = PreferenceStore.getString(context, "deviceId");
			}
			if (TextUtils.isEmpty(deviceId)) {
				// The new UUID is saved both to preferences and to the external store, so later
				// calls find it even when no advertising ID is available.
				deviceId = UUID.randomUUID().toString();
				PreferenceStore.putString(context, "deviceId", deviceId);
				ExternalIdStore.writeId(deviceId, ".drateno");
			}
		}
		return deviceId;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Any exception from the reflective lookup, for example when the advertising-ID class is
	 * absent, leaves the result as "".
	 */
	public static String getAdvertisingId(Context context) {
		String id = "";
		try {
			String[] adInfo = queryAdvertisingInfo(context);
			if (adInfo.length > 0 && adInfo[0] != null) {
				id = adInfo[0];
			}
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Returns two strings: the advertising ID and the limit-ad-tracking flag as "true" or "false".
	 * Throws if the class or either method cannot be found.
	 */
	public static String[] queryAdvertisingInfo(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
		Method getAdvertisingIdInfo = clientClass.getMethod("getAdvertisingIdInfo", Context.class);
		// getAdvertisingIdInfo is static, so the receiver passed to invoke is ignored.
		Object info = getAdvertisingIdInfo.invoke(clientClass, context);
		Method getId = info.getClass().getMethod("getId");
		Method isLimitAdTrackingEnabled = info.getClass().getMethod("isLimitAdTrackingEnabled");
		return new String[] { getId.invoke(info).toString(), ((Boolean) isLimitAdTrackingEnabled.invoke(info)).booleanValue() + "" };
	}

}
