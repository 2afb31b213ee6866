package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

/**
 * The host's lifecycle calls that the manager and every adapter receive.
 */
public interface AdvertLifecycle {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onCreateApplication(Application application);
}
