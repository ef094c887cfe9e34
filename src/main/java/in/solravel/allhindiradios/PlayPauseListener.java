package in.solravel.allhindiradios;

import android.view.View;

/**
 * Uses MainActivity.isPlaying to choose: pause while playing, otherwise play. Needs
 * MainActivity.instance set.
 */
public final class PlayPauseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (MainActivity.isPlaying) {
            MainActivity.instance.mediaHelper.getTransportControls().controls.pause();
        } else {
            MainActivity.instance.mediaHelper.getTransportControls().controls.play();
        }
    }
}
