/*
 * Only dismisses the popup's window; it writes no preference, so nothing here stops the popup from
 * appearing again.
 */
package app.radio;

import android.view.View;

/**
 * The popup's "later" button: closes the popup; it comes again on a later counted tap.
 */
public final class RateLaterClickListener implements View.OnClickListener {
    public final RadioInfoPopup popup;

    public RateLaterClickListener(RadioInfoPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.popupWindow.dismiss();
    }
}
