package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Test double of Play services' advertising id lookup, which DeviceInfo reaches by reflection.
 * With no id set it fails, as it does on a device without Play services.
 */
public class AdvertisingIdClient {
    public static String id;

    public static Info getAdvertisingIdInfo(Context context) {
        if (id == null) {
            throw new IllegalStateException("no advertising id");
        }
        return new Info();
    }

    public static class Info {
        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}
