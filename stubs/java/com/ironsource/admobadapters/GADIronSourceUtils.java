// Stand-in for the ironSource helper of the AdMob mediation, for the AdMob interstitial adapter; hands the activity lifecycle on to IronSource.
package com.ironsource.admobadapters;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

public class GADIronSourceUtils {

    public static void onActivityResumed(Activity activity) {
        IronSource.onResume(activity);
    }

    public static void onActivityPaused(Activity activity) {
        IronSource.onPause(activity);
    }
}
