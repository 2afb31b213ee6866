// Stand-in for the AdColony SDK app options, written from its callers for builds and tests without the vendor SDK.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public String userId;

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }
}
