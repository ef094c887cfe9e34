/*
 * Dismisses the dialog behind the click, ignoring which button was pressed; the listener holds no
 * fields.
 */
package app.radio;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
