package com.mopub.common.logging;

/**
 * Stand-in for the MoPub SDK's logger settings (an ad service, not rebuilt here).
 */
public class MoPubLog {
    public enum LogLevel {
        DEBUG, NONE
    }
}
