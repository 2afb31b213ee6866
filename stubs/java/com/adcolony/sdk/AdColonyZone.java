// Stand-in for an AdColony SDK zone, written from its callers for builds and tests without the vendor SDK.
package com.adcolony.sdk;

public class AdColonyZone {

    public final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
