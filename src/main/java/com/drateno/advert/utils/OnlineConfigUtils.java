/*
 * Reads ad settings from AdvertConfig for a given ad type and turns them into usable values. Comma
 * lists become id arrays or float ratio arrays, the "on" switches become booleans, and intervals
 * in seconds become milliseconds. Full-width commas and spaces are normalised before splitting.
 * Bad or missing input falls back to an empty array or a default number instead of throwing.
 */
package com.drateno.advert.utils;

import android.text.TextUtils;

import com.drateno.advert.adapter2.AdapterFactory;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.logger.Logger;

import java.util.Locale;

public class OnlineConfigUtils {
    /**
     * A type other than the three handled leaves params null, which gives an empty array.
     */
    public static String[] getAdIds(AdapterFactory.AdType type){
        // 获取渠道ID参数
        String params = null;
        if (type == AdapterFactory.AdType.Interstitial) {
            params = AdvertConfig.getWeightConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd);
        } else if (type == AdapterFactory.AdType.Video) {
            params = AdvertConfig.getWeightConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd);
        } else if (type == AdapterFactory.AdType.Banner) {
            params = AdvertConfig.getWeightConfigParam(AdvertConfig.AdPlatform.Platform_BannerAd);
        }

        String[] ids = null;
        if(!TextUtils.isEmpty(params)) {
            // For example, "AdMob， Applovin" becomes "AdMob,Applovin", then ["AdMob", "Applovin"].
            // Trailing empty entries are dropped by split.
            ids = params.replaceAll("，", ",").replaceAll(" ", "").split(",");
        } else {
            ids = new String[0];
        }
        return ids;
    }

    public static boolean isVideoEnabled(){
        // Online Config
        boolean isEnable = false;
        String enable = AdvertConfig.getActiveConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd);
        // Whitespace is trimmed and the value lowercased before comparing, so " ON " enables and
        // "yes" does not. The other two switch methods use the same test.
        if (!TextUtils.isEmpty(enable) && "on".equals(enable.trim().toLowerCase(Locale.getDefault()))) {
            isEnable = true;
        }
        return isEnable;
    }

    /**
     * 获得广告占比
     */
    public static float[] getAdRatios(AdapterFactory.AdType type) {
        String ratios = null;
        if (type == AdapterFactory.AdType.Interstitial) {
            ratios = AdvertConfig.getPercentageConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd);
        } else if (type == AdapterFactory.AdType.Video) {
            ratios = AdvertConfig.getPercentageConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd);
        } else if (type == AdapterFactory.AdType.Banner) {
            ratios = AdvertConfig.getPercentageConfigParam(AdvertConfig.AdPlatform.Platform_BannerAd);
        }

        float[] result = null;
        // The literal text "null", in any case, is treated the same as a missing value.
        if(!TextUtils.isEmpty(ratios) && !"null".equals(ratios.toLowerCase(Locale.getDefault()))) {
            String[] strings = ratios.replaceAll("，", ",").replaceAll(" ", "").split(",");
            // A value such as " , " reduces to "," and splits into zero entries. It then falls
            // through to the empty array below.
            if (strings != null && strings.length > 0) {
                result = new float[strings.length];
                for (int i = 0; i < strings.length; i++) {
                    try {
                        result[i] = Float.parseFloat(strings[i]);
                    } catch (NumberFormatException e) { // 类型转换错误
                        Logger.error("YOnlineConfigUtils, 获取广告的播放量占比异常 >>> 类型转换失败，请检查后台填写是否有错");
                        // A bad entry becomes 0 but keeps its position, so "50，abc,30" gives
                        // [50.0, 0.0, 30.0].
                        result[i] = 0;
                        e.printStackTrace();
                    }
                }
                return result;
            }
        }
        result = new float[0];
        return result;
    }

    public static boolean isBannerEnabled() {
        boolean isEnable = false;
        String enable = AdvertConfig.getActiveConfigParam(AdvertConfig.AdPlatform.Platform_BannerAd);
        if (!TextUtils.isEmpty(enable) && "on".equals(enable.trim().toLowerCase(Locale.getDefault()))) {
            isEnable = true;
        }
        return isEnable;
    }

    /**
     * 获得插屏间隔时间在线参数
     */
    public static long getInterstitialIntervalMs() {
        long intervalMs = 0;
        String interval = AdvertConfig.getIntervalConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd);

        if (!TextUtils.isEmpty(interval)) {
            try {
                // Seconds are turned into milliseconds: "5" gives 5000. Text that fails to parse,
                // such as "1.5", leaves the default of 0.
                intervalMs = Long.parseLong(interval) * 1000;
            } catch (NumberFormatException e) { // 类型转换错误
                Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }
        return intervalMs;
    }


    /**
     * 获得Banner间隔时间在线参数
     */
    public static long getBannerIntervalMs() {
        // The default is 30000 ms. It is kept when the value is missing or fails to parse, while
        // "20" gives 20000.
        long intervalMs = 30000L;
        String interval = AdvertConfig.getSwitchingCycleConfigParam(AdvertConfig.AdPlatform.Platform_BannerAd);

        if (!TextUtils.isEmpty(interval)) {
            try {
                intervalMs = Long.parseLong(interval) * 1000;
            } catch (NumberFormatException e) { // 类型转换错误
                Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }
        return intervalMs;
    }

    public static boolean isInterstitialEnabled() {
        // Online Config
        boolean isEnable = false;
        // The interstitial switch reads its own platform entry, with the same trimmed "on" test.
        String enable = AdvertConfig.getActiveConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd);
        if (!TextUtils.isEmpty(enable) && "on".equals(enable.trim().toLowerCase(Locale.getDefault()))) {
            isEnable = true;
        }
        return isEnable;
    }
}
