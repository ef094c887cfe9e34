/*
 * Drives the app's main screen through the AppFixture rule and checks playback end to end. A
 * tapped station must reach the now-playing bar, the list row's marker, the player's buffer and
 * the notification, and the play/pause button must stop and restart it. Other cases check that
 * each stream quality buffers, that a tap during recording is refused, and that MusicService
 * answers both a MediaBrowserCompat and a MediaControllerCompat. Each case first launches through
 * the fixture, and the asserts then read static state: MainActivity's isPlaying, currentStation
 * and isRecording, and PlayerAdapter.instance.
 */
package in.solravel.allhindiradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.ImageView;
import android.widget.TextView;

import in.solravel.allhindiradios.service.MusicService;
import playback.PlayerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Each case reaches the app only through this rule's launch, tap, next and list, so every case
     * starts from one of its launches.
     */
    @Rule public final AppFixture app = new AppFixture();

    @Test
    public void tappingAStationPlaysItsStreamOnBothScreensAndTheNotification() throws Exception {
        MainActivity activity = app.launch();
        // Row 1 is Radio Mirchi Hindi, as the title assert shows, and the run before the asserts
        // lets the stream buffer before isPlaying and the buffered duration are read.
        app.tap(1);
        AppFixture.run(1500);

        assertTrue(MainActivity.isPlaying);
        assertEquals("Radio Mirchi Hindi", ((TextView) activity.findViewById(R.id.tvTitle1)).getText().toString());
        // The stream's ICY title, read by StreamLoadTask, is the subtitle.
        assertEquals("Kishore Kumar - Pal Pal Dil Ke Paas", ((TextView) activity.findViewById(R.id.tvSubTitle1)).getText().toString());
        // getCreatedFromResId tells which drawable resource the button shows: pause while playing,
        // and play once stopped.
        assertEquals(R.drawable.pause, Shadows.shadowOf(MainActivity.playPauseButton.getDrawable()).getCreatedFromResId());
        // The marker is read from a fresh getView of row 1, and an AnimationDrawable there marks
        // the row that is playing.
        ImageView marker = app.list.getAdapter().getView(1, null, app.list).findViewById(R.id.imgRecListSel);
        assertTrue(marker.getDrawable() instanceof AnimationDrawable);
        // A positive buffered duration proves the player took bytes from the stream, not only that
        // the flag was set.
        assertTrue(PlayerAdapter.instance.exoPlayer.getTotalBufferedDuration() > 0);
        // The first posted notification must be the playback one, with the station as its title
        // and three actions.
        Notification notification = Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Radio Mirchi Hindi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(3, notification.actions.length);

        // The same button toggles: the first click stops playback, and the second restarts it and
        // gets the same run as the first start before the buffer is checked again.
        activity.onClickView(MainActivity.playPauseButton);
        AppFixture.settle();
        assertFalse(MainActivity.isPlaying);
        assertEquals(R.drawable.play, Shadows.shadowOf(MainActivity.playPauseButton.getDrawable()).getCreatedFromResId());
        activity.onClickView(MainActivity.playPauseButton);
        AppFixture.run(1500);
        assertTrue(MainActivity.isPlaying);
        assertTrue(PlayerAdapter.instance.exoPlayer.getTotalBufferedDuration() > 0);
    }

    @Test
    public void eachQualityPlaysThroughItsDataSource() throws Exception {
        // After the demo the list's first three rows carry qualities 1 to 3, which the loop's
        // assert of row + 1 needs.
        app.afterTheDemo().launch();
        // Rows 0 to 2 are of quality 1 (T1), 2 (T2) and 3.
        for (int row = 0; row < 3; row++) {
            app.tap(row);
            AppFixture.run(1000);
            // Row 0 must give quality 1 and row 2 quality 3, and each buffered check is made after
            // the tap that switched to that row's data source.
            assertEquals(row + 1, MainActivity.currentStation.quality);
            assertTrue(PlayerAdapter.instance.exoPlayer.getTotalBufferedDuration() > 0);
        }
    }

    @Test
    public void aTapWhileRecordingOnlySaysToStopFirst() throws Exception {
        app.launch();
        app.tap(0);
        // The flag is set by hand, so the tap below meets the recording state without
        // toggleRecording being called.
        MainActivity.isRecording = true;

        app.tap(2);
        assertEquals("Please stop recording first", ShadowToast.getTextOfLatestToast());
        // Row 0 was Vividh Bharati, and it is still current, so the tap on row 2 was refused.
        assertEquals("Vividh Bharati", MainActivity.currentStation.stationName);
        // isRecording is static, so it is put back to false rather than left set for the cases
        // that follow.
        MainActivity.isRecording = false;
    }

    @Test
    public void aMediaBrowserGetsTheRootAndTheCurrentStation() throws Exception {
        app.launch();
        List<String> children = new ArrayList<>();
        // A one-slot array lets the callbacks, which are built before the browser exists, reach it
        // from inside the anonymous classes, since those can only capture an effectively final
        // reference.
        MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        browser[0] = new MediaBrowserCompat(RuntimeEnvironment.getApplication(),
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                // Subscribing to getRoot() asks the service for the root's children, and each
                // child is stored as the parent id, a space and the media id.
                browser[0].subscribe(browser[0].getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                    @Override
                    public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                        for (MediaBrowserCompat.MediaItem item : items) children.add(parentId + " " + item.getMediaId());
                    }
                });
            }
        }, null);
        browser[0].connect();
        AppFixture.settle();

        // A non-null token shows that the connection completed and the service published its
        // session.
        assertNotNull(browser[0].getSessionToken());
        // The root's id must be "root", and it must have exactly one child: the current station.
        assertEquals(List.of("root " + MainActivity.currentStation.stationId), children);
    }

    /** A controller's prepare on an empty queue does nothing, and its skip takes the ids the session published. */
    @Test
    public void aControllerSkipsToAQueueItemByItsPublishedId() throws Exception {
        MainActivity activity = app.afterTheDemo().launch();
        // The controller belongs to the activity's mediaHelper, so its transport controls act on
        // the app's own session.
        MediaControllerCompat controller = activity.mediaHelper.controller;
        // Without recordings, their queue is empty.
        controller.getTransportControls().skipToQueueItem(MainActivity.EXTRA);
        controller.getTransportControls().prepare();
        AppFixture.settle();
        // Nothing plays after the empty queue is chosen and prepared.
        assertFalse(MainActivity.isPlaying);

        // LIST publishes the station list as the queue, and item 2 is then reached by the id the
        // session gave it, not by its index.
        controller.getTransportControls().skipToQueueItem(MainActivity.LIST);
        AppFixture.settle();
        List<MediaSessionCompat.QueueItem> queue = controller.getQueue();
        controller.getTransportControls().skipToQueueItem(queue.get(2).getQueueId());
        AppFixture.run(1000);
        // Index 2 of that queue is Hindi Gaane, so the skip by queue id landed on the right
        // station and started it.
        assertEquals("Hindi Gaane", MainActivity.currentStation.stationName);
        assertTrue(MainActivity.isPlaying);
    }
}
