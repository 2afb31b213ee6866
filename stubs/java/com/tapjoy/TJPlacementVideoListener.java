// Stand-in for the Tapjoy SDK placement video listener, written from its callers for builds and tests without the vendor SDK.
package com.tapjoy;

public interface TJPlacementVideoListener {

    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String error);

    void onVideoComplete(TJPlacement placement);
}
