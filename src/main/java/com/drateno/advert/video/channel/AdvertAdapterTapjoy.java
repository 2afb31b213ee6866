/*
 * Adapts the Tapjoy SDK to the VideoAdvert contract. Activity hooks forward init and session start
 * and end to the shared TapjoyChannel singleton, reloadVideoAdvert builds the single placement and
 * requests its content, and showVideoAdvert plays it once the listener has marked it ready.
 * Results go back through two stored callbacks: the ReloadCallback from the latest reload receives
 * load status from videoListener, and the VideoCallback2 from the latest show receives play status
 * from both placement listeners. isReady is set only by onContentReady and is cleared by each show
 * attempt, so a new reload must come between shows.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.drateno.advert.tapjoy.TapjoyChannel;
import com.drateno.advert.tapjoy.TapjoyKeys;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.advert.video.VideoCallback2;
import com.drateno.logger.Logger;

public class AdvertAdapterTapjoy extends VideoAdvert {

    /**
     * Null until the first reload after TapjoyChannel reports connected, then created once and
     * reused for every later request.
     */
    private TJPlacement directPlayPlacement;
    /**
     * Replaced by each showVideoAdvert call; listener events are dropped while it is null.
     */
    private VideoCallback2 videoCallback;
    private ReloadCallback reloadCallback;
    /**
     * Set at the end of onConnectSuccess so the placement and its listeners are built only once
     * per adapter.
     */
    private boolean isConnect;
    /**
     * True from onContentReady until the next show attempt or a completed video with a show
     * callback stored; videoAdvertIsLoaded returns it as is.
     */
    private boolean isReady;
    private boolean isInitSuccess = false;

    @Override
    public String getAdvertCode() {
        return "Tapjoy";
    }

    @Override
    public void onCreate(Activity activity) {
        // Initialisation goes through the shared channel, whose connected flag later decides
        // whether onConnectSuccess can build the placement.
        TapjoyChannel.getInstance().init(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // Paired with onResume so the Tapjoy session only covers the time the activity is in the
        // foreground.
        TapjoyChannel.getInstance().endSession(activity);
    }

    @Override
    public void onResume(Activity activity) {
        TapjoyChannel.getInstance().startSession(activity);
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

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Request failure reports reload status 2 and content ready reports 1, while show and dismiss
     * report 4 and 0 to the show callback.
     */
    private TJPlacementListener videoListener = new TJPlacementListener() {

        @Override
        public void onRequestSuccess(TJPlacement placement) {
            Logger.info("Tapjoy  onRequestSuccess");
        }

        @Override
        public void onRequestFailure(TJPlacement placement,
                                     TJError error) {
            Logger.info("Tapjoy  onRequestFailure");
            if (reloadCallback != null) {
                reloadCallback.onReloadStatus(2, getAdvertCode());
            }
        }

        //Placement已经准备好，可以弹出，表示有可播放的视频了
        @Override
        public void onContentReady(TJPlacement placement) {
            Logger.info("Tapjoy  onContentReady");
            // The flag is set before the callback runs, so a caller that checks
            // videoAdvertIsLoaded from inside it gets true.
            isReady = true;
            if (reloadCallback != null) {
                reloadCallback.onReloadStatus(1, getAdvertCode());
            }
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            Logger.info("Tapjoy  onContentShow");
            // The video listener's onVideoStart also sends status 4 for the same show.
            if (videoCallback != null)
                videoCallback.onAdvertStatus(4, getAdvertCode());
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {

            Logger.info("Tapjoy  onContentDismiss");
            // 广告关闭
            if (videoCallback != null) {
                videoCallback.onAdvertStatus(0, getAdvertCode());
            }

        }

        @Override
        public void onPurchaseRequest(TJPlacement placement,
                                      TJActionRequest request, String productId) {
            Logger.info("Tapjoy  onPurchaseRequest");
        }

        @Override
        public void onRewardRequest(TJPlacement placement,
                                    TJActionRequest request, String itemId, int quantity) {
            Logger.info("Tapjoy  onRewardRequest");
        }

    };

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        // Without a configured placement, nothing is requested and the reload fails at once.
        if (TextUtils.isEmpty(TapjoyKeys.videoPlacement)) {
            Logger.error("AdvertAdapterTapjoy, placementVideo is null");
            reloadCallback.onReloadStatus(2, getAdvertCode());
        } else {
            // On the first call after the channel connects, this creates the placement; on later
            // calls it does nothing, so each reload requests content again on the same placement.
            onConnectSuccess();
            // When the SDK is not connected, only a log line is written and the stored reload
            // callback gets no status from this call.
            if (Tapjoy.isConnected()) {
                directPlayPlacement.requestContent();
            } else {
                Logger.info("Tapjoy SDK must finish connecting before requesting content.");
            }
        }
    }

    private void onConnectSuccess() {
        // Both conditions must hold: the channel's connected field and no earlier setup by this
        // adapter.
        if (TapjoyChannel.getInstance().connected && !isConnect) {
            Logger.info("AdvertAdapterTapjoy, video onConnectSuccess");
            // The placement id has already been checked as non-empty by reloadVideoAdvert, the
            // only caller.
            directPlayPlacement = Tapjoy.getPlacement(TapjoyKeys.videoPlacement, videoListener);
            directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
                @Override
                public void onVideoStart(TJPlacement placement) {
                    // Video started
                    Logger.info("Tapjoy Video has started has started for: " + placement.getName());
                    if (videoCallback != null) {
                        videoCallback.onAdvertStatus(4, getAdvertCode());
                    }
                }

                @Override
                public void onVideoError(TJPlacement placement, String error) {
                    // Video error
                    Logger.info("Tapjoy Video error: " + error + " for " + placement.getName());
                }

                @Override
                public void onVideoComplete(TJPlacement placement) {
                    //得到回报
                    // Video has completed
                    Logger.info("Tapjoy Video has completed for: " + placement.getName());
                    // Status 5 is sent and isReady is cleared only when a show callback is stored;
                    // otherwise completion just logs.
                    if (videoCallback != null) {
                        videoCallback.onAdvertStatus(5, getAdvertCode());
                        isReady = false;
                    }
                }
            });

            // A static Tapjoy call, so this empty listener receives the currency events and
            // ignores them.
            Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
                @Override
                public void onEarnedCurrency(String currencyName, int amount) {

                }
            });

            isConnect = true;
        }
    }

    @Override
    public void showVideoAdvert(final Activity activity, final VideoCallback2 videoCallback) {

        // Assigned before the runnable is posted, so listener events raised by this show reach the
        // new callback.
        this.videoCallback = videoCallback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three must hold. For example, after one successful show isReady is false, so
                // a second show without a new onContentReady fails even if isContentReady still
                // returns true.
                if ((directPlayPlacement != null) && directPlayPlacement.isContentReady() && isReady) {
                    directPlayPlacement.showContent();
                } else {
                    // Failure is reported to the callback passed in, which is the same one stored
                    // in the videoCallback field.
                    videoCallback.onAdvertStatusWithMessage(2, "未成功预加载", getAdvertCode());
                }
                // Runs on both branches, so every show attempt, including a failed one, uses up
                // the loaded state.
                isReady = false;
            }
        });
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Reads only the adapter flag, not the placement's own isContentReady.
        return isReady;
    }

}
