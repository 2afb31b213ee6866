package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.drateno.advert.chartboost.ChartboostAdapter;
import com.drateno.advert.chartboost.ChartboostIds;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.logger.Logger;

/**
 * 视频广告 - chartboost
 */
public class AdvertAdapterChartboost extends VideoAdvert {

    private ReloadCallback reloadCallback;

    private VideoCallback2 videoCallback;

    public AdvertAdapterChartboost() {
    }


    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public String getAdvertCode() {
        return "Chartboost";
    }

    @Override
    public void onCreate(Activity activity) {
        ChartboostAdapter.getInstance().start(activity);
        // Set after the shared adapter starts the SDK. Delegate callbacks read reloadCallback and
        // videoCallback when each event fires, so they report to the callbacks from the latest
        // reload or show call.
        Chartboost.setDelegate(delegate);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle calls go to the shared ChartboostAdapter singleton rather than to the SDK
        // directly.
        ChartboostAdapter.getInstance().resume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ChartboostAdapter.getInstance().pause(activity);
    }


    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        ChartboostAdapter.getInstance().destroy(activity);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onRestart(Activity activity) {

    }


    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        Logger.info("Chartboost, reloadVideoAdvert ...");
        // Caching is skipped only when both ids are empty. In that case the reload fails at once,
        // because no delegate event follows.
        if (TextUtils.isEmpty(ChartboostIds.appId) && TextUtils.isEmpty(ChartboostIds.signatureId)) {
            Logger.error("Chartboost  appid  is null");
            reloadCallback.onReloadResult(2, getAdvertCode());
        } else {
            // Cache, check and show all use the "default" location, so they refer to the same
            // rewarded slot. Changing the name in one place only would make the loaded check miss
            // the cached ad.
            Chartboost.cacheRewardedVideo("default");
        }
    }


    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 videoCallback) {
        this.videoCallback = videoCallback;
        Logger.info("Chartboost, showRewardVideo ...");
        // Going through videoAdvertIsLoaded applies the same empty-id check. With both ids empty,
        // show reports error 2 without calling the SDK.
        if (videoAdvertIsLoaded(activity)) {
            Chartboost.showRewardedVideo("default");
        } else {
            // The parameter is null-checked, and the field it was just stored in is then used, so
            // both refer to the same object.
            if (videoCallback != null) {
                // 2: 错误
                this.videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());
            }
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Returns false without asking the SDK when both ids are empty.
        if (TextUtils.isEmpty(ChartboostIds.appId) && TextUtils.isEmpty(ChartboostIds.signatureId)) {
            Logger.error("Chartboost  appid  is null");
            return false;
        } else {
            // hasRewardedVideo is called twice, so the logged value and the returned value come
            // from separate calls.
            Logger.info("Chartboost, videoAdvertIsLoaded ==" + Chartboost.hasRewardedVideo("default"));
            return Chartboost.hasRewardedVideo("default");
        }
    }


    /**
     * Only the rewarded-video callbacks forward statuses to the caller. The interstitial and More
     * Apps callbacks only log, and their should* methods return true so those flows are never
     * blocked here.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        /**
         * Called after an interstitial has been displayed on the screen.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didDisplayInterstitial(String location) {
            Logger.info("Chartboost didDisplayInterstitial, location = " + location);
        }

        /**
         * Called after an interstitial has been loaded and cached locally.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didCacheInterstitial(String location) {
            Logger.info("Chartboost didCacheInterstitial, location = " + location);
        }

        /**
         * Called after an interstitial has failed to load.
         *
         * @param location The location for the Chartboost impression type.
         * @param error    The reason for the error.
         */
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Logger.error("Chartboost didFailToLoadInterstitial, location = " + location);
        }

        /**
         * Called after an interstitial has been dismissed.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didDismissInterstitial(String location) {
            Logger.info("Chartboost didDismissInterstitial, location = " + location);
        }

        /**
         * Called after an interstitial has been closed.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didCloseInterstitial(String location) {
            Logger.info("Chartboost didCloseInterstitial, location = " + location);
        }

        /**
         * Called after an interstitial has been clicked.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didClickInterstitial(String location) {
            Logger.info("Chartboost didClickInterstitial, location = " + location);
        }

        /**
         * Called before an interstitial is requested.
         * Return false to prevent the interstitial from being downloaded.
         * Return true to continue loading the interstitial.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public boolean shouldRequestInterstitial(String location) {
            Logger.info("Chartboost shouldRequestInterstitial, location = " + location);
            // Returning true lets every interstitial request through for any location.
            return true;
        }

        /**
         * Called before an interstitial will be displayed on the screen.
         * Return false to prevent the interstitial from being shown.
         * Return true to allow the interstitial to be displayed.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Logger.info("Chartboost shouldDisplayInterstitial, location = " + location);
            // Returning true allows every interstitial to display.
            return true;
        }

        /**
         * Called after a rewarded video has been displayed on the screen.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didDisplayRewardedVideo(String location) {
            Logger.info("Chartboost didDisplayRewardedVideo, location = " + location);
            if (videoCallback != null)
                // 4: 开始播放
                videoCallback.onAdvertStatus(4, getAdvertCode());
        }

        /**
         * Called after a rewarded video has been loaded and cached locally.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            Logger.info("Chartboost didCacheRewardedVideo, location = " + location);
            // Reports 1 on a successful cache. This adapter never sends the start status 0, unlike
            // the Applovin adapter.
            if (reloadCallback != null) {
                // 1: 预加载成功
                reloadCallback.onReloadResult(1, getAdvertCode());
            }
        }

        /**
         * Called after a rewarded video has failed to load.
         *
         * @param location The location for the Chartboost impression type.
         * @param error    The reason for the error.
         */
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Logger.error("Chartboost didFailToLoadRewardedVideo, location = " + location + ", error = " + error);
            // Reports 2 on a failed cache, which lets a caller waiting on the reload move on.
            if (reloadCallback != null) {
                // 2: 预加载失败
                reloadCallback.onReloadResult(2, getAdvertCode());
            }
        }

        /**
         * Called after a rewarded video has been dismissed.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            // Dismiss does not report. Only close sends status 0, so the caller gets one close
            // status per view.
            Logger.info("Chartboost didDismissRewardedVideo, location = " + location);
        }

        /**
         * Called after a rewarded video has been closed.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didCloseRewardedVideo(String location) {
            Logger.info("Chartboost didCloseRewardedVideo, location = " + location);
            if (videoCallback != null) {
                // 0: 关闭
                videoCallback.onAdvertStatus(0, getAdvertCode());
            }
        }

        /**
         * Called after a rewarded video has been clicked.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didClickRewardedVideo(String location) {
            Logger.info("Chartboost didClickRewardedVideo, location = " + location);
            // Click reports status 2, the same code show uses for a failed show. The method
            // carrying it tells them apart.
            if (videoCallback != null)
                // 2: 点击
                videoCallback.onAdvertStatus(2, getAdvertCode());
        }

        /**
         * Called after a video has been completed and the user should be rewarded.
         *
         * @param location The location for the Chartboost impression type.
         * @param reward   The amount of virtual currency to award.
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Logger.info("Chartboost didCompleteRewardedVideo, location = " + location + ", reward = " + reward);
            // The reward amount is only logged. The caller receives status 5 with no amount.
            if (videoCallback != null) {
                // 5: 播放完成
                videoCallback.onAdvertStatus(5, getAdvertCode());
            }
        }

        /**
         * Called before a rewarded video will be displayed on the screen.
         * <p/>
         * Return false to prevent the video from being shown.
         * Return true to allow the video to be displayed.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            Logger.info("Chartboost shouldDisplayRewardedVideo, location = " + location);
            // Returning true lets the rewarded video show once showRewardedVideo is called.
            return true;
        }

        /**
         * Called after an impression was not recorded after a user clicks on an ad
         *
         * @param uri   a String representing the link clicked on
         * @param error The reason for the error.
         */
        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            Logger.info("Chartboost didFailToRecordClick, error = " + error + ", uri = " + uri);

        }

        /**
         * Called before a video will be displayed on the screen.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void willDisplayVideo(String location) {
            Logger.info("Chartboost willDisplayVideo, location = " + location);
        }

        /**
         * Called after the More Apps page has been loaded and cached locally.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didCacheMoreApps(String location) {
            Logger.info("Chartboost didCacheMoreApps, location = " + location);

        }

        /**
         * Called after the More Apps page has been displayed on the screen.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didDisplayMoreApps(String location) {
            Logger.info("Chartboost didDisplayMoreApps, location = " + location);
        }

        /**
         * Called after the More Apps page has been dismissed.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didDismissMoreApps(String location) {
            Logger.info("Chartboost didDismissMoreApps, location = " + location);

        }

        /**
         * Called after the More Apps page has been closed.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didCloseMoreApps(String location) {
            Logger.info("Chartboost didCloseMoreApps, location = " + location);

        }

        /**
         * Called after the More Apps page has been clicked.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didClickMoreApps(String location) {
            Logger.info("Chartboost didClickMoreApps, location = " + location);

        }

        /**
         * Called after the More Apps page has failed to load.
         *
         * @param location The location for the Chartboost impression type.
         * @param error    The reason for the error.
         */
        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            Logger.info("Chartboost didFailToLoadMoreApps, location = " + location);

        }

        /**
         * Called before the More Apps page will be displayed on the screen.
         * Return false to prevent the page from displaying.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public boolean shouldDisplayMoreApps(String location) {
            Logger.info("Chartboost shouldDisplayMoreApps, location = " + location);
            return true;
        }

        /**
         * Called before the More Apps page will be loaded.
         * Return false to prevent the More Apps page from loading.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public boolean shouldRequestMoreApps(String location) {
            Logger.info("Chartboost shouldRequestMoreApps, location = " + location);
            return true;
        }
    };
}
