/* Stand-in for the Audience Network ad SDK (stubs/ads): only the calls the app makes. */
package com.facebook.ads;

import android.content.Context;

/** A native banner that loads none: its listener is never called. */
public final class NativeBannerAd {
    public NativeBannerAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /**
     * Requests nothing, unlike the SDK, so the listener given to withAdListener is never called.
     */
    public void loadAd(LoadConfig config) {
    }

    public void destroy() {
    }

    public static final class LoadConfig {
    }

    public static final class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(NativeAdListener listener) {
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig();
        }
    }
}
