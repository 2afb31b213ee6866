// Stand-in for the Tapjoy SDK entry point, written from its callers for builds and tests without the vendor SDK.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {

    public static boolean debugEnabled;
    public static Activity activity;
    public static String sdkKey;
    public static Hashtable<String, Object> connectFlags;
    public static boolean connected;
    public static TJEarnedCurrencyListener earnedCurrencyListener;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setActivity(Activity activity) {
        Tapjoy.activity = activity;
    }

    /**
     * Unlike Tapjoy, which checks the key with its servers, this stub connects for any non-empty
     * key; the context is ignored and the flags are only stored.
     */
    public static void connect(Context context, final String sdkKey, Hashtable<String, Object> flags,
                               final TJConnectListener listener) {
        Tapjoy.sdkKey = sdkKey;
        connectFlags = flags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sdkKey)) {
                    listener.onConnectFailure();
                } else {
                    connected = true;
                    listener.onConnectSuccess();
                }
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void onActivityStart(Activity activity) {
        Tapjoy.activity = activity;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }
}
