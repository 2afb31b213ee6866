// Stand-in for the Tapjoy SDK logger switch, written from its callers for builds and tests without the vendor SDK.
package com.tapjoy;

public class TapjoyLog {

    public static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
