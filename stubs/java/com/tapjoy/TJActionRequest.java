// Stand-in for the Tapjoy SDK action request type, written from its callers for builds and tests without the vendor SDK.
package com.tapjoy;

public interface TJActionRequest {
}
