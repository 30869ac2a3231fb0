/*
 * Outcomes depend only on the ad unit id and the order of calls. The testing flag is kept but
 * never read, and onInterstitialClicked is never called.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the MoPub SDK's full-screen ad (an ad service, not rebuilt here). load() reports
 * on the main thread; a loaded ad is ready until it is shown or destroyed. show() reports it shown
 * and the ad then closes at once, reporting dismissed. Nothing is fetched or drawn.
 */
public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private InterstitialAdListener listener;
    private Map<String, Object> localExtras = new TreeMap<>();
    private boolean testing;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = new TreeMap<>(localExtras);
    }

    public Map<String, Object> getLocalExtras() {
        return new TreeMap<>(localExtras);
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                    return;
                }
                ready = true;
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public boolean show() {
        if (!isReady()) {
            return false;
        }
        ready = false;
        if (listener != null) {
            // Reported before show() returns, whereas the real SDK reports it once its ad screen
            // appears.
            listener.onInterstitialShown(this);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            });
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
