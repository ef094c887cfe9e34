/*
 * On click, closes the window held in the popupWindow field of the RadioInfoPopup given at
 * construction.
 */
package app.radio;

import android.view.View;

/**
 * The popup's close icon.
 */
public final class PopupDismissListener implements View.OnClickListener {
    public final RadioInfoPopup popup;

    public PopupDismissListener(RadioInfoPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.popupWindow.dismiss();
    }
}
