package com.drateno.advert.adapter;

/**
 * Reports an ad event as an integer code with a message and the advert code.
 */
public interface AdvertListener {
    public void onAdEvent(int errorCode, String message, String advertCode);
}
