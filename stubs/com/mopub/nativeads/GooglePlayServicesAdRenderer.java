package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's Google media ad renderer (an ad service, not rebuilt here).
 */
public class GooglePlayServicesAdRenderer extends MoPubAdRenderer {
    public GooglePlayServicesAdRenderer(MediaViewBinder mediaViewBinder) {
        super(mediaViewBinder.layoutId);
    }
}
