/*
 * Holds the radio's equalizer state and builds its dialog. Saved band levels are loaded from
 * default preferences and applied to an Equalizer that setup creates for the player's audio
 * session. They are shown as five sliders whose listeners write back into this object's public
 * arrays and fields. Slider progress 50 means flat, and the OK button hands the levels to
 * SaveBandsClickListener for saving. FlatClickListener and refreshSliders redraw the sliders from
 * the equalizer's live levels.
 */
package app.radio;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.solravel.allhindiradios.MainActivity;
import in.solravel.allhindiradios.R;

public final class EqualizerController {

    /**
     * Saved on/off state, loaded under the key "EQ"; applyEnabledState turns the equalizer on or
     * off from it.
     */
    public boolean enabled = false;
    public Switch enableSwitch = null;
    public Equalizer equalizer = null;
    /**
     * Band level range: these defaults hold until showDialog reads getBandLevelRange. The slider
     * maths divides by max-min or by one of the bounds.
     */
    public int maxLevel = 100;
    public int minLevel = 0;
    public AudioManager audioManager;
    public final TextView[] bandFreqLabels = new TextView[5];
    public final TextView[] bandGainLabels = new TextView[5];
    public final SeekBar[] bandSeekBars = new SeekBar[5];
    /**
     * Per-band levels in the equalizer's units, loaded from keys B1..B5 and updated by
     * BandSeekBarListener.
     */
    public final int[] bandLevels = new int[5];
    /**
     * Scratch value: showDialog stores a 0..100 progress in it, while BandSeekBarListener stores a
     * level.
     */
    public int gainProgress = 0;
    public SeekBar volumeBar = null;
    /**
     * Stays 0 until showDialog finds an equalizer, so loops over it do nothing before then.
     */
    public int bandCount = 0;

