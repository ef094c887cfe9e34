/*
 * Covers recording and the recordings list. The first case records a playing station through the
 * storage prompt and the permission result, then checks that the saved MP3 holds the bytes
 * RadioServer sent, both its frames and its ICY blocks. The other cases write files into
 * MainActivity.saveDir with the recording helper and open the list from the navigation menu. They
 * check the list's order, durations, playback, sending, deletion and its cap of one hundred. The
 * helper also registers a duration in milliseconds with ShadowMediaMetadataRetriever, and the
 * list's durationText is built from it.
 */
package in.solravel.allhindiradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;

import standin.RadioServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    @Rule public final AppFixture app = new AppFixture();

    @Test
    public void recordingAskedForStorageThenWritesTheStreamsBytesToAnMp3() throws Exception {
        MainActivity activity = app.launch();
        // Before any station plays, toggleRecording only shows a toast.
        activity.toggleRecording();
        assertEquals("Please Start Playing before recording", ShadowToast.getTextOfLatestToast());
        app.tap(0);
        // With storageReady false, the next toggle first shows a dialog, and its positive button
        // leads to a permission request with code 8977.
        MainActivity.storageReady = false;

        activity.toggleRecording();
        AppFixture.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(8977, Shadows.shadowOf(activity).getLastRequestedPermission().requestCode);
        // The system's permission dialog, answered "Allow".
        activity.onRequestPermissionsResult(8977, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting the permission starts recording at once, with no second toggle.
        assertTrue(MainActivity.isRecording);
        PlayerActivity player = app.next(PlayerActivity.class);
        // The run before the click lets the stream send enough bytes for the 16000-byte check, and
        // the player's record button then stops recording and saves the file.
        AppFixture.run(2500);
        player.recordButton.performClick();

        assertFalse(MainActivity.isRecording);
        File[] files = MainActivity.saveDir.listFiles();
        assertEquals(1, files.length);
        // The file name must start with the station name followed by the date and hour in "
        // yy-MM-dd HH" form.
        String time = new SimpleDateFormat(" yy-MM-dd HH").format(new Date());
        assertTrue(files[0].getName(), files[0].getName().startsWith("Vividh Bharati" + time));
        // The stream's own bytes: its MP3 frames and the ICY title blocks it sent between them.
        String bytes = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(bytes.length() > 16000);
        // The file must contain the first four bytes of RadioServer.FRAME, and below that, the
        // server's metadata block.
        assertTrue(bytes.contains(new String(Arrays.copyOf(RadioServer.FRAME, 4), StandardCharsets.ISO_8859_1)));
        assertTrue(bytes.contains(new String(app.server.metadataBlock(), StandardCharsets.ISO_8859_1)));
    }

    @Test
    public void theRecordingsListPlaysSelectsSendsAndDeletes() throws Exception {
        MainActivity activity = app.launch();
        // The three files are 100 s apart in modified time, and Tiny.mp3 has only 500 bytes and no
        // registered duration.
        File older = recording("Older.mp3", 2000, 1_700_000_000_000L, "3723000");
        File newer = recording("Newer.mp3", 3000, 1_700_000_100_000L, "65000");
        File tiny = recording("Tiny.mp3", 500, 1_700_000_200_000L, null);

        activity.onNavigationItemSelected(MainActivity.navMenu.findItem(R.id.nav_recordings));
        AppFixture.settle();
        // Opening the list deletes Tiny.mp3, while the next case's 1100-byte files without a
        // duration are kept.
        assertFalse(tiny.exists());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        // Rows are newest first by modified time, and each shows the name and the date, with two
        // spaces before the time.
        assertEquals(Arrays.asList("Newer.mp3 " + format.format(new Date(newer.lastModified())),
                "Older.mp3 " + format.format(new Date(older.lastModified()))), app.rows());
        // Durations are shown as hours, minutes and seconds: 65000 ms gives 00:01:05, and 3723000
        // ms gives 01:02:03.
        assertEquals("00:01:05", MainActivity.recordings.get(0).durationText);
        assertEquals("01:02:03", MainActivity.recordings.get(1).durationText);

        // Because the list is newest first, row 1 is Older.mp3.
        app.tap(1);
        AppFixture.run(500);
        assertEquals("Recorded MP3 File", MainActivity.currentStation.stationName);
        // The player read the file: 2000 bytes of 128 kbit/s frames last 125 ms.
        assertEquals(Uri.fromFile(older), playback.PlayerAdapter.instance.exoPlayer.getCurrentMediaItem().localConfiguration.uri);
        assertEquals(125, playback.PlayerAdapter.instance.exoPlayer.getDuration());

        // A long click on row 0 starts the selection, and the tap on row 1 adds to it, so both
        // files go out in row order.
        app.list.getOnItemLongClickListener().onItemLongClick(app.list, app.list.getChildAt(0), 0, 0);
        app.tap(1);
        assertTrue(MainActivity.optionsMenu.findItem(R.id.action_send).isVisible());
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_send);
        // The chooser goes to the system in a Parcel.
        Parcel parcel = Parcel.obtain();
        // Writing the started chooser out and reading it back flattens it as the system would, and
        // EXTRA_INTENT then gives the send intent it wraps.
        Shadows.shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent send = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mpeg", send.getType());
        ArrayList<Uri> sent = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The files go out as content uris of the app's fileprovider under the recordings path,
        // not as file uris.
        assertEquals(Arrays.asList(Uri.parse("content://in.solravel.allhindiradios.fileprovider/recordings/Newer.mp3"),
                Uri.parse("content://in.solravel.allhindiradios.fileprovider/recordings/Older.mp3")), sent);

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_del);
        // Delete first asks for confirmation, and after the positive button both files and all
        // rows are gone.
        AppFixture.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(older.exists() || newer.exists());
        assertEquals(0, app.list.getAdapter().getCount());
    }

    @Test
    public void overAHundredRecordingsListTheNewestHundredWithAWarning() throws Exception {
        MainActivity activity = app.launch();
        // R0 is the oldest file and R100 the newest, each 1 s apart.
        for (int i = 0; i < 101; i++) recording("R" + i + ".mp3", 1100, 1_700_000_000_000L + i * 1000, null);

        activity.onNavigationItemSelected(MainActivity.navMenu.findItem(R.id.nav_recordings));
        AppFixture.settle();

        // Only 100 rows show, with R100 first, so R0, the oldest, is the one left out.
        assertEquals(100, app.list.getAdapter().getCount());
        assertEquals("R100.mp3", MainActivity.recordings.get(0).fileName);
        // No duration was registered for these files, so the text is 00:00:00.
        assertEquals("00:00:00", MainActivity.recordings.get(0).durationText);
        // The warning dialog's message is the popmsg1 string.
        assertEquals(activity.getString(R.string.popmsg1), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** A file of MP3 frames in the recordings folder, and the length the device would read from it. */
    private static File recording(String name, int size, long modified, String durationMs) throws Exception {
        File file = new File(MainActivity.saveDir, name);
        byte[] frames = new byte[size];
        // The content is FRAME repeated from its start and cut at size bytes.
        for (int i = 0; i < size; i++) frames[i] = RadioServer.FRAME[i % RadioServer.FRAME.length];
        Files.write(file.toPath(), frames);
        // The modified time sets the file's place in the list and the date shown in its row.
        file.setLastModified(modified);
        if (durationMs != null) {
            // The duration is registered only under the data source built from this absolute path,
            // so a retriever given another source finds none.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(file.getAbsolutePath())), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        }
        return file;
    }
}
