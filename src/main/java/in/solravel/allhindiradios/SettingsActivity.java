/*
 * Preference screen built from the preferences XML resource when the activity is created; the
 * preference framework saves the values the user changes.
 */
package in.solravel.allhindiradios;

import android.os.Bundle;

import app.radio.DelegatingPreferenceActivity;

/**
 * The settings a user can change: SAVETITLE, whether recordings are named after the song playing.
 */
public class SettingsActivity extends DelegatingPreferenceActivity {
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences);
    }
}
