package in.solravel.allhindiradios;

import android.view.View;

/**
 * Uses MainActivity.isPlaying to choose: pause while playing, otherwise play. Needs
 * MainActivity.activityInstance set.
 */
public final class PlayPauseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (MainActivity.isPlaying) {
            MainActivity.activityInstance.mediaHelper.getTransportControls().pause();
        } else {
            MainActivity.activityInstance.mediaHelper.getTransportControls().play();
        }
    }
}
