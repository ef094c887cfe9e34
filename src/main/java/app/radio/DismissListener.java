package app.radio;

import android.content.DialogInterface;

/**
 * Close-button listener that dismisses the dialog it is attached to.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    /**
     * Shared by neutral buttons; it does nothing but dismiss.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
