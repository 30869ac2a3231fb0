package com.pelvatix.ads.b;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the native ad SDK's thread helper, which can't be had here: a(Runnable) runs the
 * task on the main thread, at once when called there, else posted to it.
 */
public class d {
    public static void a(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
