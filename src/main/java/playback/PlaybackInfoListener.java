/*
 * Callback base that PlayerAdapter calls synchronously with each new state it builds.
 */
package playback;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Receives every playback state that PlayerAdapter reports.
 */
public abstract class PlaybackInfoListener {
    public abstract void onPlaybackStateChange(PlaybackStateCompat state);
}
