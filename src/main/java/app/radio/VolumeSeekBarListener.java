/*
 * Music-volume slider handler that writes each progress change to the music stream, whether the
 * user or code moved the slider. showDialog sets the slider's range to the stream's maximum
 * volume.
 */
package app.radio;

import android.media.AudioManager;
import android.widget.SeekBar;

public final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EqualizerController controller;

    public VolumeSeekBarListener(EqualizerController equalizerController) {
       controller = equalizerController;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // The progress is the volume index, and flags 0 show no system UI.
        controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
    }
}
