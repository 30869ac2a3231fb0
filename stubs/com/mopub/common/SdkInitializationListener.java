package com.mopub.common;

/**
 * Stand-in for the MoPub SDK's start listener (an ad service, not rebuilt here).
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
