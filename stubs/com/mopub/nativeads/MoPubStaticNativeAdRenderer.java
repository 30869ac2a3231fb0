package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's image ad renderer (an ad service, not rebuilt here).
 */
public class MoPubStaticNativeAdRenderer extends MoPubAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        super(viewBinder.layoutId);
    }
}
