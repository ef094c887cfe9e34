/*
 * Wraps one ExoPlayer at a time behind play, pause, stop and release, and turns every change into
 * a PlaybackStateCompat for its listener through setNewState. The player field is set from outside
 * and cleared by release, so every method checks it for null. Static fields expose the latest
 * adapter and its audio session to other screens. reloadRequested tells the caller that the
 * current source can no longer be resumed.
 */
package playback;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * The ExoPlayer adapter that MusicService drives. MusicService builds the player and its media
 * source; this class plays, pauses, stops and releases it, and hands each state to its listener.
 */
public final class PlayerAdapter {
    /**
     * Every reported state carries this same action set, whatever the current state is.
     */
    public static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;

    /** The adapter the screens reach the player through: the last one made. */
    public static PlayerAdapter instance;
    /** The player's audio session, for the equalizer; 0 until something has played. */
    public static int audioSessionId = 0;

    public final Context context;
    public final PlaybackInfoListener listener;
    /** Fed by the data sources, so that the player's bandwidth estimate counts the stream. */
    public final TransferListener transferListener;
    public ExoPlayer exoPlayer;
    public MediaMetadataCompat metadata;
    /** The track number of the metadata: 7 for a recording played from its file, 1 otherwise. */
    public long mediaType;
    public String currentMediaId;
    /** Set once playback stopped, ended or failed, so that the next play builds the source again. */
    public boolean reloadRequested = false;
    public int state = PlaybackStateCompat.STATE_NONE;

    public PlayerAdapter(Context context, PlaybackInfoListener listener) {
        // Keeps the application context, so the adapter does not hold an activity in memory.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.transferListener = DefaultBandwidthMeter.getSingletonInstance(this.context);
        instance = this;
    }

    public boolean isPlaying() {
        // Checks playWhenReady rather than the actual state, so a stream that is still buffering
        // after a play press counts as playing.
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    public void play() {
        if (exoPlayer != null) {
            // Refreshes the static session id on each play. With no player, nothing changes and no
            // state is reported.
            audioSessionId = exoPlayer.getAudioSessionId();
            exoPlayer.play();
            setNewState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    public void pause() {
        if (exoPlayer != null) exoPlayer.pause();
        // Unlike play, the paused state is reported even when there is no player.
        setNewState(PlaybackStateCompat.STATE_PAUSED);
    }

    /** Reports the stop first, so that the notification goes even when nothing was playing. */
    public void stop() {
        setNewState(PlaybackStateCompat.STATE_STOPPED);
        // After release, any later report gives position 0.
        release();
    }

    /** Releases the player; MusicService makes a new one for the next media. */
    public void release() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    public void setNewState(int newState) {
        state = newState;
        // Only STOPPED sets the flag here; PlaybackListener sets it for the end and error cases.
        if (newState == PlaybackStateCompat.STATE_STOPPED) reloadRequested = true;
        // Position in milliseconds, read before any release; 0 when there is no player.
        long position = exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
        // Speed 1.0 together with the current elapsedRealtime lets the session extrapolate the
        // position while playing.
        listener.onPlaybackStateChange(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(newState, position, 1.0f, SystemClock.elapsedRealtime())
                .build());
    }

    /**
     * Listens to the ExoPlayer: the end of a recording or of a stream pauses, and a failure is
     * reported as an error state; after either the next play starts over.
     */
    public final class PlaybackListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Acts only on STATE_ENDED; buffering and ready pass without any report.
            if (playbackState == Player.STATE_ENDED) {
                reloadRequested = true;
                setNewState(PlaybackStateCompat.STATE_PAUSED);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            reloadRequested = true;
            setNewState(PlaybackStateCompat.STATE_ERROR);
        }
    }
}
