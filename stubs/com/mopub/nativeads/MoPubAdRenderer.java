package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MoPub SDK's native ad renderers (an ad service, not rebuilt here): a renderer
 * makes an ad's view from its layout.
 */
public abstract class MoPubAdRenderer {
    private final int layoutId;

    protected MoPubAdRenderer(int layoutId) {
        this.layoutId = layoutId;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
