/*
 * Adapts the Vungle publisher SDK to the VideoAdvert contract. onCreate reads a placement id and
 * an app id from AdvertConfig and, on the UI thread, initialises the shared VunglePub with them;
 * once init succeeds it installs vungleDefaultListener. reloadVideoAdvert asks an initialised SDK
 * to load each listed placement. The listener's availability updates then rebuild loadedVideoList
 * and report 1 or 2 to the latest ReloadCallback. showVideoAdvert and videoAdvertIsLoaded look
 * only at the first entry of loadedVideoList, and play events go to the latest VideoCallback2. The
 * static ChannelKeys.appId gates pause, resume, destroy, show and the loaded check.
 */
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
 * Vungle adapter for the single placement id from config. loadedVideoList holds the ids marked
 * available by the latest availability update.
 */
public class AdvertAdapterVungle extends VideoAdvert {
    /**
     * The shared SDK instance, taken once when the adapter is constructed.
     */
    final VunglePub vunglePub = VunglePub.getInstance();
    private VideoCallback2 videoCallback;
    private ReloadCallback reloadCallback;
    /**
     * Null before onCreate; afterwards it holds the configured id, or nothing when none is
     * configured.
     */
    private ArrayList<String> placementIdsList;
    private ArrayList<String> loadedVideoList;
    /**
     * Kept from onCreate so onAdEnd can post its status reports to that activity's UI thread.
     */
    private Activity activity = null;

    @Override
    public String getAdvertCode() {
        return "Vungle";
    }

    @Override
    public void onCreate(final Activity activity) {

        this.activity = activity;

        // A new list on each onCreate, so calling it again does not add the id twice.
        placementIdsList = new ArrayList<>();
        // The list stays empty when the config has no placement id.
        String placementId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "Vungle", "ad_vungle_placement_id");
        if (!TextUtils.isEmpty(placementId)) {
            placementIdsList.add(placementId);
        }

