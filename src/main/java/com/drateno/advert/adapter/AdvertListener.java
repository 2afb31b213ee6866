package com.drateno.advert.adapter;

/**
 * Reports an ad event as an integer code with source and message text.
 */
public interface AdvertListener {
    public void onAdEvent(int event, String source, String message);
}
