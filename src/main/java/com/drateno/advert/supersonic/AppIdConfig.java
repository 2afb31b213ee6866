package com.drateno.advert.supersonic;

/**
 * The ironSource app id that SupersonicAdapter sets from the online config.
 */
public class AppIdConfig {
    public static String appId = "";
}
