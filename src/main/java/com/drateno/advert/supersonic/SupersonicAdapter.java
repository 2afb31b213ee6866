/*
 * Initialises the IronSource SDK once, using an app id from the interstitial platform's online
 * config and the device advertiser id as the user id, and forwards resume and pause to it. start
 * stores the app id in AppIdConfig.appId, fetches the advertiser id on a background thread, then
 * finishes setup on the main thread. resume and pause skip the SDK while that app id is empty.
 */
package com.drateno.advert.supersonic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.sdk.SSAFactory;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.logger.Logger;

public class SupersonicAdapter {
	private boolean initialized;
	private final String defaultUserId = "userId";

	private static SupersonicAdapter instance = null;

	private SupersonicAdapter() {
		initialized = false;
	}

	public static SupersonicAdapter getInstance() {
		if (instance == null)
			instance = new SupersonicAdapter();

		return instance;
	}

	private void initIronSource(Activity activity, String appId, String userId) {
		SSAFactory.getAdvertiserInstance().reportAppStarted(activity);

		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

		IronSource.setUserId(userId);
		IronSource.init(activity, appId);
		
		// Broadcast after init, so receivers registered for this action run only once init has
		// been called.
		Intent activeIntent = new Intent("cn.drateno.broadcastreceiverregister.Supersonic");
		activity.sendBroadcast(activeIntent);
	}

	public void resume(Activity activity) {
		if (TextUtils.isEmpty(AppIdConfig.appId)) {
			Logger.error("Supersonic  APPID  is null");
			return;
		}
		IronSource.onResume(activity);
	}

	public void pause(Activity activity) {
		if (TextUtils.isEmpty(AppIdConfig.appId)) {
			Logger.error("Supersonic  APPID  is null");
			return;
		}
		IronSource.onPause(activity);
	}

	public void start(final Activity activity) {
		if (initialized) {
			return;
		}
		// Set before the app id check, so when the id is missing, no later start call retries.
		initialized = true;

		AppIdConfig.appId = AdvertConfig.getKeyConfigParam(
				AdvertConfig.AdPlatform.Platform_InterstitialAd, "Supersonic",
				"ad_supersonic_app_id");
		if (TextUtils.isEmpty(AppIdConfig.appId)) {
			Logger.error("Supersonic  APPID  is null");
			return;
		}

		// The advertiser id is fetched off the main thread and used as the user id
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return IronSource.getAdvertiserId(activity);
			}

			@Override
			protected void onPostExecute(String advertisingId) {
				onAdvertiserIdLoaded(activity, advertisingId);
			}
		}.execute();
	}

	private void onAdvertiserIdLoaded(Activity activity, String advertisingId) {
		// An empty or null advertiser id falls back to the fixed "userId" string.
		if (TextUtils.isEmpty(advertisingId)) {
			advertisingId = defaultUserId;
		}

		Logger.info("Supersonic  advertisingId = " + advertisingId);

		initIronSource(activity, AppIdConfig.appId, advertisingId);
	}
}
