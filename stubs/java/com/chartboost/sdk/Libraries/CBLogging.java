// Stand-in for the Chartboost SDK logging levels, written from its callers for builds and tests without the vendor SDK.
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level {
        ALL
    }
}
