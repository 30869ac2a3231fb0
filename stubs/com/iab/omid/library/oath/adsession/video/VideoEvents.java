package com.iab.omid.library.oath.adsession.video;

import android.util.Log;

/**
 * Stand-in for the OM SDK's video event tracker, which can't be had here: it writes each event it
 * is given to android.util.Log.
 */
public class VideoEvents {
    private static final String TAG = "OMSDK";

    public void loaded(VastProperties properties) {
        Log.i(TAG, "loaded " + properties);
    }

    public void start(float duration, float volume) {
        Log.i(TAG, "start duration=" + duration + " volume=" + volume);
    }

    public void firstQuartile() {
        Log.i(TAG, "firstQuartile");
    }

    public void midpoint() {
        Log.i(TAG, "midpoint");
    }

    public void thirdQuartile() {
        Log.i(TAG, "thirdQuartile");
    }

    public void complete() {
        Log.i(TAG, "complete");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void volumeChange(float volume) {
        Log.i(TAG, "volumeChange " + volume);
    }
}
