/*
 * Cancel listener that ignores the event; the equalizer dialog uses it.
 */
package app.radio;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {

    public NoOpCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {}
}
