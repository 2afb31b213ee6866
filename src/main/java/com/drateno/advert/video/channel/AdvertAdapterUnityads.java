/*
 * Adapts Unity Ads to the VideoAdvert contract. onCreate reads the app id from AdvertConfig into
 * the static ConfigKeys.appId and registers unityAdsListener; reloadVideoAdvert initialises the
 * SDK; showVideoAdvert plays when the SDK says it is ready. The listener is the only code that
 * sets isReady to true. It sends load results to the latest ReloadCallback and play events to the
 * latest VideoCallback2. onCreate must run first, because reload and show both stop at an empty
 * app id.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.keys.ConfigKeys;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.logger.Logger;

public class AdvertAdapterUnityads extends VideoAdvert {

    private VideoCallback2 videoCallback;
    /**
     * Becomes true in onUnityAdsReady and false after any show attempt that gets past the app id
     * check.
     */
    private boolean isReady = false;
    private ReloadCallback reloadCallback;

    @Override
    public String getAdvertCode() {
        return "Unityads";
    }

    @Override
    public void onCreate(Activity activity) {
        // Kept in a static field that reload and show read later, so onCreate has to come before
        // them.
        ConfigKeys.appId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "Unityads", "ad_unityads_app_id");
        if (TextUtils.isEmpty(ConfigKeys.appId)) {
            Logger.error("Unityads  APPID  is null");
        } else {
            Logger.info("Advert , Unityads  onCreate  ： " + ConfigKeys.appId);
            UnityAds.setDebugMode(false);
            // The listener is registered here and passed again to initialize on each reload.
            UnityAds.setListener(unityAdsListener);
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        Logger.info("Advert , Unityads  reloadVideoAdvert");
        // A missing app id only logs, and the reload callback gets no status at all.
        if (TextUtils.isEmpty(ConfigKeys.appId)) {
            Logger.error("Unityads  APPID  is null");
        } else {
            // Status 0 goes out through onReloadStatus before initialising, while the listener's
            // later results use onReloadResult, so the caller sees two different callback methods.
            reloadCallback.onReloadStatus(0, getAdvertCode());
            UnityAds.initialize(activity, ConfigKeys.appId, unityAdsListener, false);

        }
    }

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 videoCallback) {
        this.videoCallback = videoCallback;
        Logger.info("Advert , Unityads  showVideoAdvert");
        if (TextUtils.isEmpty(ConfigKeys.appId)) {
            Logger.error("Unityads  APPID  is null");
            videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());
        } else {

            // Readiness comes from the SDK's own check with no placement id, not from the isReady
            // field.
            if (UnityAds.isReady()) {
                UnityAds.show(activity);
            } else {
                videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());
            }
            // Cleared whether or not show was called.
            isReady = false;
        }

    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {

        return isReady;
    }

    private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(final String placementId) {
            // Any placement becoming ready sets the flag, because placementId is not checked.
            isReady = true;
            if(reloadCallback!=null){
                reloadCallback.onReloadResult(1, getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String message) {
            Logger.error("Advert , Unityads UnityAdsError ：" + unityAdsError + "  " + message);
            if(reloadCallback!=null){
                reloadCallback.onReloadResult(2, getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsStart(final String placementId) {
            Logger.error("Advert , Unityads  Video Started!");
            if (videoCallback != null) {
                videoCallback.onAdvertStatus(4, getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState finishState) {
            // A COMPLETED finish sends 5 and then 0. Any other finish state sends only 0.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                Logger.error("Advert , Unityads  Video Completed!");
                if (videoCallback != null) {
                    videoCallback.onAdvertStatus(5, getAdvertCode());
                }
            }
            Logger.error("Advert , Unityads  Video  onUnityAdsFinish!");
            if (videoCallback != null) {
                videoCallback.onAdvertStatus(0, getAdvertCode());
            }

        }
    };

}
