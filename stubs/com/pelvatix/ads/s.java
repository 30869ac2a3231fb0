package com.pelvatix.ads;

import android.util.Log;

/**
 * Stand-in for the native ad SDK's logger, which can't be had here: a(Class) makes a logger
 * tagged with the class's name; b writes debug, c and e write errors, all to android.util.Log.
 */
public class s {
    private static final String TAG = "PelvatixAds";

    private final String prefix;

    private s(String prefix) {
        this.prefix = prefix;
    }

    public static s a(Class<?> cls) {
        return new s(cls.getSimpleName() + ": ");
    }

    // Whether messages of this android.util.Log level are written.
    public static boolean b(int level) {
        return Log.isLoggable(TAG, level);
    }

    public void b(String message) {
        Log.d(TAG, prefix + message);
    }

    public void c(String message, Throwable t) {
        Log.e(TAG, prefix + message, t);
    }

    public void e(String message) {
        Log.e(TAG, prefix + message);
    }
}
