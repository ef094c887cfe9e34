/*
 * Dismisses the dialog it is attached to when any of its buttons is pressed, whatever the button
 * index.
 */
package app.radio;

import android.content.DialogInterface;

/**
 * OK on the "Important" note about the recordings list; it only closes the note.
 */
public final class ImportantOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
