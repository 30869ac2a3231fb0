package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's rewarded video request settings (an ad service, not rebuilt here).
 * The stand-in's videos are the same for every request, so the settings are not kept.
 */
public class MoPubRewardedVideoManager {
    public static class RequestParameters {
        public RequestParameters(String keywords, String userDataKeywords, String location, String customData) {
        }
    }
}
