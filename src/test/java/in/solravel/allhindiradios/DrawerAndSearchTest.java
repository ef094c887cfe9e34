/*
 * Drives the navigation drawer and the search box against the server's station table. Each genre
 * item must list its stations, and the last one picked must be remembered. A language picked in
 * MoreLangs must rename its drawer item and list that language's stations. Search must cover every
 * genre from two letters on.
 */
package in.solravel.allhindiradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.SearchView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndSearchTest {
    @Rule public final AppFixture app = new AppFixture();

    @Test
    public void eachGenreItemListsItsStationsAndIsKept() throws Exception {
        MainActivity activity = app.launch();
        MainActivity.stationRepository.setFavorite("104", "Y");

        String[][] genres = {
                {"Vividh Bharati 128 Kbps", "Radio Mirchi Hindi 96 Kbps", "Hindi Gaane 64 Kbps", "Bhakti Sagar 64 Kbps"},
                {"Vividh Bharati 128 Kbps", "Radio Mirchi Hindi 96 Kbps", "Hindi Gaane 64 Kbps", "Bhakti Sagar 64 Kbps"},
                {"AIR Samachar 64 Kbps", "Baatein Hindi Talk 48 Kbps"},
                {"Rajasthan Lok Radio 64 Kbps"},
                {"BBC Hindi Service 64 Kbps"},
                {"AIR Samachar 64 Kbps"}};
        // Selects each item in turn and compares the whole row list, in order.
        for (int genre = 0; genre < genres.length; genre++) {
            activity.onNavigationItemSelected(MainActivity.navMenu.getItem(genre));
            AppFixture.settle();
            assertEquals(Arrays.asList(genres[genre]), app.rows());
        }
        // The last item picked, index 5, is the one saved under M_GEN.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(activity).getInt("M_GEN", 0));
    }

    @Test
    public void aLanguagePickedInMoreLangsRetitlesItsItemAndListsItsStations() throws Exception {
        MainActivity activity = app.launch();
        activity.onNavigationItemSelected(MainActivity.navMenu.findItem(R.id.nav_more_langs));
        MoreLangs languages = app.next(MoreLangs.class);

        // Pressing btn3 must close MoreLangs, retitle drawer item 4 to Punjabi and save PA as the
        // language code.
        languages.findViewById(R.id.btn3).performClick();
        AppFixture.settle();

        assertTrue(languages.isFinishing());
        assertEquals("Punjabi", MainActivity.navMenu.getItem(4).getTitle().toString());
        assertEquals(Collections.singletonList("Punjabi Tadka FM 128 Kbps"), app.rows());
        assertEquals("PA", PreferenceManager.getDefaultSharedPreferences(activity).getString("MYLANG_CODE", ""));
    }

    @Test
    public void twoLettersSearchEveryGenreAndOneRestoresTheGenre() throws Exception {
        app.launch();
        SearchView search = (SearchView) MainActivity.optionsMenu.findItem(R.id.action_search).getActionView();

        // A query set without submitting still runs the search. Two letters reach beyond the
        // current genre, pulling in a station that genre 1 does not list.
        search.setQuery("ra", false);
        assertEquals(Arrays.asList("Vividh Bharati 128 Kbps", "Radio Mirchi Hindi 96 Kbps", "Rajasthan Lok Radio 64 Kbps"), app.rows());
        // A single letter falls back to the current genre's list of four rows.
        search.setQuery("r", false);
        assertEquals(4, app.rows().size());
    }
}
