/*
 * Click handler that writes a flag to the MessageTask's preferences, dismisses the activity's
 * popup, and then opens the task's tag2 as a URI.
 */
package in.solravel.allhindiradios;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The message's first button (labelled with line 1): records NMODE "Y" and opens the address
 * on line 2. Once NMODE and DMODE are both "Y", StartupTask turns on noAdsMode.
 */
public final class MessageButtonOneListener implements View.OnClickListener {
    public final MainActivity.MessageTask task;

    public MessageButtonOneListener(MainActivity.MessageTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        // commit writes synchronously before the viewer opens, so the flag is already stored if
        // the user leaves the app straight away.
        task.prefs.edit().putString("NMODE", "Y").commit();
        MainActivity.activityInstance.popupWindow.dismiss();
        MainActivity.activityInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.tag2)));
    }
}
