package in.solravel.allhindiradios;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen with an Up button and a native banner ad; a choice is handed to MainActivity and the
 * screen closes.
 */
public class MoreLangs extends AppCompatActivity {
    public NativeBannerAd bannerAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_langs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because the toolbar was installed just above.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bannerAd = new NativeBannerAd(this, "YOUR_NATIVE_BANNER_PLACEMENT_ID");
        // Create listeners for the Native Ads
        NativeAdListener adListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            // Only a successful load renders the ad; errors and other callbacks leave the
            // container empty.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Inflate Native Banner Ad into Container
                inflateAd(bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(adListener).build());


    }

    @Override
    public final void onDestroy() {
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up closes this activity; the item is still passed on to super.
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders the HEIGHT_100 template and appends it to the container on each call.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Add the Ad view into the ad container.
        View adView;
        LinearLayout nativeBannerAdContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);
        adView = NativeBannerAdView.render(this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
        nativeBannerAdContainer.addView(adView);
    }

    /**
     * Relies on MainActivity.activityInstance being set, then closes this screen.
     */
    public void setMyLang(View view) {
        MainActivity.activityInstance.setMyLang(view);
        finish();
    }


}
