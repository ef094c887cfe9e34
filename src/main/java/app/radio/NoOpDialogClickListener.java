/*
 * Dialog button handler that does nothing; it is used for the update prompt's No button.
 */
package app.radio;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public NoOpDialogClickListener() {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {}

}
