/*
 * Saves the equalizer switch's checked state as the "EQ" boolean in the default shared
 * preferences, then copies it into the controller's enabled field and has the controller apply it.
 */
package app.radio;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import in.solravel.allhindiradios.MainActivity;

/**
 * Equalizer on/off switch listener -- saves the state and applies it.
 */
public final class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final EqualizerController equalizer;

    public EqualizerSwitchListener(EqualizerController equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor editor;
        try {
            editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext).edit();
            editor.putBoolean("EQ", isChecked);
            // commit writes synchronously before the controller is touched; an exception anywhere
            // in this block is swallowed and skips every step after it.
            editor.commit();
            equalizer.enabled = isChecked;
            equalizer.applyEnabledState();
        } catch (Exception ignored) {
        }
    }
}
