/* Stand-in for the Audience Network ad SDK (stubs/ads): only the calls the app makes. */
package com.facebook.ads;

import android.content.Context;

/** Loads at once when asked; show() records that it was shown, after which the ad is used up. */
public final class InterstitialAd {
    public boolean loaded;
    public boolean shown;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return shown;
    }

    public boolean show() {
        shown = loaded;
        return shown;
    }
}