        // When no placement id was configured, the method ends here with a log line and
        // ChannelKeys.appId is left as it was.
        if (placementIdsList == null || placementIdsList.size() == 0) {
            Logger.error("Vungle placementidsList  is null");
        } else {
            ChannelKeys.appId = AdvertConfig.getKeyConfigParam(AdvertConfig.AdPlatform.Platform_VideoAd, "Vungle", "ad_vungle_app_id");
            if (TextUtils.isEmpty(ChannelKeys.appId)) {
                Logger.error("Vungle  appid  is null");
            } else {
                final String[] placementIds = placementIdsList.toArray(new String[placementIdsList.size()]);
                if (placementIds == null || placementIds.length == 0) {
                    Logger.error("Vungle placementid  is null");
                } else {
                    // Init is posted to the UI thread, so it runs after onCreate returns and
                    // reloads made before it finishes find the SDK uninitialised.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vunglePub.init(activity, ChannelKeys.appId, placementIds, new VungleInitListener() {
                                @Override
                                public void onSuccess() {
                                    Logger.info("Vugle init success");
                                    // Replaces any listeners already registered with this one, so
                                    // play and availability events only arrive after a successful
                                    // init.
                                    vunglePub.clearAndSetEventListeners(vungleDefaultListener);
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    Logger.error("Vungle init failure: " + throwable);
                                    // Reported only if a reload has already stored its callback;
                                    // an earlier failure reaches only the log.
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
        // Pause and resume are forwarded only when an app id was configured, the same condition
        // under which init could have run.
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
            // Removes only this adapter's listener, which was installed by a successful init.
            vunglePub.removeEventListeners(vungleDefaultListener);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    private final VungleAdEventListener vungleDefaultListener = new VungleAdEventListener() {

        @Override
        public void onAdEnd(@NonNull String placementReferenceId, final boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            Logger.info("Vungle,  onAdEnd  wasSuccessfulView : " + wasSuccessfulView + "   wasCallToActionClicked : " + wasCallToActionClicked);
            // The click report is sent directly, before the end reports that are posted below.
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
        public void onAdStart(@NonNull String placementReferenceId) {
            Logger.info("Vungle,  onAdStart ");
            if (videoCallback != null) {
                videoCallback.onAdvertStatus(4, getAdvertCode());
            }
        }

        @Override
        public void onUnableToPlayAd(@NonNull String placementReferenceId, String reason) {
            Logger.info("Vungle,  onUnableToPlayAd: " + placementReferenceId + " ,reason: " + reason);
            if (videoCallback != null) {
                // The SDK's reason string is passed on in place of the fixed message used by
                // showVideoAdvert.
                videoCallback.onAdvertStatusWithMessage(2, reason, getAdvertCode());
            }
        }

        @Override
        public void onAdAvailabilityUpdate(@NonNull String placementReferenceId, boolean isAdAvailable) {
            Logger.info("Vungle,  onAdAvailabilityUpdate: " + placementReferenceId + " isAdAvailable: " + isAdAvailable);
            // A new list is made on every update, so an update drops earlier entries, and an
            // update with isAdAvailable false leaves it empty, which makes show and the loaded
            // check fail.
            loadedVideoList = new ArrayList<>();
            if (placementIdsList != null || placementIdsList.size() != 0) {
                for (String id : placementIdsList) {
                    // Only updates for a configured id add an entry or report a result; updates
                    // for other ids just leave the list empty.
                    if (placementReferenceId.equals(id)) {
                        if (isAdAvailable) {
                            Logger.info("Vungle,  onAdAvailabilityUpdate: " + placementReferenceId);
                            loadedVideoList.add(placementReferenceId);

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
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        if (placementIdsList == null || placementIdsList.size() == 0) {
            Logger.error("Vungle,  reloadVideoAdvert placementidsList  is null");
            // With no configured placement the reload fails at once through onReloadResult.
            reloadCallback.onReloadResult(2, getAdvertCode());
        } else {

            if (vunglePub != null) {
                // Before init has finished, no load is requested and no status is reported; the
                // result comes later only through availability updates.
                if (vunglePub.isInitialized()) {
                    for (String placementId : placementIdsList) {
                        vunglePub.loadAd(placementId);
                    }
                }
            }
            Logger.info("Vungle, reloadVideoAdvert");
        }
    }

    @Override
    public void showVideoAdvert(final Activity activity, final VideoCallback2 videoCallback) {
        this.videoCallback = videoCallback;
        Logger.info("Vungle, showVideoAdvert");
        // Missing app id and missing placement send different messages, while the SDK-side
        // failures below share the fixed message.
        if (TextUtils.isEmpty(ChannelKeys.appId)) {
            Logger.error("Vungle  appid  is null");
            videoCallback.onAdvertStatusWithMessage(2, "Vungle  appid  is null", getAdvertCode());
        } else {
            if (placementIdsList == null || placementIdsList.size() == 0) {
                videoCallback.onAdvertStatusWithMessage(2, "Vungle  placementidsList  is null", getAdvertCode());
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // These checks run when the posted runnable executes, so they see whatever
                        // loadedVideoList holds by then.
                        if (vunglePub != null && vunglePub.isInitialized()) {
                            // nothing has been reported as loaded yet
                            if (loadedVideoList != null && loadedVideoList.size() != 0
                                    && vunglePub.isAdPlayable(loadedVideoList.get(0))) {
                                // Only the first loaded id is played, and only if the SDK still
                                // reports it playable.
                                vunglePub.playAd(loadedVideoList.get(0), null);
                            } else {
                                // The field is used here, which is the callback assigned at the
                                // top unless a later show has replaced it first.
                                AdvertAdapterVungle.this.videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());

                            }
                        } else {
                            AdvertAdapterVungle.this.videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Stays false when the app id is missing or no id has been marked available.
        boolean isLoaded = false;
        if (TextUtils.isEmpty(ChannelKeys.appId)) {
            Logger.error("Vungle  appid  is null");
        } else {
            if (loadedVideoList == null || loadedVideoList.size() == 0) {
                Logger.error("Vungle,  videoAdvertIsLoaded  loadedvideoList is null");
            } else {
                // Asks the SDK each time, so the answer can turn false after a play even though
                // the id stays in loadedVideoList until the next availability update.
                isLoaded = vunglePub.isAdPlayable(loadedVideoList.get(0));
            }
        }
        return isLoaded;
    }


}
