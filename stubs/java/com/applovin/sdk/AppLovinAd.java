// Stand-in for an AppLovin ad, for the Applovin adapters; a loaded ad of one size.
package com.applovin.sdk;

public class AppLovinAd {
    private final AppLovinAdSize size;

    public AppLovinAd(AppLovinAdSize size) {
        this.size = size;
    }
}
