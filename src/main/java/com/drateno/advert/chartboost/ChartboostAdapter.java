/*
 * Starts the Chartboost SDK once, with ids read from the video platform's online config, and
 * forwards activity lifecycle events to it. start stores the ids in ChartboostIds, and resume,
 * pause and destroy skip the SDK when both ids there are still empty, so they do nothing until a
 * start call has found ids.
 */
package com.drateno.advert.chartboost;

import android.app.Activity;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.logger.Logger;

public class ChartboostAdapter {
	private boolean started;
	
	private static ChartboostAdapter instance = null;
	
	private ChartboostAdapter() {
		started = false;
	}
	
	public static ChartboostAdapter getInstance() {
		if (instance == null)
			instance = new ChartboostAdapter();
		
		return instance;
	}
	
	public void start(Activity activity) {
		if (!started) {
			ChartboostIds.appId = AdvertConfig.getKeyConfigParam(
					AdvertConfig.AdPlatform.Platform_VideoAd, "Chartboost",
					"ad_chartboost_app_id");
			ChartboostIds.signatureId = AdvertConfig.getKeyConfigParam(
					AdvertConfig.AdPlatform.Platform_VideoAd, "Chartboost",
					"ad_chartboost_signature_id");
			// Only both ids being empty aborts; started stays false, so a later start call reads
			// the config again.
			if (TextUtils.isEmpty(ChartboostIds.appId) && TextUtils.isEmpty(ChartboostIds.signatureId)) {
				Logger.error("Chartboost  appid  is null");
				return;
			}
			
			Chartboost.startWithAppId(activity, ChartboostIds.appId, ChartboostIds.signatureId);
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			
			// Sends the create, start and resume callbacks in lifecycle order right after starting
			// the SDK.
			Chartboost.onCreate(activity);
			Chartboost.onStart(activity);
			Chartboost.onResume(activity);
			
			started = true;
		}
	}
	
	public void resume(Activity activity) {
		if (TextUtils.isEmpty(ChartboostIds.appId) && TextUtils.isEmpty(ChartboostIds.signatureId)) {
			Logger.error("Chartboost  appid  is null");
			return;
		}
		
		Chartboost.onStart(activity);
		Chartboost.onResume(activity);
	}
	
	public void pause(Activity activity) {
		if (TextUtils.isEmpty(ChartboostIds.appId) && TextUtils.isEmpty(ChartboostIds.signatureId)) {
			Logger.error("Chartboost  appid  is null");
			return;
		}
		
		// Pause is followed by stop, mirroring resume, which sends start before resume.
		Chartboost.onPause(activity);
		Chartboost.onStop(activity);
	}
	
	public void destroy(Activity activity) {
		if (TextUtils.isEmpty(ChartboostIds.appId) && TextUtils.isEmpty(ChartboostIds.signatureId)) {
			Logger.error("Chartboost  appid  is null");
			return;
		}
		
		Chartboost.onDestroy(activity);
	}
}
