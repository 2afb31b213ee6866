package com.drateno.advert.interstitial;

import android.app.Activity;

import com.drateno.advert.Advert;

/**
 * Base for interstitial channel adapters: preload with reloadInterstitialAdvert, check readiness,
 * then show.
 */
public abstract class InterstitialAdvert extends Advert {

    /**
     * The show result and any failure are reported through callback.
     */
    abstract public void showInterstitialAdvert(Activity context, InterstitialCallback2 callback);

    /**
     * 预加载广告接口， 调用此方法会使 adSdk到对应的广告供应商服务器去下载广告，并且在方法调用成功后出现结果回调
     */
    abstract public void reloadInterstitialAdvert(Activity context, LoadCallback callback);

    /**
     * 广告是否是可展示接口，调用此方法将会根据具体渠道返回true 或者 false.作为广告是否可显示的状态值
     */
    abstract public boolean interstitialAdvertIsLoaded(Activity context);

}
