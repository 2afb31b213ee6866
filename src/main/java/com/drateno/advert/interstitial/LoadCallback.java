package com.drateno.advert.interstitial;

/**
 * Preload result of an interstitial adapter: 1 loaded, 0 failed.
 */
public interface LoadCallback {
    void onLoadResult(int result, String advertCode);
}
