/*
 * Reads advert settings out of the online config JSON. Every getter follows the same path: the
 * platform's entry under its enum name, parsed as JSON, then the object for the device's region,
 * then one setting, with a fixed default when a level is absent or fails to parse.
 * getWeightConfigParam also records the platform's weighted codes in weightedCodes, and
 * getPercentageConfigParam reads them, so percentages for a platform come out empty until its
 * weights have been fetched.
 */
package com.drateno.advert.config;

import android.text.TextUtils;

import com.drateno.logger.Logger;
import com.drateno.onlineconfig.OnlineConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertConfig {

    public enum AdPlatform {
        Platform_InterstitialAd,
        Platform_VideoAd,
        Platform_BannerAd
    }

    public enum ConfigKey {
        active, config, weight, interval, switchingCycle
    }

    public enum ItemKey {
        percentage, key
    }

    /**
     * Each platform's codes from its latest getWeightConfigParam lookup, so percentages cover only
     * the codes that the same platform weights.
     */
    private static Map<AdPlatform, List<String>> weightedCodes = new HashMap<AdPlatform, List<String>>();

    private static String getRegionKey() {
        // Country comes from the default locale: "CN" or "cn" maps to "cn", and any other value,
        // empty included, maps to "other".
        String country = Locale.getDefault().getCountry();
        if (country.toLowerCase().equals("cn")) {
            return "cn";
        }
        return "other";
    }

    /**
     * Returns the platform's regional interval setting as a string, or "0" when the platform is
     * unconfigured.
     */
    public static String getIntervalConfigParam(AdPlatform key) {
        String interval = "0";
        try {
            JSONObject config = OnlineConfig.getInstance().getConfig();
            // optString yields text whether the platform entry is stored as a JSON object or as a
            // string holding one, and that text is parsed again; a missing entry gives "" and
            // keeps the default.
            if (!TextUtils.isEmpty(config.optString(key.toString()))) {
                JSONObject obj_adPlatform = new JSONObject(
                        config.optString(key.toString()));
                // A missing region gives "", which the JSONObject constructor rejects with
                // JSONException, so the catch keeps the default.
                JSONObject obj_region = new JSONObject(
                        obj_adPlatform.optString(getRegionKey()));
                // Once the region exists, a missing interval key yields "" rather than "0".
                interval = obj_region.optString(ConfigKey.interval.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("getIntervalConfigParam key = " + key + "  开关 ： " + interval);
        return interval;
    }

    /*
     * 联运参数
     */
    public static String getKeyConfigParam(AdPlatform adPlatform, String advertCode,
                                           String lianyunKey) {
        // The path is platform, region, config, advert code, key, then lianyunKey; any absent
        // object along it leaves value as "".
        String value = "";
        Logger.debug("getKeyConfigParam: " + lianyunKey);
        try {
            JSONObject config = OnlineConfig.getInstance().getConfig();
            if (!TextUtils.isEmpty(config.optString(adPlatform.toString()))) {
                JSONObject obj_adPlatform = new JSONObject(
                        config.optString(adPlatform.toString()));

                JSONObject obj_region = new JSONObject(
                        obj_adPlatform.optString(getRegionKey()));
                // config 字段
                JSONObject obj_adverts = obj_region
                        .optJSONObject(ConfigKey.config.toString());
                // advert 字段
                JSONObject obj_advertCode = obj_adverts == null ? null : obj_adverts.optJSONObject(advertCode);
                Logger.debug("obj_advertCode :" + obj_advertCode);
                if (null != obj_advertCode) {
                    JSONObject obj_key = obj_advertCode.optJSONObject(ItemKey.key
                            .name());
                    Logger.debug("obj_key :" + obj_key);
                    if (null != obj_key) {
                        value = obj_key.optString(lianyunKey);
                        Logger.debug("obj_key :" + value);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getSwitchingCycleConfigParam(AdPlatform key) {
        // Same path as the interval lookup; the "30" default holds only when the platform or
        // region is missing or unparsable, while a missing switchingCycle key gives "".
        String switchingCycle = "30";
        try {
            JSONObject config = OnlineConfig.getInstance().getConfig();
            if (!TextUtils.isEmpty(config.optString(key.toString()))) {
                JSONObject obj_adPlatform = new JSONObject(
                        config.optString(key.toString()));
                JSONObject obj_region = new JSONObject(
                        obj_adPlatform.optString(getRegionKey()));
                switchingCycle = obj_region.optString(ConfigKey.switchingCycle
                        .toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("getIntervalConfigParam key = " + key + "  循环时间 ： "
                + switchingCycle);
        return switchingCycle;
    }

    /**
     * Returns the regional active setting, or "" when anything along the path is missing.
     */
    public static String getActiveConfigParam(AdPlatform key) {
        String active = "";
        try {
            JSONObject config = OnlineConfig.getInstance().getConfig();
            if (!TextUtils.isEmpty(config.optString(key.toString()))) {
                JSONObject obj_adPlatform = new JSONObject(
                        config.optString(key.toString()));

                JSONObject obj_region = new JSONObject(
                        obj_adPlatform.optString(getRegionKey()));
                active = obj_region.optString(ConfigKey.active.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug("getActiveConfigParam key = " + key + "  开关 ： " + active);
        return active;
    }

    /**
     * Builds a comma-separated list of percentages for the codes that getWeightConfigParam last
     * returned for this platform.
     */
    public static String getPercentageConfigParam(AdPlatform key) {
        String percentage = "";
        try {
            JSONObject config = OnlineConfig.getInstance().getConfig();
            if (!TextUtils.isEmpty(config.optString(key.toString()))) {
                JSONObject obj_adPlatform = new JSONObject(
                        config.optString(key.toString()));
                JSONObject obj_region = new JSONObject(
                        obj_adPlatform.optString(getRegionKey()));
                // config 字段
                JSONObject obj_adverts = obj_region.optJSONObject(ConfigKey.config
                        .toString());
                if (null != obj_adverts) {
                    Logger.debug("obj_adverts : " + obj_adverts.toString());
                    // Codes come in the order keys() yields them, which need not follow the order
                    // of the weight list.
                    Iterator<String> advertCodes = obj_adverts.keys();
                    while (advertCodes.hasNext()) {
                        // 第三层 advert 字段
                        String advertCode = advertCodes.next();
                        Logger.debug("advertCode : " + advertCode);
                        // Only codes already listed by getWeightConfigParam for this platform
                        // contribute a percentage.
                        List<String> codes = weightedCodes.get(key);
                        // A null list means getWeightConfigParam has not run for this platform, so
                        // nothing is added.
                        if (codes != null && codes.contains(advertCode)) {
                            JSONObject obj_advert = obj_adverts
                                    .optJSONObject(advertCode);
                            Logger.debug("obj_advertCode : " + obj_advert.toString());
                            // 百分比
                            String value = obj_advert.optString(ItemKey.percentage
                                    .name());
                            Logger.debug("value : " + value);
                            // Each value gets a leading comma: weights ["A","B"] with percentages
                            // 60 and 40 build ",60,40", which is trimmed below to "60,40";
                            // unweighted codes are skipped.
                            percentage += "," + value;
                        }
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every append starts with a comma, so a non-empty result always takes the first branch;
        // the else only resets an empty string.
        if(!TextUtils.isEmpty(percentage) && percentage.startsWith(",")){
            percentage = percentage.substring(1, percentage.length());
        }else{
            percentage = "";
        }
        Logger.debug("getPercentageConfigParam percentage  key = " + key
                + "   " + percentage);
        return percentage;
    }

    public static String getWeightConfigParam(AdPlatform key) {
        JSONArray array = new JSONArray();
        StringBuilder builder = new StringBuilder();
        List<String> codes = new LinkedList<String>();
        // The fresh list replaces the previous one before parsing, so a missing or malformed
        // config leaves this platform with no weighted codes.
        weightedCodes.put(key, codes);
        try {
            JSONObject config = OnlineConfig.getInstance().getConfig();
            if (!TextUtils.isEmpty(config.optString(key.toString()))) {
                JSONObject obj_adPlatform = new JSONObject(
                        config.optString(key.toString()));
                JSONObject obj_region = new JSONObject(
                        obj_adPlatform.optString(getRegionKey()));
                // optJSONArray returns null when weight is absent or not an array, which leaves
                // the builder empty.
                array = obj_region.optJSONArray(ConfigKey.weight.name());
                if (null != array) {
                    for (int i = 0; i < array.length(); i++) {
                        // The last element gets no trailing comma, so ["A","B","C"] becomes
                        // "A,B,C"; an absent array returns "".
                        if (i == array.length() - 1) {
                            builder.append(array.optString(i));
                        } else {
                            builder.append(array.optString(i) + ",");
                        }

                        codes.add(array.optString(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("getWeightConfigParam key = " + key + "   " + builder);
        return builder.toString();
    }

}
