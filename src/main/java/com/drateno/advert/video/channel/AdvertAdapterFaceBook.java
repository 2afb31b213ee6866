/*
 * Adapts a Facebook rewarded video ad to the VideoAdvert contract. onCreate reads the placement id
 * into FaceBookKeys.videoId, reloadVideoAdvert builds and loads a fresh RewardedVideoAd on the UI
 * thread, and showVideoAdvert shows it once the SDK reports it loaded. All SDK events arrive at
 * one listener field, which forwards them as numeric status codes to whichever ReloadCallback and
 * VideoCallback2 were passed in last. Load results go to the reload callback, while click,
 * impression, completion and close go to the video callback.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.plugin.facebook.FaceBookKeys;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.logger.Logger;

public class AdvertAdapterFaceBook extends VideoAdvert {
    /**
     * These hold the callbacks from the latest reload and show calls, and the listener reads them
     * at event time. A later call therefore redirects every event that follows, including events
     * from an ad loaded earlier.
     */
    private ReloadCallback reloadCallback;
    private VideoCallback2 videoCallback;
    /**
     * Null until the first reload has run its UI-thread task. Each reload replaces it, and
     * onDestroy destroys it.
     */
    private RewardedVideoAd rewardedVideoAd = null;
    /**
     * Set by load and completion events and cleared by a load error or a show call.
     */
    private boolean isLoaded = false;

    @Override
    public String getAdvertCode() {
        // Sent with every status so the receiver can tell which network reported it.
        return "FaceBook";
    }

    @Override
    public void onCreate(Activity activity) {
        // The placement id is kept in a shared static field. While it is empty, reload reports
        // status 2 and so does show, so onCreate must run first.
        FaceBookKeys.videoId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd,
                "FaceBook", "ad_facebook_video_key");
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Null when no reload has run yet, so destroy is skipped.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void reloadVideoAdvert(final Activity activity, final ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        Logger.info("FaceBook, reloadVideoAdvert ...");
        if (TextUtils.isEmpty(FaceBookKeys.videoId)) {
            Logger.error("Facebook  videoId  is null");
            // This failure is reported at once on the caller's thread, while the success path
            // reports later from the UI thread.
            reloadCallback.onReloadStatus(2, getAdvertCode());
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each reload destroys and replaces the previous ad object, so a loaded ad that
                    // was never shown is dropped and reports nothing more.
                    if (rewardedVideoAd != null) {
                        rewardedVideoAd.destroy();
                    }
                    rewardedVideoAd = new RewardedVideoAd(activity, FaceBookKeys.videoId);
                    // The listener is attached before loadAd, so the load result is delivered to
                    // it.
                    rewardedVideoAd.setAdListener(adListener);
                    rewardedVideoAd.loadAd();
                    // Status 0 only says the request was issued. The outcome comes later as 1 from
                    // onAdLoaded or 2 from onError.
                    reloadCallback.onReloadStatus(0, getAdvertCode());
                }
            });
        }
    }

    @Override
    public void showVideoAdvert(final Activity activity, VideoCallback2 videoCallback) {
        this.videoCallback = videoCallback;
        Logger.info("FaceBook, showRewardVideo ...");
        if (TextUtils.isEmpty(FaceBookKeys.videoId)) {
            Logger.error("Facebook  videoId  is null");
            videoCallback.onAdvertStatusWithMessage(2, "Facebook  videoId  is null", getAdvertCode());
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 判断成功加载 显示
                    if (videoAdvertIsLoaded(activity)) {
                        // This is reached only when isAdLoaded returned true within this same
                        // UI-thread task.
                        rewardedVideoAd.show();
                    } else {
                        // The instance field is read here, not the parameter, so a show call made
                        // before this task runs supplies the callback that is used.
                        if (AdvertAdapterFaceBook.this.videoCallback != null) {
                            AdvertAdapterFaceBook.this.videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());
                        }
                    }
                }
            });
            // This runs before the posted check. isLoaded is only read for logging; readiness
            // comes from rewardedVideoAd.isAdLoaded().
            isLoaded = false;
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // 判断成功加载
        Logger.info("FaceBook, videoAdvertIsLoaded = " + isLoaded);
        // Before any reload the object is null, so this returns false without asking the SDK.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onAdClicked(Ad ad) {
            // 点击广告
            if (videoCallback != null) {
                // A click reports status 2, the same value used when a show finds no loaded ad.
                videoCallback.onAdvertStatus(2, getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // 广告请求成功
            isLoaded = true;
            if (reloadCallback != null) {
                // Goes to the callback from the most recent reload, even if this ad was requested
                // by an earlier one.
                reloadCallback.onReloadStatus(1, getAdvertCode());
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // 广告请求失败
            Logger.error("FaceBook Error = " + error.getErrorMessage());
            isLoaded = false;
            if (reloadCallback != null) {
                // Only the code reaches the receiver. The error message is logged and not
                // forwarded.
                reloadCallback.onReloadStatus(2, getAdvertCode());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // 广告展示成功
            if (videoCallback != null) {
                // An impression reports status 4.
                videoCallback.onAdvertStatus(4, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            Logger.info("FaceBook onRewardedVideoClosed ");
            // 广告关闭
            if (videoCallback != null) {
                videoCallback.onAdvertStatus(0, getAdvertCode());
            }
        }


        @Override
        public void onRewardedVideoCompleted() {
            // 广告视频播放完成后回调方法
            if (videoCallback != null) {
                // Completion reports 5 and close reports 0 as separate events, so one full viewing
                // can produce both.
                videoCallback.onAdvertStatus(5, getAdvertCode());
            }
            isLoaded = false;
        }
    };

}
