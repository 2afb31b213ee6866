package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.channelkeys.ChannelKeys;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.logger.Logger;

import java.util.ArrayList;

/**
 * Vungle adapter for the single placement id from config. loadedvideoList holds the ids marked
 * available by the latest availability update.
 */
public class AdvertAdapterVungle extends VideoAdvert {
    /**
     * This is the SDK-wide singleton. The app id lives in the shared static ChannelKeys.appId.
     */
    final VunglePub vunglePub = VunglePub.getInstance();
    private VideoCallback2 videoCallback;
    private ReloadCallback reloadCallback;
    private ArrayList<String> placementidsList;
    private ArrayList<String> loadedvideoList;
    private Activity activity = null;

    @Override
    public String getAdvertCode() {
        return "Vungle";
    }

    @Override
    public void onCreate(final Activity activity) {

        this.activity = activity;

        placementidsList = new ArrayList<>();
        // The list stays empty when the config has no placement id.
        String placementId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "Vungle", "ad_vungle_placement_id");
        if (!TextUtils.isEmpty(placementId)) {
            placementidsList.add(placementId);
        }

        if (placementidsList == null || placementidsList.size() == 0) {
            Logger.error("Vungle placementidsList  is null");
        } else {
            ChannelKeys.appId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "Vungle", "ad_vungle_app_id");
            if (TextUtils.isEmpty(ChannelKeys.appId)) {
                Logger.error("Vungle  appid  is null");
            } else {
                final String[] placementid = placementidsList.toArray(new String[placementidsList.size()]);
                if (placementid == null || placementid.length == 0) {
                    Logger.error("Vungle placementid  is null");
                } else {
                    // The SDK is initialised on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vunglePub.init(activity, ChannelKeys.appId, placementid, new VungleInitListener() {
                                @Override
                                public void onSuccess() {
                                    Logger.info("Vugle init success");
                                    // Ad events reach this adapter only after a successful init.
                                    // If init fails, isInitialized stays false and reload loads
                                    // nothing.
                                    vunglePub.clearAndSetEventListeners(vungleDefaultListener);
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    Logger.error("Vungle init failure: " + throwable);
                                    if (reloadCallback != null) {
                                        reloadCallback.onReloadResult(2, getAdvertCode());
                                    }
                                }
                            });
                        }
                    });

                }
            }
        }

    }

    @Override
    public void onPause(final Activity activity) {
        // Pause and resume are forwarded only when an app id is configured, matching onCreate,
        // which skips init without one.
        if (TextUtils.isEmpty(ChannelKeys.appId)) {
            Logger.error("Vungle  appid  is null");
        } else {
            vunglePub.onPause();
        }
    }

    @Override
    public void onResume(final Activity activity) {
        if (TextUtils.isEmpty(ChannelKeys.appId)) {
            Logger.error("Vungle  appid  is null");
        } else {
            vunglePub.onResume();
        }
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (TextUtils.isEmpty(ChannelKeys.appId)) {
            Logger.error("Vungle  appid  is null");
        } else {
            vunglePub.removeEventListeners(vungleDefaultListener);
        }
    }

    public void onActivityResult(Activity activity, int arg1, int arg2, Intent intent) {

    }

    private final VungleAdEventListener vungleDefaultListener = new VungleAdEventListener() {

        @Override
        public void onAdEnd(@NonNull String placementReferenceId, final boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            Logger.info("Vungle,  onAdEnd  wasSuccessfulView : " + wasSuccessfulView + "   wasCallToActionClicked : " + wasCallToActionClicked);
            // Status 2 for a click is sent before the posted runnable, so it always comes before 5
            // and 0.
            if (wasCallToActionClicked) {
                if (videoCallback != null) {
                    videoCallback.onAdvertStatus(2, getAdvertCode());
                }
            }
            // 获得完整广告观看体验后用户/玩家发放奖励
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wasSuccessfulView) {
                        Logger.info("Vungle,  onAdEnd  关闭");
                        if (videoCallback != null) {
                            videoCallback.onAdvertStatus(5, getAdvertCode());
                        }
                    }

                    if (videoCallback != null) {
                        videoCallback.onAdvertStatus(0, getAdvertCode());
                    }
                }
            });

        }

        @Override
        public void onAdStart(@NonNull String s) {
            Logger.info("Vungle,  onAdStart ");
            if (videoCallback != null) {
                videoCallback.onAdvertStatus(4, getAdvertCode());
            }
        }

        @Override
        public void onUnableToPlayAd(@NonNull String s, String s1) {
            Logger.info("Vungle,  onUnableToPlayAd: " + s + " ,reason: " + s1);
            if (videoCallback != null) {
                videoCallback.onAdvertStatusWithMessage(2, s1, getAdvertCode());
            }
        }

        @Override
        public void onAdAvailabilityUpdate(@NonNull String placeID, boolean isAdAvailable) {
            Logger.info("Vungle,  onAdAvailabilityUpdate: " + placeID + " isAdAvailable: " + isAdAvailable);
            // The list is replaced on every update. An unavailable update, or an update for
            // another id, leaves it empty and makes show fail.
            loadedvideoList = new ArrayList<>();
            if (placementidsList != null || placementidsList.size() != 0) {
                for (String id : placementidsList) {
                    // Only updates for a configured id produce a reload result: 1 if available, 2
                    // if not.
                    if (placeID.equals(id)) {
                        if (isAdAvailable) {
                            Logger.info("Vungle,  onAdAvailabilityUpdate: " + placeID);
                            loadedvideoList.add(placeID);

                            if (reloadCallback != null) {
                                reloadCallback.onReloadResult(1, getAdvertCode());
                            }
                        } else if (reloadCallback != null) {
                            reloadCallback.onReloadResult(2, getAdvertCode());
                        }
                    }
                }
            }
        }
    };

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadcallback) {
        reloadCallback = reloadcallback;
        if (placementidsList == null || placementidsList.size() == 0) {
            Logger.error("Vungle,  reloadVideoAdvert placementidsList  is null");
            reloadCallback.onReloadResult(2, getAdvertCode());
        } else {

            if (vunglePub != null) {
                // Before init finishes, no ad is loaded and no reload result is sent.
                if (vunglePub.isInitialized()) {
                    for (String placementId : placementidsList) {
                        vunglePub.loadAd(placementId);
                    }
                }
            }
            Logger.info("Vungle, reloadVideoAdvert");
        }
    }

    @Override
    public void showVideoAdvert(final Activity activity, final VideoCallback2 videocallback) {
        videoCallback = videocallback;
        Logger.info("Vungle, showVideoAdvert");
        if (TextUtils.isEmpty(ChannelKeys.appId)) {
            Logger.error("Vungle  appid  is null");
            videoCallback.onAdvertStatusWithMessage(2, "Vungle  appid  is null", getAdvertCode());
        } else {
            if (placementidsList == null || placementidsList.size() == 0) {
                videoCallback.onAdvertStatusWithMessage(2, "Vungle  placementidsList  is null", getAdvertCode());
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vunglePub != null && vunglePub.isInitialized()) {
                            // nothing has been reported as loaded yet
                            if (loadedvideoList != null && loadedvideoList.size() != 0
                                    && vunglePub.isAdPlayable(loadedvideoList.get(0))) {
                                vunglePub.playAd(loadedvideoList.get(0), null);
                            } else {
                                videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());

                            }
                        } else {
                            videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        boolean isLoaded = false;
        if (TextUtils.isEmpty(ChannelKeys.appId)) {
            Logger.error("Vungle  appid  is null");
        } else {
            if (loadedvideoList == null || loadedvideoList.size() == 0) {
                Logger.error("Vungle,  videoAdvertIsLoaded  loadedvideoList is null");
            } else {
                // A non-empty list is not enough on its own; the SDK must still report the first
                // id as playable.
                isLoaded = vunglePub.isAdPlayable(loadedvideoList.get(0));
            }
        }
        return isLoaded;
    }


}
