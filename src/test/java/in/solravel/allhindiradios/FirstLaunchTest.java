/*
 * Launches the app with chosen preferences and server files to check what startup does. It covers
 * the first launch's station list, image cache and demo mode. It covers a later launch reading the
 * version line for pacing, the popup counter, the update prompt, the table refresh and the message
 * popup. It checks that ads are off once both message buttons have been taken. It checks that a
 * failed table refresh keeps the stations and favourites.
 */
package in.solravel.allhindiradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    @Rule public final AppFixture app = new AppFixture();

    @Test
    public void firstLaunchListsTheServersStationsOfTheSavedGenre() throws Exception {
        MainActivity activity = app.launch();

        assertEquals(Arrays.asList("Vividh Bharati 128 Kbps", "Radio Mirchi Hindi 96 Kbps", "Hindi Gaane 64 Kbps",
                "Bhakti Sagar 64 Kbps"), app.rows());
        // Drawer item 1 is the checked one because the fixture sets genreIndex to 1 before launch.
        assertEquals("Hindi Music", MainActivity.navMenu.getItem(1).getTitle().toString());
        assertTrue(MainActivity.navMenu.getItem(1).isChecked());
        // Images without a drawable of their name were downloaded into the cache.
        assertTrue(new File(activity.cachePath, "p102.png").length() > 0);
        assertTrue(activity.bitmapCache.get("p103.png") != null);
        assertFalse(new File(activity.cachePath, "p995.png").exists());
        assertTrue(activity.demoMode);
        // A complete table load records its version under DBVER, here 3.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("DBVER", 0));
    }

    /** A later launch reads the version line: pacing, popup counter, update, table and message. */
    @Test
    public void versionLineOffersTheUpdateRefreshesTheTableAndShowsTheMessage() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Seeds a returning user's preferences. A DBVER older than the server's makes the launch
        // fetch the table again, and D01 and OCNT hold values from an earlier run.
        prefs.edit().putInt("DBVER", 2).putString("D01", "000101").putString("OCNT", "6").commit();
        // The launch reads this version line; the assertions below give the values taken from it.
        app.server.put("files/shdrv2.txt", "9$3$Z$0$7$Y$Y$1$10$Y");
        MainActivity activity = app.launch();

        assertEquals(3, prefs.getInt("DBVER", 0));
        // 600000 ms is ten minutes.
        assertEquals(600000, activity.adIntervalMs);
        assertTrue(activity.showAdsFlag);
        assertEquals(2, activity.popupCount);
        assertFalse(activity.demoMode);
        // The update prompt is the first dialog shown during the launch.
        AlertDialog update = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("New Version Available", ((TextView) update.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Accepting it opens the address held in the Share_link string.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.run(50);
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.Share_link), store.getDataString());

        // Tag Z: the message popup with the downloaded image and the two labels from msg1.txt.
        assertTrue(activity.popupWindow.isShowing());
        Button one = activity.popupWindow.getContentView().findViewById(R.id.btn1);
        assertEquals("Join our channel", one.getText().toString());
        assertEquals("Follow our page", ((Button) activity.popupWindow.getContentView().findViewById(R.id.btn2)).getText().toString());
        // The first button opens its page on the server, records NMODE as Y and closes the popup.
        one.performClick();
        assertEquals(app.server.address + "/files/channel.html", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("Y", prefs.getString("NMODE", "N"));
        assertFalse(activity.popupWindow.isShowing());
    }

    @Test
    public void bothMessageButtonsTakenTurnOffAdsOnTheNextLaunch() throws Exception {
        // NMODE and DMODE both set to Y record that both message buttons have been taken.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("NMODE", "Y").putString("DMODE", "Y").commit();
        app.launch();

        assertTrue(MainActivity.noAdsMode);
        // Without ads, the station kept for subscribers (rsf 'P') is listed too.
        assertTrue(app.rows().contains("Mirchi Premium 128 Kbps"));
    }

    /** A refresh that breaks off at a bad row, or whose first line is short, keeps the stations and favourites. */
    @Test
    public void aFailedRefreshKeepsTheStationsAndTheFavourites() throws Exception {
        app.launch();
        MainActivity.stationRepository.setFavorite("104", "Y");
        // Rewrites the served table so its leading fields match the new version line; this copy is
        // the base for the broken variants below.
        String table = new String(app.server.files.get("stations.txt"), StandardCharsets.UTF_8).replace("1$3$", "1$4$");
        app.server.put("files/shdrv2.txt", "1$4$N$0$1$Y$Y$2$5$N");
        // A malformed row placed before station 103 must make the refresh break off partway.
        app.server.put("stations.txt", table.replace("\n103,", "\n999,'a broken row','D'\n103,"));
        MainActivity activity = app.launch();
        // Genre 1 still lists its four stations, and station 104 keeps its favourite mark.
        activity.onNavigationItemSelected(MainActivity.navMenu.getItem(1));
        AppFixture.settle();
        assertEquals(4, app.rows().size());
        assertTrue(MainActivity.stationRepository.getStation("104", false).favorite);
        // The table is asked for again at the next start.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("DBVER", 0));

        // Second case: the first line loses fields, so it is too short to be accepted.
        app.server.put("stations.txt", table.replace("1$4$N$0$0$Y", "1$4$N"));
        activity = app.launch();
        activity.onNavigationItemSelected(MainActivity.navMenu.getItem(1));
        AppFixture.settle();
        assertEquals(4, app.rows().size());

        // The table cannot be had at all.
        MainActivity.stationRepository.setFavorite("105", "Y");
        // Third case: with stations.txt gone the download fails outright, and the favourite set
        // just before must survive.
        app.server.files.remove("stations.txt");
        app.launch();
        assertTrue(MainActivity.stationRepository.getStation("105", false).favorite);
    }
}
