package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's error codes (an ad service, not rebuilt here).
 */
public enum MoPubErrorCode {
    NO_CONTEXT, MISSING_AD_UNIT_ID
}
