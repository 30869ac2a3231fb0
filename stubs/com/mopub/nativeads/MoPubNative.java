package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MoPub SDK's native ad request (an ad service, not rebuilt here). A request
 * loads, on the main thread, one ad for its ad unit that is drawn by the first renderer
 * registered; with no renderer it fails.
 */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (renderers.isEmpty()) {
                    listener.onNativeFail(NativeErrorCode.NO_RENDERER);
                } else {
                    listener.onNativeLoad(new NativeAd(adUnitId, renderers.get(0)));
                }
            }
        });
    }
}
