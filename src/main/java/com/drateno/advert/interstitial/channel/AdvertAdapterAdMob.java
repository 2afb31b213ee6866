/*
 * Serves AdMob interstitials from four ad units that are tried in a fixed order. onCreate must run
 * first: it reads the four unit ids from AdvertConfig, starts the AppLovin SDK, builds one shared
 * AdRequest and creates one InterstitialAd per slot, each with a listener tied to its slot index.
 * reloadInterstitialAdvert keeps the caller's LoadCallback and asks every slot that is not already
 * loaded to load. Each slot's listener sets that slot's flag and reports the result.
 * showInterstitialAdvert shows the first slot whose flag is set and then clears it. If no slot is
 * ready, it reports a failure.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.admobadapters.GADIronSourceUtils;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.interstitial.InterstitialCallback2;
import com.drateno.advert.interstitial.LoadCallback;
import com.drateno.logger.Logger;

import java.util.ArrayList;

/**
 * Wraps several AdMob interstitial units. loadedFlags, keys and interstitialAds are parallel lists
 * indexed by slot.
 */
public class AdvertAdapterAdMob extends InterstitialAdvert{
    /**
     * The latest show callback. Every slot's listener reports opened, left-application and closed
     * events here, whichever slot is showing.
     */
    private InterstitialCallback2 interstitialCallback;
    private AdRequest adRequest;
    public ArrayList<Boolean> loadedFlags;
    private ArrayList<String> keys;
    private ArrayList<InterstitialAd> interstitialAds;
    int slotCount = 0;
    /**
     * The latest load callback, shared by all slots, so one reload round can call onLoadResult
     * once per slot (four calls with four slots).
     */
    private LoadCallback callback;

    @Override
    public String getAdvertCode() {
        return "AdMob";
    }

    /**
     * 初始化 渠道的Id帐号
     * */
    private  void initAdmob(Activity context,final int index){
        // Inserting at index appends, because onCreate calls this with 0, 1, 2, 3 in that order.
        // The slot stays not-ready until its own onAdLoaded fires.
        loadedFlags.add(index,false);
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(keys.get(index));
        // The listener captures index, so each ad's events change only its own entry in
        // loadedFlags.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.info("Advert, AdMob Interstitial onAdLoaded ... ");
                // Marks only this slot ready; showInterstitialAdvert clears it again after
                // showing.
                loadedFlags.set(index,true);
                if (callback != null) {
                    callback.onLoadResult(1, getAdvertCode());
                }
            }

            @Override
            public void onAdFailedToLoad(int adErrorCode) {
                // A failed load reports 0 but leaves this slot's flag as it was.
                Logger.info("Advert, Admob Interstitial onAdFailedToLoad, adErrorCode = " + adErrorCode);
                if (callback != null) {
                    callback.onLoadResult(0, getAdvertCode());
                }
            }

