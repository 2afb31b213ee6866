/*
 * Adapts the AdColony SDK to the VideoAdvert contract. onCreate reads the app id and zone id from
 * AdvertConfig into the static AppIds fields, configures the SDK, builds the request options and
 * registers a global reward listener. reloadVideoAdvert requests an interstitial with those ids
 * and options, and the shared listener stores the filled ad and sets available. showVideoAdvert
 * plays the stored ad only while available is set. Results travel back as status codes through
 * whichever callbacks the latest reload and show calls stored, so the ids and options from
 * onCreate must be in place before a reload can request anything.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.credentials.AppIds;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.logger.Logger;

/**
 * 视频广告 - AdColony
 */
public class AdvertAdapterAdColony extends VideoAdvert {

    /**
     * Holds the last filled interstitial; reload asks for a new one only when this is null or
     * expired, so an unexpired ad is kept rather than replaced.
     */
    private AdColonyInterstitial ad;
    private AdColonyInterstitialListener listener;
    /**
     * Built in onCreate when at least one id is set, and passed with every interstitial request.
     */
    private AdColonyAdOptions ad_options;

    /**
     * Set only by onRequestFilled and reset when the ad expires and after each show call.
     * videoAdvertIsLoaded returns it directly.
     */
    private boolean available = false;

    /**
     * Replaced on each reload call; fill results (1 filled, 2 not filled) go to whichever callback
     * was stored last.
     */
    private ReloadCallback reloadCallback;

    /**
     * Replaced on each show call; the open and reward events report to it.
     */
    private VideoCallback2 videoCallback;

    public AdvertAdapterAdColony() {
        available = false;
        // One listener serves every request, so its events read the callback fields as they are
        // when the event fires, not as they were at request time.
        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                // Keeping the ad lets showVideoAdvert play it later and lets reload skip a new
                // request while it is unexpired.
                ad = adColonyInterstitial;
                available = true;
                Logger.info("Advert Adcolony onRequestFilled");
                if (reloadCallback != null) {
                    reloadCallback.onReloadResult(1, getAdvertCode());
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // available is left unchanged, so a flag set by an earlier fill survives a later
                // empty response.
                Logger.info("Advert Adcolony onRequestNotFilled");
                if (reloadCallback != null) {
                    reloadCallback.onReloadResult(2, getAdvertCode());
                }
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Logger.info("Advert Adcolony onOpened");
                if (videoCallback != null) {
                    // 4: 开始播放
                    videoCallback.onAdvertStatus(4,getAdvertCode());
                }
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                Logger.info("Advert Adcolony onExpiring");
                // Only the flag is cleared; the expired ad stays in the field, and its isExpired
                // check makes the next reload request a fresh one.
                available = false;
            }
        };

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Written to static AppIds fields, which reloadVideoAdvert later checks before requesting.
        AppIds.appId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "AdColony", "ad_adcolony_app_id");
        // Reload passes the zone id as the zone to requestInterstitial.
        AppIds.zoneId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "AdColony", "ad_adcolony_zone_id");

        // Setup is skipped only when both ids are empty; with just one id set, configure still
        // runs and passes the empty one.
        if (TextUtils.isEmpty(AppIds.appId) && TextUtils.isEmpty(AppIds.zoneId)) {
            Logger.debug("Advert Adcolony   APP_ID和ZONE_ID  为null");
        } else {
            // Construct optional app options object to be sent with configure
            AdColonyAppOptions app_options = new AdColonyAppOptions()
                    .setUserID("unique_user_id");

            // Configure AdColony in your launching Activity's onCreate() method so that cached ads can
            // be available as soon as possible.
            AdColony.configure(activity, app_options, AppIds.appId, AppIds.zoneId);


            // Optionally pass an AdColonyUserMetadata instance into AdColonyAdOptions
            AdColonyUserMetadata metadata = new AdColonyUserMetadata()
                    .setUserAge(26)
                    .setUserEducation("bachelors_degree")
                    .setUserGender("male");

            // Ad specific options to be sent with request
            ad_options = new AdColonyAdOptions()
                    .enableConfirmationDialog(true)
                    .enableResultsDialog(true)
                    .setUserMetadata(metadata);


            // Registered with the SDK, not per ad. On success it reports 5 then 0; on failure only
            // 0, so the caller always hears a close but hears completion only for a granted
            // reward.
            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward) {
                    Logger.info("Advert Adcolony onReward");
                    if (videoCallback != null) {
                        if (reward.success()) {
                            // 5: 播放完成, 0: 关闭
                            videoCallback.onAdvertStatus(5,getAdvertCode());
                            videoCallback.onAdvertStatus(0,getAdvertCode());
                        } else {
                            videoCallback.onAdvertStatus(0,getAdvertCode());
                        }
                    }
                }
            });

        }
    }

    @Override
    public String getAdvertCode() {
        return "AdColony";
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }


    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onRestart(Activity activity) {

    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        // Stored before the id check so both the immediate failure below and later listener events
        // reach this callback.
        this.reloadCallback = reloadCallback;
        Logger.warn("Advert Adcolony   reloadVideoAdvert ");
        // Required: app ID and zone ID strings, from the AdColony clients page.
        if (TextUtils.isEmpty(AppIds.appId) && TextUtils.isEmpty(AppIds.zoneId)) {
            Logger.debug("Advert Adcolony   APP_ID和ZONE_ID  为null");
            // Reported at once, because with both ids empty no request is sent and no listener
            // event would follow.
            reloadCallback.onReloadResult(2, getAdvertCode());
        } else {
            // Optional: instances of AdColonyAdOptions and/or AdColonyUserMetadata may be supplied here to expand on ad configuration
            // Request an interstitial ad from AdColony

            if (ad == null || ad.isExpired()) {
                // Reached only with no ad or an expired one; otherwise no request goes out and the
                // callback receives no result from this call.
                AdColony.requestInterstitial(AppIds.zoneId, listener, ad_options);
            }
        }
    }


    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 videoCallback) {
        // Stored before the check so the open and reward events of this show report here.
        this.videoCallback = videoCallback;
        Logger.warn("Advert Adcolony   showVideoAdvert ");
        // To show an interstitial Video when available:
        if (available) {
            // ad is non-null here because available becomes true only after onRequestFilled
            // assigns it.
            ad.show();
        } else {
            // 2: 错误
            this.videoCallback.onAdvertStatusWithMessage(2,"未成功预加载",getAdvertCode());
        }
        // Cleared in both branches, so a second show without a new fill reports error 2.
        available = false;

    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Reflects only the flag; the SDK is not queried.
        return available;
    }
}
