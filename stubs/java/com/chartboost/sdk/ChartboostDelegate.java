// Stand-in for the Chartboost SDK delegate, written from its callers for builds and tests without the vendor SDK.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Declares the Chartboost delegate callbacks for interstitials, rewarded videos and more-apps
 * locations; the stub Chartboost class calls only the rewarded video ones.
 */
public interface ChartboostDelegate {

    void didDisplayInterstitial(String location);

    void didCacheInterstitial(String location);

    void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);

    void didDismissInterstitial(String location);

    void didCloseInterstitial(String location);

    void didClickInterstitial(String location);

    boolean shouldRequestInterstitial(String location);

    boolean shouldDisplayInterstitial(String location);

    void didDisplayRewardedVideo(String location);

    void didCacheRewardedVideo(String location);

    void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error);

    void didDismissRewardedVideo(String location);

    void didCloseRewardedVideo(String location);

    void didClickRewardedVideo(String location);

    void didCompleteRewardedVideo(String location, int reward);

    boolean shouldDisplayRewardedVideo(String location);

    void didFailToRecordClick(String uri, CBError.CBClickError error);

    void willDisplayVideo(String location);

    void didCacheMoreApps(String location);

    void didDisplayMoreApps(String location);

    void didDismissMoreApps(String location);

    void didCloseMoreApps(String location);

    void didClickMoreApps(String location);

    void didFailToLoadMoreApps(String location, CBError.CBImpressionError error);

    boolean shouldDisplayMoreApps(String location);

    boolean shouldRequestMoreApps(String location);
}
