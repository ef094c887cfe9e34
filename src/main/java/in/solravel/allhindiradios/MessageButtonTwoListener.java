/*
 * Click handler that writes a flag to the MessageTask's preferences, closes the popup of the
 * current MainActivity instance, and opens tag4 as a URI.
 */
package in.solravel.allhindiradios;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The message's second button (labelled with line 3): records DMODE "Y" and opens the address
 * on line 4. Once NMODE and DMODE are both "Y", StartupTask turns on noAdsMode.
 */
public final class MessageButtonTwoListener implements View.OnClickListener {
    public final MainActivity.MessageTask task;

    public MessageButtonTwoListener(MainActivity.MessageTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        // The synchronous commit stores the flag before startActivity can move the user out of the
        // app.
        task.prefs.edit().putString("DMODE", "Y").commit();
        MainActivity.activityInstance.popupWindow.dismiss();
        MainActivity.activityInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.tag4)));
    }
}
