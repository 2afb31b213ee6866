// Stand-in for the Chartboost SDK entry point, written from its callers for builds and tests without the vendor SDK.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Imitates Chartboost with static state: caching a rewarded video posts a delegate callback and
 * marks the location, and showing it consumes that mark.
 */
public class Chartboost {

    public static String appId;
    public static String appSignature;
    public static CBLogging.Level loggingLevel;
    public static ChartboostDelegate delegate;
    /** Locations with a cached rewarded video; a location leaves the set when it is shown. */
    public static final Set<String> cachedRewardedVideos = new HashSet<>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheRewardedVideo(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    if (delegate != null)
                        delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INVALID_LOCATION);
                } else {
                    cachedRewardedVideos.add(location);
                    if (delegate != null)
                        delegate.didCacheRewardedVideo(location);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    /**
     * Unlike Chartboost, which plays the video first, this stub reports display, completion with a
     * fixed reward of 1, and close at once.
     */
    public static void showRewardedVideo(final String location) {
        if (!cachedRewardedVideos.remove(location))
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didDisplayRewardedVideo(location);
                    delegate.didCompleteRewardedVideo(location, 1);
                    delegate.didCloseRewardedVideo(location);
                }
            }
        });
    }
}
