// Stand-in for the Google Mobile Ads SDK, not the real library. The reward handed to
// RewardedVideoAdListener.onRewarded.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
