/*
 * Static holders for Tapjoy key and placement values, filled by TapjoyChannel.init.
 */
package com.drateno.advert.tapjoy;

public class TapjoyKeys {
    public static String emptyValue = "";
    public static String appKey = "";
    public static String videoPlacement = "";
    public static String interstitialPlacement = "";
}
