package com.mopub.common;

/**
 * Stand-in for the MoPub SDK's reward (an ad service, not rebuilt here): what a watched rewarded
 * video earns.
 */
public class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