            @Override
            public void onAdOpened() {
                // Show events map to codes here: opened sends 4, leaving the app sends 2 and
                // closed sends 0.
                if (interstitialCallback != null) {
                    interstitialCallback.onAdvertEvent(4,getAdvertCode());
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (interstitialCallback!=null) {
                    interstitialCallback.onAdvertEvent(2,getAdvertCode());
                }
            }

            @Override
            public void onAdClosed() {
                if (interstitialCallback !=null) {
                    interstitialCallback.onAdvertEvent(0,getAdvertCode());
                }
            }
        });
        // The ad is added after its listener is set, at the same position as its key and flag.
        interstitialAds.add(interstitialAd);
    }

    @Override
    public void onCreate(Activity context) {
        loadedFlags = new ArrayList<>();

        /**
         * 获取 渠道id
         * */
        keys = new ArrayList<>();
        //数量 可以自己添加
        keys.add( AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd,"AdMob","ad_admob_interstitial_id1") );
        keys.add( AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd,"AdMob","ad_admob_interstitial_id2") );
        keys.add( AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd,"AdMob","ad_admob_interstitial_id3") );
        keys.add( AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd,"AdMob","ad_admob_interstitial_id4") );
        // slotCount is always 4, one slot per config key, whether or not the value is set.
        slotCount  = keys.size();

        //who cares keys size
        if (keys == null || keys.size() == 0) {
            Logger.error("Admob  APPID  is null");
            return;
        }else{
            Logger.debug("Admob Keys : "+keys);
        }
        // The AppLovin SDK is started here, before the shared request is built. No ad is requested
        // until reloadInterstitialAdvert runs.
        AppLovinSdk.initializeSdk(context);
        Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder()
                .setNativeAdChoicesIconExpandable(false)
                .build();
        // This single request, carrying the Facebook extras bundle, is reused for every slot on
        // every reload.
        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, extras).build();

        //数量
        interstitialAds  = new ArrayList<>();
        // Slots are created in order, so index i matches keys, loadedFlags and interstitialAds.
        for (int i = 0;i<slotCount;i++) {
            Logger.info("admob  初始化第  "+(i+1)+" 广告  key: "+keys.get(i) );
            initAdmob(context,i);
        }
    }

    /**
     * 广告 在 life 期间的回调
     * */
    @Override
    public void onStart(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
        // The resume and pause lifecycle events are forwarded to the IronSource helper. The other
        // lifecycle hooks do nothing.
        GADIronSourceUtils.onActivityResumed(context);
    }

    @Override
    public void onPause(Activity context) {
        GADIronSourceUtils.onActivityPaused(context);
    }

    @Override
    public void onStop(Activity context) {
    }

    public void onRestart(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
    }

    @Override
    public void onCreateApplication(Application context) {
    }

    public void onNewIntent(Activity context, Intent newIntent) {
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    /**
     * 重新请求
     * */
    public void reloadAdvert(InterstitialAd interstitialAd ){

        // Ads that are null, or that the SDK already reports as loaded, are skipped, so a ready ad
        // is not fetched again.
        if((interstitialAd != null) && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * 是否有加载好的 广告
     * */
    public boolean isLoaded(final InterstitialAd interstitialAd,final int index){
        // Reads only the tracked flag at index. The ad argument is not consulted, so the result
        // changes only through onAdLoaded and showInterstitialAdvert.
        return loadedFlags.get(index);
    }

    /**
     *  查询广告
     * */
    public boolean isAnyLoaded(ArrayList<InterstitialAd> interstitialAds){
        boolean anyLoaded = false;
        // Returns at the first ready slot. Index i lines up with loadedFlags because both lists
        // are built in the same order.
        for (int i = 0;i<interstitialAds.size();i++) {
            if (isLoaded(interstitialAds.get(i),i)) {
                anyLoaded = true;
                Logger.info("admob  第  "+(i+1)+" 广告位有广告");
                break;
            }
        }
        return  anyLoaded;
    }

    @Override
    public void reloadInterstitialAdvert(Activity context, LoadCallback callback) {

        // The callback is stored before any request starts, so every load result from this round
        // reaches it.
        this.callback = callback;
        //who cares if keys size is zero
        if (keys == null || keys.size() == 0) {
            Logger.error("Admob  APPID  is null");
            return;
        }

        //遍历 请求
        for (int i = 0;i<slotCount;i++) {
            Logger.info("admob  请求第  "+(i+1)+" 个广告位");
            // Each slot gets its own request. Slots finish independently, and their results come
            // back in whatever order they complete.
            reloadAdvert(interstitialAds.get(i));
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity context) {
        //who cares if keys size is zero
        if (keys == null || keys.size() == 0) {
            Logger.error("Admob  APPID  is null");
            return false;
        }

        // True as soon as any one of the slots is ready.
        return isAnyLoaded(interstitialAds);
    }

    @Override
    public void showInterstitialAdvert(final Activity context, final InterstitialCallback2 interstitialCallback) {
        // Stored before showing, so the shown slot's listener events reach this callback.
        this.interstitialCallback = interstitialCallback;
        //who cares if keys size is zero
        if (keys == null || keys.size() == 0) {
            Logger.error("Admob  APPID  is null");
            //show fail
            interstitialCallback.onAdvertEventDetailed(2, "未成功预加载", getAdvertCode());
            return;
        }

        int index = 0 ;
        // Slots are scanned in order. With flags [false, true, true, false], slot 0 is skipped,
        // slot 1 is shown and cleared, and slot 2 stays ready for the next call.
        while ( (index>=0) &&  (index<slotCount) ){
            //当 展示的时候 遍历数组
            Logger.info("admob  展示第  "+(index+1)+" 个广告位");
            if (isLoaded(interstitialAds.get(index),index)) {
                interstitialAds.get(index).show();
                // Cleared at once, so the next show moves on to another slot until this one
                // reloads.
                loadedFlags.set(index,false);
                break;
            }else {
                Logger.info("admob"+"第"+(index+1)+"个广告位广告预加载失败");
            }
            //全部广告都失败 出发interstitialCallback回调
            if (index == slotCount-1) {
                // Reached only on the last slot when nothing was shown, because a successful show
                // breaks out first. So the failure fires once per call.
                interstitialCallback.onAdvertEventDetailed(2, "未成功预加载",getAdvertCode());
            }
            index++;
        }
    }
}
