/*
 * Holds the advert SDK version string as a mutable static field.
 */
package com.drateno.advert.entity;

public class AdConfig {
    public static String SDK_VERSION = "1.0.2";
}
