/*
 * Interstitial events for the game; ExampleGame treats closed or failed as the show's end.
 */
package com.drateno.advert.callback;

/**
 * The game's interstitial events.
 */
public interface InterstitialCallback {
    void onInterstitialShowSucceeded();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialShowFailed(int errorCode);
}
