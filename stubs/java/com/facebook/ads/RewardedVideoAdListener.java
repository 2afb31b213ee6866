// Stand-in for the Audience Network rewarded video listener, for the FaceBook video adapter.
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}
