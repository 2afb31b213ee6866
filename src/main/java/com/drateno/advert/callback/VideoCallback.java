package com.drateno.advert.callback;

/**
 * The game's rewarded video events; finished tells whether the reward was earned.
 */
public interface VideoCallback {
    void onVideoShow();

    void onVideoClicked();

    void onVideoClosed(boolean finished);

    void onVideoShowFailed(int errorCode);
}
