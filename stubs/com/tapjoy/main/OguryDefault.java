package com.tapjoy.main;

import android.app.Activity;

/**
 * Stand-in for the OguryDefault ad SDK (an ad service, not rebuilt here). It keeps the activity it
 * was started with; it has no ad of its own to show unless one was loaded, and nothing loads one
 * here.
 */
public class OguryDefault {
    private static OguryDefault instance;
    private Activity activity;
    private boolean adLoaded;

    public static synchronized OguryDefault getInstance() {
        if (instance == null) {
            instance = new OguryDefault();
        }
        return instance;
    }

    public void init(Activity activity, boolean testMode) {
        this.activity = activity;
    }

    // Shows a loaded ad and reports whether one was shown.
    public boolean showInterstitial() {
        if (!adLoaded || activity == null) {
            return false;
        }
        adLoaded = false;
        return true;
    }
}
