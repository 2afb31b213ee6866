// Stand-in for the Tapjoy SDK connect listener, written from its callers for builds and tests without the vendor SDK.
package com.tapjoy;

public interface TJConnectListener {

    void onConnectFailure();

    void onConnectSuccess();
}
