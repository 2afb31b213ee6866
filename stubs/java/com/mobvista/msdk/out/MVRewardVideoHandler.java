// Stand-in for the Mobvista SDK rewarded-video handler, written from its callers for builds and tests without the vendor SDK.
package com.mobvista.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MVRewardVideoHandler {

    private final String unitId;
    private RewardVideoListener listener;
    /** True from a successful load until the video is shown. */
    private boolean ready;

    public MVRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Mobvista SDK, which downloads an ad, this stub fetches nothing: any non-empty
     * unit id reports load success.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onVideoLoadFail("unit id is empty");
                } else {
                    ready = true;
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike the Mobvista SDK, this stub displays nothing: a loaded handler reports a completed
     * view with a fixed reward amount of 1.
     */
    public void show(final String rewardId) {
        final boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    listener.onAdShow();
                    listener.onAdClose(true, rewardId, 1);
                } else {
                    listener.onShowFail("no video loaded");
                }
            }
        });
    }
}
