package com.pelvatix.ads.nativeplacement;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the native ad SDK's media view, which can't be had here: the container that holds
 * an ad's media.
 */
public class VASDisplayMediaView extends FrameLayout {
    public VASDisplayMediaView(Context context) {
        super(context);
    }
}
