/*
 * Handles all five equalizer band sliders. It finds which band's slider moved and converts the
 * slider's 0..100 position to a level in the controller's range. It then stores that level in
 * bandLevels, applies it to the live equalizer and updates the band's gain label.
 */
package app.radio;

import android.util.Log;
import android.widget.SeekBar;

public final class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final EqualizerController controller;

    public BandSeekBarListener(EqualizerController equalizerController) {
        controller = equalizerController;
    }


    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        EqualizerController equalizerController = controller;
        try {
            // When there is no equalizer, the move is ignored.
            if (equalizerController.equalizer != null) {
                // Map the 0..100 progress onto the equalizer's level range.
                equalizerController.gainProgress = ((controller.maxLevel - controller.minLevel) * i / 100)
                        + controller.minLevel;
                // bandCount stays 0 until showDialog has read it from an equalizer, so before then
                // no band matches. The first matching slider ends the search.
                for (int band = 0; band < controller.bandCount; band++) {
                    if (controller.bandSeekBars[band] == seekBar) {
                        controller.bandLevels[band] = controller.gainProgress;
                        controller.equalizer.setBandLevel((short) band, (short) controller.bandLevels[band]);
                        // Example: with a range of -1500..1500, progress 75 gives level 750 and
                        // the label "+8db", because (75-50)*0.3 = 7.5 rounds to 8. Progress 20
                        // gives level -900 and "-9db"; the minus sign comes from the number
                        // itself.
                        String str = i > 50 ? "+" : "";
                        controller.bandGainLabels[band].setText(str + Math.round(((double) (i - 50)) * 0.3d) + "db");
                        return;
                    }
                }
                return;
            }
        } catch (Exception e) {
            // Errors are only logged.
            Log.d("MUSIC", "equ err " + e.getMessage());
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

}
