package com.pelvatix.ads.support.a;

/**
 * Stand-in for the native ad SDK's visibility tracker, which can't be had here: only its listener,
 * told whether the view is on screen.
 */
public class c {
    public interface a {
        void a(boolean isVisible);
    }
}
