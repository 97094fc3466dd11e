package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardItem (ads can't be had here): the reward a
 * rewarded video hands to RewardedVideoAdListener.onRewarded. Only the member the app calls.
 */
public interface RewardItem {

    int getAmount();
}
