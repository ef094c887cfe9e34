/*
 * Dismisses the popup window held by the static MainActivity.activityInstance, which the message's
 * button listeners reach the same way.
 */
package in.solravel.allhindiradios;

import android.view.View;

/**
 * Closes the message popup that MessageTask showed.
 */
public final class MessageCloseListener implements View.OnClickListener {
    public final MainActivity.MessageTask task;

    public MessageCloseListener(MainActivity.MessageTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.activityInstance.popupWindow.dismiss();
    }
}
