package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's media view binder (an ad service, not rebuilt here): an ad's layout
 * and the ids of its parts, with a media layout in place of the main image. Only the layout is used: the stand-in's ads have no parts to bind.
 */
public class MediaViewBinder {
    final int layoutId;

    private MediaViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mediaLayoutId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(layoutId);
        }
    }
}
