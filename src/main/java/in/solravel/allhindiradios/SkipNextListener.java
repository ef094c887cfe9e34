package in.solravel.allhindiradios;

import android.view.View;

/**
 * Sends skip-to-next through MainActivity's transport controls; MainActivity.activityInstance must be set.
 */
public final class SkipNextListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MainActivity.activityInstance.mediaHelper.getTransportControls().skipToNext();
    }
}
