// Stand-in for the AdColony SDK entry point, written from its callers for builds and tests without the vendor SDK.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdColony {

    public static AdColonyAppOptions appOptions;
    public static String appId;
    public static String zoneId;
    public static AdColonyRewardListener rewardListener;

    public static void configure(Activity activity, AdColonyAppOptions appOptions, String appId, String zoneId) {
        AdColony.appOptions = appOptions;
        AdColony.appId = appId;
        AdColony.zoneId = zoneId;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty zone is filled at once on the main looper without a network
                // request, unlike AdColony, which loads ads from its servers.
                if (TextUtils.isEmpty(zoneId)) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                }
            }
        });
    }
}
