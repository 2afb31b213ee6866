/*
 * Adapts the AppLovin incentivized interstitial to the VideoAdvert contract. reloadVideoAdvert
 * creates a new interstitial for the activity and preloads it with the load listener, which
 * reports 1 or 2 to the latest reload callback. showVideoAdvert plays it only when the SDK reports
 * it ready, passing playback, display and click listeners that turn SDK events into status codes
 * for the latest show callback. Readiness is never cached: show and videoAdvertIsLoaded both ask
 * the current interstitial. onCreate initialises the SDK and onDestroy dismisses any interstitial
 * a reload created.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.logger.Logger;

import java.util.Map;

/**
 * 视频广告 - applovin 联盟
 */
public class AdvertAdapterApplovin extends VideoAdvert {

    /**
     * The load listener reads reloadCallback and videoCallback when an event fires, so callbacks
     * stored by later calls receive it.
     */
    public AdvertAdapterApplovin() {
        adLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                // Status 3 also goes to a show callback kept from an earlier show; before any
                // show, only the reload callback hears of the load.
                if (videoCallback != null)
                    // 3: 预加载成功
                    videoCallback.onAdvertStatus(3,getAdvertCode());
                if (reloadCallback != null) {
                    // 1: 预加载成功
                    reloadCallback.onReloadResult(1,getAdvertCode());
                }
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                Logger.warn("Advert, Applovin Video onAdError, adError code = " + errorCode);
                // 204 only adds a log line; every error code reports the same result 2.
                if (errorCode == 204) {
                    Logger.warn("Advert, Applovin Video onAdError, NO_FILL ");
                }
                if (reloadCallback != null) {
                    // 2: 预加载失败
                    reloadCallback.onReloadResult(2,getAdvertCode());
                }
            }
        };
    }

    /**
     * Only logs; no reward outcome reaches videoCallback, so completion comes from the playback
     * listener instead.
     */
    AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(final AppLovinAd appLovinAd, final Map map) {
            // A missing key yields null, which string concatenation logs as "null".
            final String currencyName = (String) map.get("currency");
            final String amountGiven = (String) map.get("amount");
            Logger.info("Rewarded " + amountGiven + " " + currencyName);
        }

        @Override
        public void userOverQuota(final AppLovinAd appLovinAd, final Map map) {
        }

        @Override
        public void userRewardRejected(final AppLovinAd appLovinAd, final Map map) {

        }

        @Override
        public void validationRequestFailed(final AppLovinAd appLovinAd, final int errorCode) {
        }

        @Override
        public void userDeclinedToViewAd(final AppLovinAd appLovinAd) {
        }
    };

    AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(final AppLovinAd appLovinAd) {
            Logger.info("Video Started");
            if (videoCallback != null)
                // 4: 开始播放
                videoCallback.onAdvertStatus(4,getAdvertCode());
        }

        // With percentViewed 99.0 and fullyWatched false, nothing is sent here; the caller hears 4
        // and later only the 0 from adHidden.
        @Override
        public void videoPlaybackEnded(final AppLovinAd appLovinAd, final double percentViewed, final boolean fullyWatched) {
            Logger.info("Video Ended");

            // Only a fully watched video counts as completed.
            if (videoCallback != null && fullyWatched)
                // 5: 播放完成
                videoCallback.onAdvertStatus(5,getAdvertCode());
        }
    };


    AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(final AppLovinAd appLovinAd) {
            Logger.info("Ad Displayed");
        }

        @Override
        public void adHidden(final AppLovinAd appLovinAd) {
            Logger.info("Ad Dismissed");
            // Sent on every hide, whether or not playback completed.
            if (videoCallback != null)
                // 0: 关闭
                videoCallback.onAdvertStatus(0,getAdvertCode());
        }
    };

    AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(final AppLovinAd appLovinAd) {
            Logger.info("Ad Click");
            // Code 2 is also what show sends when nothing is preloaded; callers tell them apart by
            // the method called, onAdvertStatus versus onAdvertStatusWithMessage.
            if (videoCallback != null)
                // 2: 点击
                videoCallback.onAdvertStatus(2,getAdvertCode());
        }
    };

    /**
     * Replaced on every reload, so show, the readiness check and dismiss all act on the most
     * recent interstitial only.
     */
    private AppLovinIncentivizedInterstitial myIncent;

    private AppLovinAdLoadListener adLoadListener;

    private ReloadCallback reloadCallback;

    private VideoCallback2 videoCallback;

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public String getAdvertCode() {
        return "Applovin";
    }

    @Override
    public void onCreate(Activity activity) {

        // Initialises the SDK from the activity; unlike the AdColony adapter, no ids are read from
        // config.
        AppLovinSdk.initializeSdk(activity);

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
        // myIncent is assigned only by reloadVideoAdvert.
        if (myIncent != null) {
            myIncent.dismiss();
        }
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onRestart(Activity activity) {

    }


    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        // Stored first so the load listener reports to this caller; the callback must be non-null,
        // since onReloadStart is called on it unconditionally.
        this.reloadCallback = reloadCallback;
        // Each call creates and preloads a new interstitial, dropping the previous one even if it
        // was ready; the start notice goes out after preload has begun.
        Logger.warn("Advert, Applovin Video reloadVideoAdvert ");

        // A reference to our ad -- declared outside so we can dismiss it programmatically later on
        myIncent = AppLovinIncentivizedInterstitial.create(activity);
        // Optional: preload the ad
        myIncent.preload(adLoadListener);

        // 0: 开始预加载
        reloadCallback.onReloadStart(0,getAdvertCode());
    }


    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 videoCallback) {

        // Stored before the readiness check so playback, display and click events, and any later
        // load status 3, report here.
        this.videoCallback = videoCallback;

        // myIncent is assigned only in reloadVideoAdvert; before a reload, show reports the error
        // and videoAdvertIsLoaded returns false.
        if (myIncent != null && myIncent.isAdReadyToDisplay()) {
            // Listeners are handed over per show call rather than registered once.
            myIncent.show(activity, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener);
        } else {
            // 2: 错误
            this.videoCallback.onAdvertStatusWithMessage(2,"未成功预加载",getAdvertCode());
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Asks the SDK on every call, so an ad that stops being ready is reported as not loaded
        // without any flag to reset.
        boolean ready = myIncent != null && myIncent.isAdReadyToDisplay();
        Logger.warn("Advert, Applovin Video isAdReadyToDisplay  " + ready);
        return ready;
    }
}
