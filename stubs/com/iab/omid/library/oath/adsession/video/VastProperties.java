package com.iab.omid.library.oath.adsession.video;

/**
 * Stand-in for the OM SDK's VAST properties, which can't be had here: what a loaded video reports
 * of itself.
 */
public final class VastProperties {
    private final boolean skippable;
    private final float skipOffset;
    private final boolean autoPlay;
    private final Position position;

    private VastProperties(boolean skippable, float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableVideo(float skipOffset, boolean autoPlay, Position position) {
        return new VastProperties(true, skipOffset, autoPlay, position);
    }

    @Override
    public String toString() {
        return "skippable=" + skippable + " skipOffset=" + skipOffset + " autoPlay=" + autoPlay + " position=" + position;
    }
}
