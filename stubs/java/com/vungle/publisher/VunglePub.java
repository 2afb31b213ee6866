// Stand-in for the Vungle SDK entry point, written from its callers for builds and tests without the vendor SDK.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub {

    private static final VunglePub instance = new VunglePub();

    public static String appId;
    public static List<String> placementIds;
    public static boolean initialized;
    public static final List<VungleAdEventListener> eventListeners = new ArrayList<>();
    /** Placements with a loaded ad; a placement leaves the set when it is played. */
    public static final Set<String> loadedPlacements = new HashSet<>();

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, final String appId, String[] placementIds, final VungleInitListener listener) {
        VunglePub.appId = appId;
        VunglePub.placementIds = Arrays.asList(placementIds);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailure(new IllegalArgumentException("app id is empty"));
                } else {
                    initialized = true;
                    listener.onSuccess();
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void clearAndSetEventListeners(VungleAdEventListener listener) {
        eventListeners.clear();
        eventListeners.add(listener);
    }

    public void removeEventListeners(VungleAdEventListener listener) {
        eventListeners.remove(listener);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Unlike Vungle, no ad is fetched: any non-empty id becomes playable, even one not passed to
     * init.
     */
    public void loadAd(final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean available = !TextUtils.isEmpty(placementId);
                if (available)
                    loadedPlacements.add(placementId);
                for (VungleAdEventListener listener : new ArrayList<>(eventListeners))
                    listener.onAdAvailabilityUpdate(placementId, available);
            }
        });
    }

    public boolean isAdPlayable(String placementId) {
        return loadedPlacements.contains(placementId);
    }

    /** The caller passes no play options (null), so they are not read. */
    public void playAd(final String placementId, Object options) {
        // Unlike Vungle, this stub displays nothing; each listener hears start, then a successful
        // end with no call-to-action click.
        final boolean playable = loadedPlacements.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (VungleAdEventListener listener : new ArrayList<>(eventListeners)) {
                    if (playable) {
                        listener.onAdStart(placementId);
                        listener.onAdEnd(placementId, true, false);
                    } else {
                        listener.onUnableToPlayAd(placementId, "no ad loaded");
                    }
                }
            }
        });
    }
}
