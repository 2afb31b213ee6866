package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.interstitial.InterstitialCallback2;
import com.drateno.advert.interstitial.LoadCallback;
import com.drateno.advert.supersonic.AppIdConfig;
import com.drateno.advert.supersonic.SupersonicAdapter;
import com.drateno.logger.Logger;

/**
 * Interstitial channel backed by the IronSource SDK, started through SupersonicAdapter. The
 * listener is attached only after the registration broadcast arrives.
 */
public class AdvertAdapterSupersonic extends InterstitialAdvert {
    private InterstitialCallback2 interstitialCallback;
    private LoadCallback callback;

    @Override
    public void onCreate(Activity activity) {
        //初始化
        SupersonicAdapter.getInstance().start(activity);

        // Receiving this action attaches the interstitial listener. Until it arrives, no load or
        // show events reach either callback.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.drateno.broadcastreceiverregister.Supersonic");
        // The highest priority makes this receiver run first if the broadcast is delivered as
        // ordered.
        filter.setPriority(Integer.MAX_VALUE);
        // The receiver is registered on this activity, so onDestroy must be called with the same
        // activity to unregister it.
        activity.registerReceiver(initReceiver, filter);
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public String getAdvertCode() {
        return "Supersonic";
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, LoadCallback callback) {
        // With an empty appId nothing is loaded and the callback gets 0 at once.
        this.callback = callback;

        // loadInterstitial acts on the global IronSource state rather than on this instance. Its
        // result arrives only through listener.
        if (TextUtils.isEmpty(AppIdConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
            callback.onLoadResult(0, getAdvertCode());
        } else {
            //registerReceiver和接收处理Broadcast写在onCreate中
            //收到Broadcast
            //设置InterstitialListener

            //loadInterstitial方法
            IronSource.loadInterstitial();
        }
    }

    /**
     * Maps SDK events to callbacks. Ready gives 1 and load failure gives 0 on callback. Show
     * success gives 4, close gives 0, click gives 2, and show failure gives 5 with a message on
     * interstitialCallback. Opened is ignored, so display is reported only once, on show success.
     */
    InterstitialListener listener = new InterstitialListener() {
        /**
         * Invoked when the interstitial ad was loaded successfully.
         */
        @Override
        public void onInterstitialAdReady() {
            if (callback != null) {
                callback.onLoadResult(1, AdvertAdapterSupersonic.this.getAdvertCode());
            }
        }

        /**
         * Invoked when the interstitial ad failed to load.
         *
         * @param error A IronSourceError object that represents an error has occurred during load
         */
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            if (callback != null) {
                callback.onLoadResult(0, AdvertAdapterSupersonic.this.getAdvertCode());
            }
            Logger.info("Supersonic onInterstitialAdLoadFailed  = " + error.getErrorCode() + "   msg = " + error.getErrorMessage());
        }

        /**
         * Invoked when the interstitial ad was opened.
         */
        @Override
        public void onInterstitialAdOpened() {
        }

        /**
         * Invoked when the interstitial ad was closed.
         */
        @Override
        public void onInterstitialAdClosed() {
            if (interstitialCallback != null) {
                interstitialCallback.onAdvertEvent(0, AdvertAdapterSupersonic.this.getAdvertCode());
            }
        }

        /**
         * Invoked when the interstitial ad was show succeeded.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {
            if (interstitialCallback != null) {
                interstitialCallback.onAdvertEvent(4, AdvertAdapterSupersonic.this.getAdvertCode());
            }
        }

        /**
         * Invoked when the interstitial ad failed to show.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            Logger.info("Supersonic onInterstitialAdShowFailed  = " + error.getErrorCode());
            if (interstitialCallback != null) {
                interstitialCallback.onAdvertEventDetailed(5, "onInterstitialAdShowFailed", AdvertAdapterSupersonic.this.getAdvertCode());
            }
        }

        /**
         * Invoked when end user clicked on the interstitial ad
         */
        @Override
        public void onInterstitialAdClicked() {
            if (interstitialCallback != null) {
                interstitialCallback.onAdvertEvent(2, AdvertAdapterSupersonic.this.getAdvertCode());
            }
        }
    };


    @Override
    public void showInterstitialAdvert(final Activity activity, InterstitialCallback2 interstitialCallback) {
        this.interstitialCallback = interstitialCallback;

        Logger.info("Supersonic show");

        // An empty appId is reported with code 2 and the same message as a missing preload.
        if (TextUtils.isEmpty(AppIdConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
            if (this.interstitialCallback != null) {
                this.interstitialCallback.onAdvertEventDetailed(2, "未成功预加载", AdvertAdapterSupersonic.this.getAdvertCode());
            }
        } else {
            // The readiness check and show both run on the UI thread. Their outcome is reported
            // after this method returns, not during it.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // This is the same check that interstitialAdvertIsLoaded returns.
                    if (IronSource.isInterstitialReady()) {
                        //Show the ad
                        IronSource.showInterstitial();
                    } else {
                        if (AdvertAdapterSupersonic.this.interstitialCallback != null) {
                            AdvertAdapterSupersonic.this.interstitialCallback.onAdvertEventDetailed(2, "未成功预加载", AdvertAdapterSupersonic.this.getAdvertCode());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
    }


    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Unregistering on an activity other than the one used in onCreate throws
        // IllegalArgumentException.
        activity.unregisterReceiver(initReceiver);
    }


    private BroadcastReceiver initReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("Supersonic  intersitital initSuccess");
            // Repeated broadcasts just set the same listener again.
            IronSource.setInterstitialListener(listener);
        }
    };

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return IronSource.isInterstitialReady();
    }

    public void onRestart(Activity activity) {

    }

}
