/*
 * Static entry points that log each call at debug level and hand Activity and Application
 * lifecycle events, SDK start-up and ad events to one shared AnalyticsReporter. That reporter is
 * fetched once, when the class loads, and every method forwards to it.
 */
package com.drateno.analytics.lifecycle;

import android.app.Activity;
import android.app.Application;

import com.drateno.analytics.AnalyticsReporter;
import com.drateno.logger.Logger;

import java.util.HashMap;

public class LifecycleBridge {

    private static AnalyticsReporter core = AnalyticsReporter.getInstance();

	public static void onResume(Activity activity) {
		Logger.debug("call Yodo1Analytics life cycle onResume ...");
		core.onResume(activity);
	}

	public static void initSDK(Activity activity, String appKey) {
		Logger.debug("call Yodo1Analytics life cycle initSDK ..." + appKey);
		core.init(activity, appKey);
	}

	public static void createApp(Application app) {
		Logger.debug("call Yodo1Analytics life cycle createApp ...");
		core.onApplicationCreate(app);
	}

	public static void onEvent(String type, String advertCode, String result) {
		Logger.debug("call Yodo1Analytics life cycle onEvent ...  " + type + "  " + advertCode + "  " + result);

		// The ad code and result go under the keys AdvertCode and Result, and type becomes the
		// event name; null arguments are stored as null map values.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("AdvertCode", advertCode);
		params.put("Result", result);

		core.trackEvent(type, params);
	}

	public static void onPause(Activity activity) {
		Logger.debug("call Yodo1Analytics life cycle onPause ...");
		core.onPause(activity);
	}

}
