/*
 * Loads and shows a Facebook interstitial ad and reports its events to the caller's callbacks.
 * onCreate copies the placement id from AdvertConfig into the static FaceBookKeys.interstitialId,
 * which reload and show both check, so it has to run first. reloadInterstitialAdvert stores the
 * LoadCallback and creates and loads a fresh ad wired to the shared adListener, which later
 * reports the load result. showInterstitialAdvert stores the InterstitialCallback2 and shows the
 * ad only if it has loaded; dismissal destroys the ad, so each show needs a new reload.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.plugin.facebook.FaceBookKeys;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.interstitial.InterstitialCallback2;
import com.drateno.advert.interstitial.LoadCallback;
import com.drateno.logger.Logger;

public class AdvertAdapterFaceBook extends InterstitialAdvert {
    /**
     * Null before the first load, after dismissal and after onDestroy; each reload replaces it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Only the most recently stored callback hears load results; a callback from an earlier reload
     * is no longer told.
     */
    private LoadCallback callback;
    private InterstitialCallback2 interstitialCallback;

    @Override
    public void onCreate(Activity activity) {
        // The id goes into a static field; if the config returns an empty value, later reloads
        // load nothing and shows report event 2.
        FaceBookKeys.interstitialId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd, "FaceBook", "ad_facebook_sdk_key");
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public String getAdvertCode() {
        return "FaceBook";
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, LoadCallback callback) {
        this.callback = callback;

        // With an empty id no ad is created, and the stored callback never gets a load result.
        if (TextUtils.isEmpty(FaceBookKeys.interstitialId)) {
            Logger.error("Facebook  interstitialId  is null");
        } else {

            // The old ad is destroyed before the field is overwritten, so a repeated reload does
            // not leave an earlier instance alive.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            interstitialAd = new InterstitialAd(activity, FaceBookKeys.interstitialId);
            // The listener is attached before loadAd, so the load result reaches the callback
            // stored above.
            interstitialAd.setAdListener(adListener);
            interstitialAd.loadAd();
        }
    }

    @Override
    public void showInterstitialAdvert(Activity activity, InterstitialCallback2 interstitialCallback) {
        this.interstitialCallback = interstitialCallback;

        if (TextUtils.isEmpty(FaceBookKeys.interstitialId)) {
            Logger.error("Facebook  interstitialId  is null");
            if (this.interstitialCallback != null) {
                this.interstitialCallback.onAdvertEventDetailed(2, "Facebook  interstitialId  is null", getAdvertCode());
            }
        } else {
            // Only a loaded ad is shown; otherwise the caller gets event 2 with a fixed message
            // instead of a display event.
            if ((interstitialAd != null) && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                if (this.interstitialCallback != null) {
                    this.interstitialCallback.onAdvertEventDetailed(2, "未成功预加载", getAdvertCode());
                }
            }
        }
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
        // This is the same cleanup as on dismissal; afterwards interstitialAdvertIsLoaded returns
        // false until the next reload.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Returns false before any load and after dismissal or onDestroy, because the field is
        // null then.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    public void onRestart(Activity activity) {

    }

    /**
     * Load results go to callback as 1 (loaded) or 0 (failed). Display, dismiss and click go to
     * interstitialCallback as 4, 0 and 2.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (interstitialCallback != null) {
                interstitialCallback.onAdvertEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (interstitialCallback != null) {
                interstitialCallback.onAdvertEvent(0, getAdvertCode());
            }
            // Clearing the field after dismissal means a shown ad cannot be shown twice; the
            // caller must reload first.
            interstitialAd.destroy();
            interstitialAd = null;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Every error is reported to the load callback as 0, whatever stage raised it;
            // interstitialCallback is not told.
            Logger.error("Advert 异常码： " + adError.getErrorCode() + " 错误信息：" + adError.getErrorMessage());
            if (callback != null) {
                callback.onLoadResult(0, getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (callback != null) {
                callback.onLoadResult(1, getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (interstitialCallback != null) {
                interstitialCallback.onAdvertEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };
}
