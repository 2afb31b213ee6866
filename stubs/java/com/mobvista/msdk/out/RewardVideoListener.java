// Stand-in for the Mobvista SDK rewarded-video listener, written from its callers for builds and tests without the vendor SDK.
package com.mobvista.msdk.out;

public interface RewardVideoListener {

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onAdShow();

    void onShowFail(String errorMsg);

    void onVideoAdClicked(String unitId);

    void onVideoLoadFail(String errorMsg);

    void onVideoLoadSuccess(String unitId);
}
