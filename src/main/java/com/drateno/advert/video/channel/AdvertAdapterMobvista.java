/*
 * Adapts the Mobvista reward video SDK to the VideoAdvert contract. onCreate reads four config
 * values into shared NetworkIds fields, initialises the SDK with the app id and key, and builds
 * one MVRewardVideoHandler for the reward unit. The handler's listener forwards load results to
 * the last ReloadCallback and playback events to the last VideoCallback2 as numeric statuses.
 * Reload and show both depend on that handler, so onCreate must run first. Without the handler,
 * reload fails at once and show reports that nothing was preloaded.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.networkids.NetworkIds;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.logger.Logger;

import java.util.Map;

public class AdvertAdapterMobvista extends VideoAdvert {
    /**
     * These are the callbacks from the latest reload and show. The handler's listener reads them
     * when each event fires.
     */
    private ReloadCallback reloadCallback;
    private VideoCallback2 videoCallback;
    /**
     * Created once in onCreate and reused for every load and show. It stays null if onCreate
     * skipped setup.
     */
    private MVRewardVideoHandler mMvRewardVideoHandler;
    private String mRewardUnitId = "YOUR_MOBVISTA_REWARD_UNIT_ID";
    private String mRewardId = "YOUR_MOBVISTA_REWARD_ID";
    private String appId = "YOUR_MOBVISTA_APP_ID";
    private String appKey = "YOUR_MOBVISTA_APP_KEY";
    /**
     * Set true on a successful load and cleared after every show attempt. videoAdvertIsLoaded
     * returns it as is.
     */
    private boolean isLoaded = false;

    @Override
    public String getAdvertCode() {
        // Sent with every status so the receiver can tell which network reported it.
        return "Mobvista";
    }

    @Override
    public void onCreate(final Activity activity) {
        // The values go into static NetworkIds fields, so each onCreate overwrites them and any
        // code reading those fields sees the new values.
        NetworkIds.appId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "Mobvista", "ad_mobvista_appid");
        NetworkIds.appKey = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "Mobvista", "ad_mobvista_appkey");
        NetworkIds.rewardUnitId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "Mobvista", "ad_mobvista_rewardUnitId");
        NetworkIds.rewardId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "Mobvista", "ad_mobvista_rewardId");

        if (TextUtils.isEmpty(NetworkIds.appId) && TextUtils.isEmpty(NetworkIds.appKey)
                && TextUtils.isEmpty(NetworkIds.rewardUnitId) && TextUtils.isEmpty(NetworkIds.rewardId)) {
            Logger.error("Mobvista  key未获取到");
        } else {
            Logger.info("Mobvista  appid:  " + NetworkIds.appId);
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            // The SDK is initialised from a configuration map built from the app id and key, and
            // init is given the Application rather than the Activity.
            Map<String, String> sdkMap = sdk.getMVConfigurationMap(NetworkIds.appId, NetworkIds.appKey);
            sdk.init(sdkMap, activity.getApplication());
            // The handler is bound to the reward unit id. The reward id is used only when show is
            // called.
            mMvRewardVideoHandler = new MVRewardVideoHandler(activity, NetworkIds.rewardUnitId);
            mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onAdClose(boolean isCompleteView, String rewardName,
                                      float rewardAmount) {
                    Logger.debug("Mobvista  reward info :RewardName:  " + rewardName + "  RewardAmout: " + rewardAmount + "  isCompleteView:   " + isCompleteView);
                    // A complete view reports 5 and then 0, while an early close reports only 0.
                    // For example, skipping halfway gives isCompleteView false and a single status
                    // 0.
                    if (isCompleteView) {
                        if (videoCallback != null) {
                            videoCallback.onAdvertStatus(5, getAdvertCode());
                        }
                    }
                    if (videoCallback != null) {
                        videoCallback.onAdvertStatus(0, getAdvertCode());
                    }
                }

                @Override
                public void onAdShow() {
                    Logger.debug("Mobvista  onAdShow");
                    if (videoCallback != null) {
                        videoCallback.onAdvertStatus(4, getAdvertCode());
                    }

                }

                @Override
                public void onShowFail(String errorMsg) {
                    Logger.debug("Mobvista  onShowFail=" + errorMsg);
                    if (videoCallback != null) {
                        // Show failures carry the SDK's error text along with status 2.
                        videoCallback.onAdvertStatusWithMessage(2, errorMsg, getAdvertCode());
                    }

                }

                @Override
                public void onVideoAdClicked(String unitId) {
                    Logger.debug("Mobvista  onVideoAdClicked");
                    if (videoCallback != null) {
                        // A click reports status 2, the same value a failed show uses.
                        videoCallback.onAdvertStatus(2, getAdvertCode());
                    }
                }

                @Override
                public void onVideoLoadFail(String errorMsg) {
                    Logger.debug("Mobvista  onVideoLoadFail");
                    if (reloadCallback != null) {
                        // Only the code reaches the receiver, because errorMsg is neither logged
                        // nor forwarded.
                        reloadCallback.onReloadResult(2, getAdvertCode());
                    }
                }

                @Override
                public void onVideoLoadSuccess(String unitId) {
                    Logger.debug("Mobvista  onVideoLoadSuccess");
                    // isLoaded is set before the callback, so a receiver that calls
                    // videoAdvertIsLoaded from onReloadResult sees true.
                    isLoaded = true;
                    if (reloadCallback != null) {
                        reloadCallback.onReloadResult(1, getAdvertCode());
                    }
                }
            });
        }
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        // Stored before loading so the listener can report this load's result to it.
        this.reloadCallback = reloadCallback;
        Logger.debug("Mobvista   reloadVideoAdvert");
        // Without a handler, no load is issued and the reload fails at once.
        if (mMvRewardVideoHandler != null) {
            mMvRewardVideoHandler.load();
        } else {
            reloadCallback.onReloadResult(2, getAdvertCode());
        }
    }

    @Override
    public void showVideoAdvert(final Activity activity, VideoCallback2 videoCallback) {
        this.videoCallback = videoCallback;
        Logger.debug("Mobvista  showVideoAdvert");
        // Readiness here is asked of the SDK, not taken from isLoaded.
        if (mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady()) {
            // The reward id read in onCreate selects the reward that is shown.
            mMvRewardVideoHandler.show(NetworkIds.rewardId);
        } else {
            videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());
        }
        // Cleared whether or not show ran, so videoAdvertIsLoaded returns false until the next
        // successful load.
        isLoaded = false;
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Unlike showVideoAdvert, this does not ask the handler, so it reflects only listener
        // events and show calls.
        return isLoaded;
    }
}
