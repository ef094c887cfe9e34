/*
 * Passes the click to shareApp on the activity given at construction, so the sharing logic lives
 * in the activity.
 */
package app.radio;

import android.view.View;

import in.solravel.allhindiradios.MainActivity;

/**
 * The popup's share button: offers the app's link to other apps.
 */
public final class ShareNowClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareNowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.shareApp();
    }
}
