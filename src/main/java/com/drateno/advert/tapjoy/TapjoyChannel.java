/*
 * Manages a single shared Tapjoy connection and session state. init copies three config values
 * into TapjoyKeys and returns early if all three are empty. It connects only when the app key is
 * set and no connection has succeeded yet. connected changes only inside the asynchronous connect
 * listener. startSession and endSession flip sessionStarted, so repeated calls in the same state
 * do nothing.
 */
package com.drateno.advert.tapjoy;

import android.app.Activity;
import android.text.TextUtils;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.logger.Logger;

import java.util.Hashtable;

/**
 *Tapjoy 广告渠道
 * */
public class TapjoyChannel {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static TapjoyChannel instance;
    //Tapjoy 初始化 状态
    public boolean connected;
    //Session  状态
    public boolean sessionStarted;

    public TapjoyChannel(){
        sessionStarted = false;
        connected = false;
    }

    public static TapjoyChannel getInstance(){
        if(instance == null)
        {
            instance = new TapjoyChannel();
        }
        return instance;
    }

    public void init(final Activity activity){
        //读取在线 参数
        TapjoyKeys.appKey = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd,"Tapjoy","ad_tapjoy_appkey");
        TapjoyKeys.videoPlacement = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd,"Tapjoy","ad_tapjoy_placement_video");
        TapjoyKeys.interstitialPlacement = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_InterstitialAd,"Tapjoy","ad_tapjoy_placement_interstitial");
        //判断是否接入Tapjoy
        if(TextUtils.isEmpty(TapjoyKeys.appKey) && TextUtils.isEmpty(TapjoyKeys.videoPlacement)  && TextUtils.isEmpty(TapjoyKeys.interstitialPlacement))
        {
            // Reached only when all three values are empty. If just a placement is set, init
            // continues, but the connect step below is skipped because the app key is empty.
            Logger.info("Tapjoy,  请检查在线参数" );
            return;
        }

        // Connects only once a key exists and no earlier connect has succeeded. After a failure,
        // connected is false, so a later init tries again.
        if(!this.connected  &&  !TextUtils.isEmpty(TapjoyKeys.appKey) )
        {
            //Tapjoy 初始化参数
            Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
            // For debug purposes
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
            // Debug logging is turned off in both the Tapjoy and TapjoyLog switches, matching the
            // connect flag above.
            Tapjoy.setDebugEnabled(false);
            TapjoyLog.setDebugEnabled(false);
            Logger.info("AdvertCoreTapjoy, init ...");
            Tapjoy.setActivity(activity);
            // The connect call is asynchronous. connected stays as it was until one of these
            // listener methods runs.
            Tapjoy.connect(activity.getApplicationContext(), TapjoyKeys.appKey,connectFlags, new TJConnectListener() {
                @Override
                public void onConnectFailure() {
                    Logger.info("Tapjoy  onConnectFail");
                    TapjoyChannel.this.connected = false;
                }

                @Override
                public void onConnectSuccess() {
                    Logger.info("Tapjoy  connectSuccess");
                    TapjoyChannel.this.connected = true;
                }
            });
        }
    }

    /**
     * 开启 session
     * */
    public void startSession(Activity activity){
        if(!this.sessionStarted)
        {
            // The flag is set before the Tapjoy call, so a second startSession does nothing until
            // endSession clears it.
            this.sessionStarted = true;
            Tapjoy.onActivityStart(activity);
        }
    }

    /**
     * 结束session
     * */
    public  void endSession(Activity activity ){
        if(this.sessionStarted)
        {
            // Clears the flag, so the next startSession runs again.
            this.sessionStarted = false;
            Tapjoy.onActivityStart(activity);
        }
    }
}
