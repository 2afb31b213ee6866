// Stand-in for the Chartboost SDK error types, written from its callers for builds and tests without the vendor SDK.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        INVALID_LOCATION
    }

    public enum CBClickError {
    }
}
