package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's native ad error codes (an ad service, not rebuilt here).
 */
public enum NativeErrorCode {
    NO_RENDERER
}
