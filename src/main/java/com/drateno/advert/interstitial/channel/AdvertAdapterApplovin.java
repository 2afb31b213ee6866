/*
 * Loads and shows one AppLovin interstitial at a time, keeping the received ad in currentAd until
 * it is shown. This object acts as its own load, display, click and video listener. Load results
 * go to the most recent LoadCallback: 1 on receipt, 0 on failure. Display, hide and click events
 * go to the most recent show callback as 4, 0 and 2. A show with no ad held reports a detailed
 * failure. The lifecycle hooks do nothing.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.interstitial.InterstitialCallback2;
import com.drateno.advert.interstitial.LoadCallback;

public class AdvertAdapterApplovin extends InterstitialAdvert implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener{

    private InterstitialCallback2 interstitialCallback;
    private LoadCallback callback;
    /**
     * Only one ad is held at a time, so a second adReceived before a show replaces the unshown ad.
     */
    private AppLovinAd currentAd;

    @Override
    public String getAdvertCode() {
        return "Applovin";
    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    public void onRestart(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onCreateApplication(Application context) {

    }

    public void onNewIntent(Activity context, Intent newIntent) {

    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void reloadInterstitialAdvert(Activity context, LoadCallback callback) {
        // Replaced on every reload, so only the latest caller hears adReceived and
        // failedToReceiveAd.
        this.callback = callback;
        // A quick glimpse of how to load interstitials via the AppLovin SDK
        AppLovinAdService adService = AppLovinSdk.getInstance(context.getApplicationContext()).getAdService();
        // Passing this makes adReceived or failedToReceiveAd below receive the outcome.
        adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity context) {
        // Ready once an ad has been received, until that ad is shown.
        if (currentAd != null) return true;
        return false;
    }

    @Override
    public void showInterstitialAdvert(Activity context, InterstitialCallback2 interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
        if (currentAd != null) {
            AppLovinSdk sdk = AppLovinSdk.getInstance(context);
            // A new dialog is made for each show and wired to this object, so display, hide and
            // click events reach interstitialCallback.
            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(sdk, context);
            interstitialAdDialog.setAdDisplayListener(this);
            interstitialAdDialog.setAdClickListener(this);
            interstitialAdDialog.setAdVideoPlaybackListener(this);
            interstitialAdDialog.showAndRender(currentAd);
            // Cleared after handing the ad to the dialog, so interstitialAdvertIsLoaded returns
            // false until another ad arrives.
            currentAd = null;
        } else {
            // With nothing held, no dialog is made and failure code 2 is reported at once.
            interstitialCallback.onAdvertEventDetailed(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        // Storing the ad is what makes it showable. The load callback is told 1 afterwards.
        currentAd = ad;
        if (callback != null) callback.onLoadResult(1, getAdvertCode());
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // A failure leaves currentAd untouched, so an ad received earlier can still be shown.
        if (callback != null) callback.onLoadResult(0, getAdvertCode());
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {

    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {

    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        if (interstitialCallback != null) {
            // These codes match the AdMob adapter: displayed sends 4, hidden sends 0 and clicked
            // sends 2.
            interstitialCallback.onAdvertEvent(4, getAdvertCode());
        }
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        if (interstitialCallback != null) {
            interstitialCallback.onAdvertEvent(0, getAdvertCode());
        }
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        if (interstitialCallback != null) {
            interstitialCallback.onAdvertEvent(2, getAdvertCode());
        }
    }
}
