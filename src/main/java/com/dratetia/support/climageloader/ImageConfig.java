/*
 * Settings that ImageLoader reads straight from package-private fields. A placeholder of 0 means
 * none, and centerCrop stays false unless the builder sets it.
 */
package com.dratetia.support.climageloader;

import android.widget.ImageView;

/**
 * What ImageLoader loads and where it puts it.
 */
public class ImageConfig {

    String url;
    ImageView imageView;
    int placeholder;
    boolean centerCrop;

    public static class Builder {
        /**
         * One instance is filled and returned by build, so building twice returns the same object
         * and later builder calls still change it.
         */
        private final ImageConfig config = new ImageConfig();

        public Builder url(String url) {
            config.url = url;
            return this;
        }

        public Builder into(ImageView imageView) {
            config.imageView = imageView;
            return this;
        }

        public Builder placeholder(int resId) {
            config.placeholder = resId;
            return this;
        }

        public Builder centerCrop() {
            config.centerCrop = true;
            return this;
        }

        /**
         * The loader never animates, so there is nothing to turn off.
         */
        public Builder dontAnimate() {
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
