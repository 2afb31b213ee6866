// Stand-in for the Supersonic SDK factory, for SupersonicAdapter; its advertiser instance only records the app start report.
package com.ironsource.sdk;

import android.content.Context;

public class SSAFactory {
    private static Advertiser advertiser;

    public static Advertiser getAdvertiserInstance() {
        if (advertiser == null) {
            advertiser = new Advertiser();
        }
        return advertiser;
    }

    public static class Advertiser {
        private Context startedContext;

        public void reportAppStarted(Context context) {
            startedContext = context;
        }
    }
}
