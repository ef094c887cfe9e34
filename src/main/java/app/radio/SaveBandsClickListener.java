/*
 * OK-button handler that writes the controller's band levels to default preferences under B1..B5,
 * the keys that EqualizerController's constructor reads back.
 */
package app.radio;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import in.solravel.allhindiradios.MainActivity;

public final class SaveBandsClickListener implements DialogInterface.OnClickListener {
    public final EqualizerController controller;

    public SaveBandsClickListener(EqualizerController equalizerController) {
       controller = equalizerController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext).edit();
        EqualizerController equalizerController = controller;
        int count = equalizerController.bandCount;
        int[] levels = equalizerController.bandLevels;
        // Only bands the device has are written. With bandCount 3, B1..B3 are saved and B4 and B5
        // keep their earlier values. With 0, because no equalizer was seen, nothing is written.
        if (count > 4) {
            edit.putInt("B5", levels[4]);
        }
        if (controller.bandCount > 3) {
            edit.putInt("B4", controller.bandLevels[3]);
        }
        if (controller.bandCount > 2) {
            edit.putInt("B3", controller.bandLevels[2]);
        }
        if (controller.bandCount > 1) {
            edit.putInt("B2", controller.bandLevels[1]);
        }
        if (controller.bandCount > 0) {
            edit.putInt("B1", controller.bandLevels[0]);
        }
        // commit writes to storage synchronously on the calling thread.
        edit.commit();
    }
}
