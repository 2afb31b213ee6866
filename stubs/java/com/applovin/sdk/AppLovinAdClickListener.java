// Stand-in for the AppLovin click listener, for the Applovin adapters; the stand-ins never click.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
