/*
 * Removes the recordings the user selected: first their files in the save folder, then their
 * entries in the shared list, then refreshes the list view and closes the dialog.
 */
package app.radio;

import android.content.DialogInterface;

import in.solravel.allhindiradios.MainActivity;

import java.io.File;

public final class ClearHistoryListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        for (int i2 = 0; i2 < MainActivity.recordings.size(); i2++) {
            if (MainActivity.recordings.get(i2).selected) {
                new File(MainActivity.saveDir, MainActivity.recordings.get(i2).fileName).delete();
            }
        }
        int size = MainActivity.recordings.size();
        int i3 = 0;
        while (i3 < size) {
            if (MainActivity.recordings.get(i3).selected) {
                MainActivity.recordings.remove(i3);
                MainActivity.listIndexes.remove(0);
                // Stepping back rechecks the slot a removal just filled, and size shrinks so the
                // loop stops at the new end; listIndexes drops its first entry for each removal.
                i3--;
                size--;
            }
            i3++;
        }
        MainActivity.listAdapter.notifyDataSetChanged();
        dialogInterface.dismiss();
    }
}
