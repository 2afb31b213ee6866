// Stand-in for the ironSource SDK singleton, for the Supersonic adapters; state is static, and results reach the listeners on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    // This stand-in's own error codes.
    private static final int ERROR_EMPTY_APP_KEY = 1;
    private static final int ERROR_NOT_READY = 2;

    private static String appKey;
    private static String userId;
    private static Activity currentActivity;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    // Set when the rewarded availability changed and no listener has heard it yet.
    private static boolean availabilityPending;

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Rewarded videos load on their own once initialised; the result comes through
     * onRewardedVideoAvailabilityChanged.
     */
    public static void init(Activity activity, String key) {
        currentActivity = activity;
        appKey = key;
        loadRewardedVideo();
    }

    public static void onResume(Activity activity) {
        currentActivity = activity;
    }

    public static void onPause(Activity activity) {
        currentActivity = null;
    }

    /**
     * No advertising id service is reached from this stand-in, so there is none to return.
     */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        postAvailability();
    }

    public static void loadInterstitial() {
        final boolean success = !TextUtils.isEmpty(appKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = success;
                if (interstitialListener == null) {
                    return;
                }
                if (success) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_EMPTY_APP_KEY, "app key is empty"));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        final boolean ready = interstitialReady;
        interstitialReady = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (!ready) {
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NOT_READY, "no interstitial loaded"));
                    return;
                }
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /**
     * After the close the next rewarded video loads on its own, as after init.
     */
    public static void showRewardedVideo() {
        final boolean available = rewardedVideoAvailable;
        rewardedVideoAvailable = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener == null) {
                    return;
                }
                if (!available) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NOT_READY, "no rewarded video available"));
                    return;
                }
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
                rewardedVideoListener.onRewardedVideoAdEnded();
                // No server-side placement settings exist here, so the reward has no name or amount.
                rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("", 0));
                rewardedVideoListener.onRewardedVideoAdClosed();
                loadRewardedVideo();
            }
        });
    }

    private static void loadRewardedVideo() {
        final boolean success = !TextUtils.isEmpty(appKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAvailable = success;
                availabilityPending = true;
                deliverAvailability();
            }
        });
    }

    private static void postAvailability() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverAvailability();
            }
        });
    }

    // Tells the current listener the availability it has not heard yet, so a listener set after
    // the load still gets the result, once.
    private static void deliverAvailability() {
        if (availabilityPending && rewardedVideoListener != null) {
            availabilityPending = false;
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
        }
    }
}
