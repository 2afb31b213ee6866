/*
 * Connects the IronSource rewarded video SDK, driven through SupersonicAdapter, to the VideoAdvert
 * contract. onCreate starts the SDK and registers a receiver. The rewarded video listener is
 * handed to IronSource only when that receiver gets its broadcast. From then on, availability
 * changes go to the last ReloadCallback and playback events go to the last VideoCallback2. Loading
 * is left to the SDK, so reloadVideoAdvert only stores the callback, and readiness is asked of
 * IronSource on every check.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.drateno.advert.supersonic.AppIdConfig;
import com.drateno.advert.supersonic.SupersonicAdapter;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.logger.Logger;

public class AdvertAdapterSupersonic extends VideoAdvert {
    /**
     * These are the callbacks from the latest show and reload. The listener reads them when each
     * SDK event arrives.
     */
    private VideoCallback2 videoCallback;
    private ReloadCallback reloadCallback;

    @Override
    public String getAdvertCode() {
        return "Supersonic";
    }

    /**
     * 视频广告监听
     */
    RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdEnded() {
            Logger.info("Supersonic onRewardedVideoAdEnded ");
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Logger.info("Supersonic.onRewardedVideoAdOpened");
            if (videoCallback != null) {
                // Opening reports status 4. The started and ended events only log.
                videoCallback.onAdvertStatus(4, getAdvertCode());
            }
        }

        /**
         * 视频广告展示
         */
        @Override
        public void onRewardedVideoAdStarted() {
            Logger.info("Supersonic onRewardedVideoAdStarted ");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            Logger.info("Supersonic, onRewardedVideoAdRewarded: rewardName=" + placement.getRewardName() + ", rewardAmount=" + placement.getRewardAmount());
            if (videoCallback != null) {
                // The reward event reports 5 and close reports 0 separately, so a finished viewing
                // yields both.
                videoCallback.onAdvertStatus(5, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Logger.info("Supersonic.onRewardedVideoAdClosed");
            if (videoCallback != null) {
                videoCallback.onAdvertStatus(0, getAdvertCode());
            }
        }

        /**
         * 视频广告是否有来源
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            Logger.info("Supersonic.onVideoAvailabilityChanged : " + available);
            if (reloadCallback != null) {
                // This fires whenever the SDK's availability changes, not only after a reload.
                // Each change goes to the latest reload callback as 1 when available and 2 when
                // not.
                if (available) {
                    reloadCallback.onReloadResult(1, getAdvertCode());
                } else {
                    reloadCallback.onReloadResult(2, getAdvertCode());
                }
            }
        }

        /**
         * 视频广告展示失败
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            Logger.error("Supersonic.onRewardedVideoShowFail" + error.getErrorMessage());
            if (videoCallback != null) {
                // A show failure uses status 6 and carries the SDK message. The not-preloaded case
                // in showVideoAdvert uses 2 instead.
                videoCallback.onAdvertStatusWithMessage(6,
                        "onRewardedVideoAdShowFailed ： " + error.getErrorMessage(),
                        getAdvertCode());
            }
        }
    };

    private BroadcastReceiver initReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("Supersonic  initSuccess");
            // The listener is set here rather than in onCreate, so no event is forwarded before
            // the broadcast arrives. Repeated broadcasts set the same listener again.
            IronSource.setRewardedVideoListener(mRewardedVideoListener);
        }
    };

    @Override
    public void onCreate(Activity activity) {
        Logger.debug("supersonic  onCreate");
        // Starts the SDK through the shared SupersonicAdapter singleton with this Activity.
        SupersonicAdapter.getInstance().start(activity);
        IntegrationHelper.validateIntegration(activity);
        // 视频激励广播
        IntentFilter intentFilter = new IntentFilter();//创建IntentFilter对象
        intentFilter.addAction("cn.drateno.broadcastreceiverregister.Supersonic");
        // Maximum priority places this receiver first among ordered-broadcast receivers for this
        // action.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Registered on this Activity, so the matching unregister in onDestroy must use the same
        // Activity.
        activity.registerReceiver(initReceiver, intentFilter);
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onResume(Activity activity) {
        Logger.debug("supersonic  onResume");
        // Resume and pause are forwarded to the SDK through SupersonicAdapter.
        SupersonicAdapter.getInstance().resume(activity);
    }

    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        SupersonicAdapter.getInstance().pause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // so this relies on onCreate having run once for this Activity.
        activity.unregisterReceiver(initReceiver);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        // No load is requested here, and status 0 is sent at once. A result arrives later only
        // through onRewardedVideoAvailabilityChanged, when the SDK's availability changes.
        reloadCallback.onReloadStatus(0, getAdvertCode());
        Logger.info("Supersonic, requestRewardVideo ... ");
    }

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 videoCallback) {
        this.videoCallback = videoCallback;
        Logger.info("Supersonic, showVideoAdvert ... ");
        if (videoAdvertIsLoaded(activity)) {
            // Playback events then come through mRewardedVideoListener, if the init broadcast has
            // installed it.
            IronSource.showRewardedVideo();
        } else {
            videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        boolean isLoaded = false;
        // An empty app id returns false without querying IronSource.
        if (TextUtils.isEmpty(AppIdConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
        } else {
            isLoaded = IronSource.isRewardedVideoAvailable();
            Logger.info("Supeirsonic isLoaded = " + isLoaded);
        }
        return isLoaded;
    }

}
