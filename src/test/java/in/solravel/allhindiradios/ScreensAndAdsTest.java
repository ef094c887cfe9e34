/*
 * Checks the main menu's screens, and the popup and ad that can come before playback. The first
 * case walks the options menu through settings, the user guide, the tips popup and the share
 * chooser. The other two put a settings line into RadioServer's files/shdrv2.txt after a first
 * launch, then launch again so that the new activity reads it. With one line a counted tap shows
 * the rate popup, and with the other an interstitial shows once a station starts.
 */
package in.solravel.allhindiradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensAndAdsTest {
    @Rule public final AppFixture app = new AppFixture();

    @Test
    public void theMenuOpensSettingsTheGuideTheTipsAndSharing() throws Exception {
        MainActivity activity = app.launch();

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = app.next(SettingsActivity.class);
        CheckBoxPreference saveTitle = (CheckBoxPreference) settings.findPreference("SAVETITLE");
        // SAVETITLE starts checked, and unchecking it writes false to the default shared
        // preferences at once.
        assertTrue(saveTitle.isChecked());
        saveTitle.setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SAVETITLE", true));

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_rec_guide);
        // A non-null content view shows that UserGuide set its layout.
        assertTrue(Shadows.shadowOf(app.next(UserGuide.class)).getContentView() != null);

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_tips);
        assertTrue(activity.popupWindow.isShowing());
        // The tips popup is closed by its own btnPopWinClose button.
        activity.popupWindow.getContentView().findViewById(R.id.btnPopWinClose).performClick();
        assertFalse(activity.popupWindow.isShowing());

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, and its EXTRA_INTENT holds the send intent, whose text
        // must end with the Share_link string.
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.Share_link)));
    }

    @Test
    public void theRatePopupTakesTheCountedTapWithTheServersTexts() throws Exception {
        app.launch();
        // DCNT is 4 here and must be 6 once the second launch and the tap below are done.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("DCNT", 4).commit();
        app.server.put("files/shdrv2.txt", "1$3$N$0$2$Y$Y$2$5$N");
        // The relaunch reads the new line, after which the activity's popupCount is 5.
        MainActivity activity = app.afterTheDemo().launch();
        assertEquals(5, activity.popupCount);

        // This tap shows the rate popup instead of playing, which is why isPlaying stays false.
        app.tap(0);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(MainActivity.isPlaying);
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(activity).getInt("DCNT", 0));
        assertEquals("Enjoying the radio?", ((TextView) popup.getContentView().findViewById(R.id.t1)).getText().toString());
        assertEquals("Rate now", ((TextView) popup.getContentView().findViewById(R.id.rnow)).getText().toString());
        // rnow opens the Share_link address, snow opens a chooser, and rl closes the popup.
        popup.getContentView().findViewById(R.id.rnow).performClick();
        assertEquals(activity.getString(R.string.Share_link), Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        popup.getContentView().findViewById(R.id.snow).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        popup.getContentView().findViewById(R.id.rl).performClick();
        assertFalse(popup.isShowing());

        // The next tap plays, so the popup took only the one counted tap.
        app.tap(0);
        assertTrue(MainActivity.isPlaying);
    }

    @Test
    public void anInterstitialShowsAfterTheIntervalBehindTheProgressDialog() throws Exception {
        app.launch();
        // This line differs from the rate case, and with it the first tap ends in a shown
        // interstitial.
        app.server.put("files/shdrv2.txt", "1$3$N$0$1$Y$N$0$0$N");
        MainActivity activity = app.afterTheDemo().launch();
        InterstitialAd ad = activity.interstitialAd;

        app.tap(1);
        // The progress dialog opens as the station starts, and it must be gone once the ad has
        // shown.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(MainActivity.isPlaying);
        AppFixture.run(1500);
        assertTrue(ad.shown);
        assertFalse(progress.isShowing());

        // With the ad used up, the now-playing bar loads the next one and opens the player; the
        // bar's next tap shows that ad in place of the player.
        activity.onClickView(activity.findViewById(R.id.tvTitle1));
        // The bar click must create and load a new InterstitialAd, not reuse the shown one.
        assertTrue(activity.interstitialAd != ad && activity.interstitialAd.isAdLoaded());
        assertEquals(PlayerActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onClickView(activity.findViewById(R.id.tvTitle1));
        assertTrue(activity.interstitialAd.shown);
        // No started activity means the ad took the player's place on this click.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
