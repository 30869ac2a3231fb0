package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's rewarded video request settings (an ad service, not rebuilt here).
 */
public class MoPubRewardedVideoManager {
    public static class RequestParameters {
        private final String keywords;
        private final String userDataKeywords;
        private final String location;
        private final String customData;

        public RequestParameters(String keywords, String userDataKeywords, String location, String customData) {
            this.keywords = keywords;
            this.userDataKeywords = userDataKeywords;
            this.location = location;
            this.customData = customData;
        }
    }
}
