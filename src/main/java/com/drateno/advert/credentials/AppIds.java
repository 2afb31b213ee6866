/*
 * Shared static app and zone ids, both empty strings until assigned.
 */
package com.drateno.advert.credentials;

public class AppIds {
	public static String appId = "";
	public static String zoneId = "";
}
