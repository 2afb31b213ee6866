// Stand-in for the Unity Ads SDK entry point, written from its callers for builds and tests without the vendor SDK.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UnityAds {

    public enum UnityAdsError {
        INVALID_ARGUMENT
    }

    public enum FinishState {
        COMPLETED
    }

    /** The one placement this stand-in serves; show(Activity) plays it. */
    public static final String PLACEMENT_ID = "video";

    public static boolean debugMode;
    public static boolean testMode;
    public static String gameId;
    public static IUnityAdsListener listener;
    /** True from a successful initialize until the ad is shown. */
    public static boolean ready;

    public static void setDebugMode(boolean debugMode) {
        UnityAds.debugMode = debugMode;
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        UnityAds.testMode = testMode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId)) {
                    UnityAds.listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
                } else {
                    ready = true;
                    UnityAds.listener.onUnityAdsReady(PLACEMENT_ID);
                }
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready)
            return;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(PLACEMENT_ID);
                listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
            }
        });
    }
}
