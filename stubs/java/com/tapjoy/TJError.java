// Stand-in for the Tapjoy SDK error, written from its callers for builds and tests without the vendor SDK.
package com.tapjoy;

public class TJError {

    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
