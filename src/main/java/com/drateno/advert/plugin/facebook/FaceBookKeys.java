package com.drateno.advert.plugin.facebook;

/**
 * Audience Network ids from the online config, shared by the interstitial and video adapters.
 */
public class FaceBookKeys {
    public static String interstitialId = "";
    public static String videoId = "";
}
