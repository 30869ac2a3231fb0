package com.iab.omid.library.oath.adsession.video;

/**
 * Stand-in for the OM SDK's ad position, which can't be had here.
 */
public enum Position {
    STANDALONE
}