    public EqualizerController() {
        // Reads MainActivity.appContext and activityInstance, so both must be set first. Missing
        // keys give a disabled equalizer with flat 0 levels.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
        this.enabled = defaultSharedPreferences.getBoolean("EQ", false);
        this.bandLevels[0] = defaultSharedPreferences.getInt("B1", 0);
        this.bandLevels[1] = defaultSharedPreferences.getInt("B2", 0);
        this.bandLevels[2] = defaultSharedPreferences.getInt("B3", 0);
        this.bandLevels[3] = defaultSharedPreferences.getInt("B4", 0);
        this.bandLevels[4] = defaultSharedPreferences.getInt("B5", 0);
        audioManager = (AudioManager) MainActivity.activityInstance.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     *
     * @param freq The band frequency in milliHertz.
     */
    public static String formatFrequency(int freq) {
        // Example: 60000 gives "60Hz", 14000000 gives "14kHz" and anything below 1000 gives "--".
        // Division truncates, so 1500000 gives "1kHz".
        String sb;
        if (freq < 1000) {
            sb = "--";
        } else if (freq < 1000000) {
            sb = (freq / 1000) + "Hz";
        } else {
            sb = (freq / 1000000) + "kHz";
        }
        return sb;
    }

    /**
     * Makes the equalizer on the player's audio session, in place of any earlier one, and applies
     * the saved state to it.
     */
    public final void setup(int audioSessionId) {
        // The old instance is released before the new one attaches to the session; priority 0 is
        // passed to the constructor.
        if (this.equalizer != null) {
            this.equalizer.release();
        }
        this.equalizer = new Equalizer(0, audioSessionId);
        // Reapplies the saved levels and enabled flag to the new instance.
        applyEnabledState();
    }

    public final void applyEnabledState() {
        if (this.enabled && this.equalizer != null) {
            short numberOfBands = this.equalizer.getNumberOfBands();
            // Only bands that the device has and that fit in the five stored slots are set.
            for (int i = 0; i < numberOfBands && i < 5; i++) {
                this.equalizer.setBandLevel((short) i, (short) this.bandLevels[i]);
            }
            this.equalizer.setEnabled(true);
        } else if (this.equalizer == null) {
            return;
        } else {
            this.equalizer.setEnabled(false);
        }
    }

    public final void refreshSliders() {
        int level;
        try {
            for (int band = 0; band < this.bandCount; band++) {
                if (this.equalizer != null) {
                    // Reads the live level rather than bandLevels, so after FlatClickListener
                    // zeroes the equalizer, every slider shows 50.
                    level = this.equalizer.getBandLevel((short) band);
                } else {
                    level = 0;
                }
                // Example: with a range of -1500..1500, level 750 gives 750*100/3000+50 = 75,
                // labelled "+8db" because 25*0.3 = 7.5 rounds to 8.
                int progress = level * 100 / (this.maxLevel - this.minLevel) + 50;
                this.bandSeekBars[band].setProgress(progress);
                TextView textView = this.bandGainLabels[band];
                StringBuilder sb = new StringBuilder();
                if (progress > 50) {
                    sb.append("+");
                }
                sb.append(Math.round((progress - 50) * 0.3d));
                sb.append("db");
                textView.setText(sb.toString());
            }
        } catch (Exception unused) {
        }
    }

    public final void showDialog() {
        int[] levels = this.bandLevels;
        TextView[] gainLabels = this.bandGainLabels;
        TextView[] freqLabels = this.bandFreqLabels;
        SeekBar[] seekBars = this.bandSeekBars;
        try {
            // The dialog is built on MainActivity.appContext with the EQDlgColor style.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext, R.style.EQDlgColor);
            View inflate = ((LayoutInflater) MainActivity.appContext.getSystemService("layout_inflater")).inflate(R.layout.activity_ge, null);
            Switch toggle = (Switch) inflate.findViewById(R.id.switch1);
            this.enableSwitch = toggle;
            this.audioManager = (AudioManager) MainActivity.activityInstance.getSystemService(Context.AUDIO_SERVICE);
            toggle.setOnCheckedChangeListener(new EqualizerSwitchListener(this));
            ((Button) inflate.findViewById(R.id.flat)).setOnClickListener(new FlatClickListener(this));
            // Sliders and labels are bound by fixed ids into the shared arrays, so the listeners
            // can find them by band index.
            seekBars[0] = (SeekBar) inflate.findViewById(R.id.slider_1);
            freqLabels[0] = (TextView) inflate.findViewById(R.id.slider_label_1);
            gainLabels[0] = (TextView) inflate.findViewById(R.id.slider_hdr_1);
            seekBars[1] = (SeekBar) inflate.findViewById(R.id.slider_2);
            freqLabels[1] = (TextView) inflate.findViewById(R.id.slider_label_2);
            gainLabels[1] = (TextView) inflate.findViewById(R.id.slider_hdr_2);
            seekBars[2] = (SeekBar) inflate.findViewById(R.id.slider_3);
            freqLabels[2] = (TextView) inflate.findViewById(R.id.slider_label_3);
            gainLabels[2] = (TextView) inflate.findViewById(R.id.slider_hdr_3);
            seekBars[3] = (SeekBar) inflate.findViewById(R.id.slider_4);
            freqLabels[3] = (TextView) inflate.findViewById(R.id.slider_label_4);
            gainLabels[3] = (TextView) inflate.findViewById(R.id.slider_hdr_4);
            seekBars[4] = (SeekBar) inflate.findViewById(R.id.slider_5);
            freqLabels[4] = (TextView) inflate.findViewById(R.id.slider_label_5);
            gainLabels[4] = (TextView) inflate.findViewById(R.id.slider_hdr_5);
            for (int index = 0; index < 5; index++) {
                seekBars[index].setOnSeekBarChangeListener(new BandSeekBarListener(this));
            }
            SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.volSeekBaar);
            this.volumeBar = seekBar;
            // The slider's range matches the music stream's volume steps.
            seekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            this.volumeBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // The listener is attached after the initial progress is set, so opening the dialog
            // does not itself write the volume.
            this.volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
            if (this.equalizer != null) {
                int numberOfBands = this.equalizer.getNumberOfBands();
                // bandCount and the level range read here are then used by the slider listeners
                // and refreshSliders.
                this.bandCount = numberOfBands;
                short[] bandLevelRange = this.equalizer.getBandLevelRange();
                this.minLevel = bandLevelRange[0];
                this.maxLevel = bandLevelRange[1];
                for (int band = 0; band < numberOfBands && band < 5; band++) {
                    int[] bandFreqRange = this.equalizer.getBandFreqRange((short) band);
                    String str = "0db";
                    // Progress 50 is flat; a level maps to up to 50 steps either side.
                    this.gainProgress = 50;
                    // Example: with max 1500, level 750 gives steps = round(750/1500*50) = 25,
                    // progress 75 and "+8db". A negative level divides by minLevel, so -750 with
                    // min -1500 gives 25 steps, progress 25 and "-8db". A level of 0 keeps
                    // progress 50 and "0db".
                    if (levels[band] > 0) {
                        double steps = Math.round(levels[band] * 1.0d / this.maxLevel * 50.0d);
                        this.gainProgress = (int) steps + 50;
                        str = "+" + Math.round(steps * 0.3d) + "db";
                    }
                    if (levels[band] < 0) {
                        double steps = Math.round(levels[band] * 1.0d / this.minLevel * 50.0d);
                        this.gainProgress = 50 - (int) steps;
                        str = "-" + Math.round(steps * 0.3d) + "db";
                    }
                    seekBars[band].setProgress(this.gainProgress);
                    // The saved level is also applied to the equalizer as the dialog opens.
                    this.equalizer.setBandLevel((short) band, (short) levels[band]);
                    TextView textView = freqLabels[band];
                    String freqText;
                    // The first band shows its lower edge, the fifth band its higher bound, and
                    // the others the midpoint of their range, all given in milliHertz.
                    if (band == 0) {
                        freqText = EqualizerController.formatFrequency(bandFreqRange[0]);
                    } else if (band == 4) {
                        int upper = bandFreqRange[1];
                        int lower = bandFreqRange[0];
                        freqText = upper > lower ? EqualizerController.formatFrequency(upper) : EqualizerController.formatFrequency(lower);
                    } else {
                        freqText = EqualizerController.formatFrequency((bandFreqRange[1] + bandFreqRange[0]) / 2);
                    }
                    textView.setText(freqText);
                    gainLabels[band].setText(str);
                }
            } else {
                Log.d("MUSIC", "Equalizer not init");
            }
            // The switch is set to the saved state only after its listener is attached.
            this.enableSwitch.setChecked(this.enabled);
            builder.setView(inflate);

            builder.setPositiveButton("OK", new SaveBandsClickListener(this));

            // Cancelling does nothing, so band levels changed in the dialog remain in this object
            // but are not written to preferences.
            NoOpCancelListener noOpCancelListener = new NoOpCancelListener();
            builder.setOnCancelListener(noOpCancelListener);
            builder.create().show();
        } catch (Exception e) {
            // Any failure while building the dialog is only logged.
            Log.d("MSC", "err 01 " + e.getMessage());
        }
    }
}
