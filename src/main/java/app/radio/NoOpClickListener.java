/*
 * Handles a dialog button click by doing nothing, so the button carries no action of its own.
 */
package app.radio;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
