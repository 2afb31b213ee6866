/*
 * Static ad network credential and placement id fields, each an empty string until assigned.
 */
package com.drateno.advert.networkids;

public class NetworkIds {
	public static String appId = "";
	public static String appKey = "";
	public static String appSecret = "";
	public static String placementId = "";
	public static String rewardUnitId = "";
	public static String rewardId = "";
}
