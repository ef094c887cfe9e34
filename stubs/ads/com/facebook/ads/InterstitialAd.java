/* Stand-in for the Audience Network ad SDK (stubs/ads): only the calls the app makes. */
package com.facebook.ads;

import android.content.Context;
import android.os.Looper;

/**
 * Loads at once when asked; show() records that it was shown, after which the ad is used up. As
 * with the SDK, show() must be called on the main thread.
 */
public final class InterstitialAd {
    public boolean loaded;
    public boolean shown;

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Marks the ad loaded at once, with no network request or listener call, unlike the SDK.
     */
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
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("This method must be called on the main thread");
        }
        shown = loaded;
        return shown;
    }
}
