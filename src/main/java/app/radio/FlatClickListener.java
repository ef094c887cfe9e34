/*
 * Button handler that sets every known band of the live equalizer to level 0 and then redraws the
 * sliders from those levels.
 */
package app.radio;

import android.util.Log;
import android.view.View;

public final class FlatClickListener implements android.view.View.OnClickListener {

    public final EqualizerController controller;
    public FlatClickListener(EqualizerController equalizerController) {
        controller = equalizerController;
    }

    @Override
    public final void onClick(View view) {
        try {
            EqualizerController equalizerController = controller;
            // If showDialog has not yet seen an equalizer, bandCount is 0 and nothing is reset.
            if (equalizerController.equalizer != null) {
                for (int i = 0; i < controller.bandCount; i++) {
                    controller.equalizer.setBandLevel((short) i, (short) 0);
                }
            }
            // The sliders are redrawn from the equalizer's levels; bandLevels is left unchanged.
            controller.refreshSliders();
        } catch (Exception ex) {
            Log.d("MUSIC", "err 00" + ex.getMessage());
        }
    }
}
