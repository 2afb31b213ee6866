// Stand-in for the AdColony SDK reward listener, written from its callers for builds and tests without the vendor SDK.
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
