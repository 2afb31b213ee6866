package com.drateno.advert.video;

/**
 * Preload events of a video adapter: 0 the load started, 1 loaded, 2 failed.
 */
public interface ReloadCallback {
    void onReloadStart(int status, String advertCode);

    void onReloadResult(int status, String advertCode);

    default void onReloadStatus(int status, String advertCode) {
        if (status == 0) {
            onReloadStart(status, advertCode);
        } else {
            onReloadResult(status, advertCode);
        }
    }
}
