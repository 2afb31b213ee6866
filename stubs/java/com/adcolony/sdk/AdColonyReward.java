// Stand-in for an AdColony SDK reward, written from its callers for builds and tests without the vendor SDK.
package com.adcolony.sdk;

public class AdColonyReward {

    private final boolean success;

    AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
