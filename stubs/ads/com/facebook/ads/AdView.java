/* Stand-in for the Audience Network ad SDK (stubs/ads): only the calls the app makes. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A banner slot that loads no ad: it stays an empty view. */
public final class AdView extends LinearLayout {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /**
     * Requests nothing, unlike the SDK, so the banner never fills.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
