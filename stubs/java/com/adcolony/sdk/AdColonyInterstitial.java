// Stand-in for an AdColony SDK interstitial, written from its callers for builds and tests without the vendor SDK.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    /** Set when shown; a shown ad counts as expired. */
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean isExpired() {
        return shown;
    }

    public void show() {
        if (shown)
            return;
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (AdColony.rewardListener != null)
                    AdColony.rewardListener.onReward(new AdColonyReward(true));
            }
        });
    }
}
