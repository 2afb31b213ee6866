/*
 * Chartboost ids that ChartboostAdapter.start fills and its lifecycle methods check.
 */
package com.drateno.advert.chartboost;

public class ChartboostIds {
	public static String appId = "";
	public static String signatureId = "";
}
