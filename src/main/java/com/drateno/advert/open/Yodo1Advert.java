/*
 * Static front of the SDK. Each method forwards to the AdvertManager singleton, so initSDK with
 * the app key comes first and the lifecycle calls then follow the host activity's own. setOnLog
 * switches Logger output on or off.
 */
package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.manager.AdvertManager;
import com.drateno.logger.Logger;

/**
 * Public entry of the SDK: start with the app key, then hand on the activity's lifecycle.
 */
public class Yodo1Advert {

    public static void initSDK(Activity activity, String appKey) {
        AdvertManager.getInstance().init(activity, appKey);
    }

    public static void setOnLog(Boolean isLog) {
        Logger.setEnabled(isLog);
    }

    public static void onStart(Activity activity) {
        AdvertManager.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        AdvertManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        AdvertManager.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        AdvertManager.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        AdvertManager.getInstance().onDestroy(activity);
    }
}
