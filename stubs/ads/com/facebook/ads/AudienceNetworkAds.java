/* Stand-in for the Audience Network ad SDK (stubs/ads): only the calls the app makes. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /**
     * Does nothing, unlike the SDK's initialize.
     */
    public static void initialize(Context context) {
    }
}
