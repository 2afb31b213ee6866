/*
 * Shows an AdMob banner on the activity's content. The unit id comes from the online banner config
 * in onCreate. loadAd builds a single AdView once, adds it to the content FrameLayout with the
 * stored gravity, shows it and requests an ad. resume and pause are passed to that view, and
 * onDestroy destroys and drops it so that the next loadAd starts over. A successful load is only
 * logged, while a missing id or a failed load goes to the latest listener.
 */
package com.drateno.advert.banner.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.drateno.advert.adapter.AdvertAdapter;
import com.drateno.advert.adapter.AdvertListener;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.logger.Logger;

/**
 * AdMob banner. One AdView is kept and laid on the activity's content; its layout gravity is the
 * alignment. hideBanner only hides it and removeBanner takes it off the screen.
 */
public class AdvertAdapterAdMob extends AdvertAdapter {
    /**
     * Read in onCreate; if it is null or empty, loadAd reports a failure and does nothing else, so
     * onCreate must run first.
     */
    private String bannerId;
    private AdView adView;
    /**
     * The AdListener reads this field rather than capturing a listener, so a failure reaches
     * whichever listener loadAd got last.
     */
    private AdvertListener listener;
    /**
     * Bottom centre by default. The value outlives the view, so a view built after onDestroy uses
     * the last alignment set.
     */
    private int align = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    @Override
    public String getAdvertCode() {
        return "AdMob";
    }

    @Override
    public void onCreate(Activity context) {
        bannerId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_BannerAd, "AdMob", "ad_admob_banner_id");
    }

    @Override
    public void onStart(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause(Activity context) {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
        // A destroyed view loads nothing more, so the next loadAd makes a new one.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onCreateApplication(Application context) {
    }

    /**
     * Only failures reach listener, as the manager expects.
     */
    @Override
    public void loadAd(Activity activity, AdvertListener listener) {
        this.listener = listener;
        if (TextUtils.isEmpty(bannerId)) {
            Logger.error("Admob  bannerId  is null");
            // Error code 0 marks the missing id; no view is made or added.
            listener.onAdEvent(0, "Admob  bannerId  is null", getAdvertCode());
            return;
        }

        // A view is built only on the first load or the first load after onDestroy; later loads
        // reuse it and its AdListener.
        if (adView == null) {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerId);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.info("Advert, AdMob Banner onAdLoaded ... ");
                }

                @Override
                public void onAdFailedToLoad(int adErrorCode) {
                    Logger.info("Advert, Admob Banner onAdFailedToLoad, adErrorCode = " + adErrorCode);
                    if (AdvertAdapterAdMob.this.listener != null) {
                        AdvertAdapterAdMob.this.listener.onAdEvent(adErrorCode, "onAdFailedToLoad", getAdvertCode());
                    }
                }
            });
        }

        // Added once; removeBanner takes it off again.
        if (adView.getParent() == null) {
            // The cast and the FrameLayout params below carry the gravity that places the banner.
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            content.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, align));
        }
        // Undoes hideBanner, which only set the view to GONE.
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * align is a Gravity value. It is kept for the next time the banner is added.
     */
    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        if (adView == null) {
            return;
        }
        // Changing the gravity in place moves the banner; setLayoutParams makes it lay out again.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        params.gravity = align;
        adView.setLayoutParams(params);
        // Realigning also shows a hidden banner.
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBanner(Activity activity) {
        if (adView != null) {
            // GONE takes no space but keeps the view attached, so loadAd or setBannerAlign can
            // show it again without adding it.
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeBanner(Activity activity) {
        // The view itself is kept, so a later loadAd adds it back with the stored alignment.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
