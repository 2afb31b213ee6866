// Stand-in for a Tapjoy SDK placement, written from its callers for builds and tests without the vendor SDK.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    /** True from a successful request until the content is shown. */
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Unlike Tapjoy, no server is contacted: any non-empty placement name succeeds and becomes
     * content-ready.
     */
    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(name)) {
                    listener.onRequestFailure(TJPlacement.this, new TJError("placement name is empty"));
                } else {
                    listener.onRequestSuccess(TJPlacement.this);
                    contentReady = true;
                    listener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /**
     * Unlike Tapjoy, no content is displayed; show, video start, video complete and dismiss fire
     * back to back.
     */
    public void showContent() {
        if (!contentReady)
            return;
        contentReady = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) {
                    videoListener.onVideoStart(TJPlacement.this);
                    videoListener.onVideoComplete(TJPlacement.this);
                }
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
