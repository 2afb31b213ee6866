// Stand-in for the Vungle SDK init listener, written from its callers for builds and tests without the vendor SDK.
package com.vungle.publisher;

public interface VungleInitListener {

    void onSuccess();

    void onFailure(Throwable throwable);
}
