/*
 * Callback for interstitial show events, with an optional detail message.
 */
package com.drateno.advert.interstitial;

public interface InterstitialCallback2 {
    void onAdvertEvent(int event, String advertCode);
    void onAdvertEventDetailed(int event, String detailedMessage, String advertCode);
}
