/*
 * Creates the notification channel when the helper is constructed, and builds a media-style
 * notification from the session's metadata and playback state each time it is asked. Title,
 * subtitle and large icon come from the metadata's description. The middle button switches between
 * play and pause with the state, and every button and the swipe-away carry PendingIntents that
 * deliver media key events to the session. Nothing is posted here; the built Notification is
 * returned to the caller.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import in.solravel.allhindiradios.R;
import in.solravel.allhindiradios.service.MusicService;

/**
 * Builds MusicService's media-style notification on its own channel. Its buttons send media-button
 * intents that MediaButtonReceiver hands to the session.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "playback";
    public final MusicService service;
    public final NotificationManager notificationManager;

    public NotificationHelper(MusicService service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 onward; on earlier versions the builder
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            // Low importance shows the notification without sound.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public Notification buildNotification(MediaMetadataCompat metadata, PlaybackStateCompat state, MediaSessionCompat.Token token) {
        // Any state other than playing, including buffering, stopped and error, offers Play.
        boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        MediaDescriptionCompat description = metadata.getDescription();
        // The compact-view indexes 0, 1 and 2 follow the order in which actions are added:
        // previous, play or pause, next. Swiping the notification away sends ACTION_STOP.
        return new NotificationCompat.Builder(service, CHANNEL_ID)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(0, 1, 2))
                .setSmallIcon(R.drawable.music_symbol)
                .setLargeIcon(description.getIconBitmap())
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDeleteIntent(action(PlaybackStateCompat.ACTION_STOP))
                .addAction(R.drawable.exo_controls_previous, "Previous", action(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
                .addAction(playing ? R.drawable.pause : R.drawable.play, playing ? "Pause" : "Play",
                        action(playing ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY))
                .addAction(R.drawable.exo_controls_next, "Next", action(PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
                .build();
    }

    private android.app.PendingIntent action(long action) {
        // Each action gets its own media-button PendingIntent, aimed at the app's
        // MediaButtonReceiver.
        return MediaButtonReceiver.buildMediaButtonPendingIntent(service, action);
    }
}
