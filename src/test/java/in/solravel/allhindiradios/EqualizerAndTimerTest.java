/*
 * Exercises the equalizer dialog and the sleep timer on a playing station. The equalizer test
 * moves sliders and checks three things: the levels reach the Equalizer, they are saved on OK and
 * shown again on reopening, and Flat resets them. The timer tests step the main looper's clock by
 * whole minutes. They check that the timer stops recording and playback when it is due, that a new
 * time replaces the old one, and that the negative button cancels it.
 */
package in.solravel.allhindiradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.radio.EqualizerController;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EqualizerAndTimerTest {
    @Rule public final AppFixture app = new AppFixture();

    @Test
    public void theEqualizerWorksOnThePlayersSessionAndKeepsItsLevels() throws Exception {
        MainActivity activity = app.launch();
        // Tapping the first station starts playback before the equalizer dialog is opened.
        app.tap(0);
        activity.onClickView(activity.findViewById(R.id.imgEqu));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EqualizerController equalizer = MainActivity.equalizerHolder;

        ((Switch) dialog.findViewById(R.id.switch1)).setChecked(true);
        ((SeekBar) dialog.findViewById(R.id.slider_1)).setProgress(75);
        ((SeekBar) dialog.findViewById(R.id.slider_3)).setProgress(25);
        assertTrue(equalizer.equalizer.getEnabled());
        // Progress maps linearly onto the band's level range. For a range of -1500 to 1500, a
        // progress of 75 gives -1500 + 3000 * 75 / 100 = 750.
        int high = equalizer.minLevel + (equalizer.maxLevel - equalizer.minLevel) * 75 / 100;
        assertEquals(high, equalizer.equalizer.getBandLevel((short) 0));
        assertEquals("+8db", ((TextView) dialog.findViewById(R.id.slider_hdr_1)).getText().toString());
        // The positive button saves the first band's level under B1 and the switch under EQ.
        AppFixture.press(DialogInterface.BUTTON_POSITIVE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(high, prefs.getInt("B1", 0));
        assertTrue(prefs.getBoolean("EQ", false));

        activity.onClickView(activity.findViewById(R.id.imgEqu));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((Switch) dialog.findViewById(R.id.switch1)).isChecked());
        assertEquals(75, ((SeekBar) dialog.findViewById(R.id.slider_1)).getProgress());
        assertEquals(25, ((SeekBar) dialog.findViewById(R.id.slider_3)).getProgress());
        // Flat returns the first band to level 0 and its slider to the middle, 50.
        dialog.findViewById(R.id.flat).performClick();
        assertEquals(0, equalizer.equalizer.getBandLevel((short) 0));
        assertEquals(50, ((SeekBar) dialog.findViewById(R.id.slider_1)).getProgress());
    }

    @Test
    public void theSleepTimerStopsTheRecordingAndThenPlayback() throws Exception {
        MainActivity activity = app.launch();
        app.tap(0);
        // Recording is started so the timer's effect on it can be checked.
        activity.toggleRecording();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_sleeptimer);
        // Confirming with no time picked is refused with a toast and leaves the duration at 0.
        AppFixture.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MainActivity.sleepTimerDuration);

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_sleeptimer);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.timer15m)).setChecked(true);
        AppFixture.press(DialogInterface.BUTTON_POSITIVE);
        // A moment after setting, 14 whole minutes are left.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_sleeptimer);
        assertEquals("Sleep Timer (14 minutes left)", title((AlertDialog) ShadowDialog.getLatestDialog()));
        // idleFor moves the looper's clock on without real waiting. At 14 minutes, recording and
        // playback must both still be running.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        AppFixture.settle();
        assertTrue(MainActivity.isRecording && MainActivity.isPlaying);

        // The 15th minute ends both, and the first file in saveDir must hold data.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        AppFixture.settle();
        assertFalse(MainActivity.isRecording);
        assertFalse(MainActivity.isPlaying);
        assertTrue(MainActivity.saveDir.listFiles()[0].length() > 0);
    }

    @Test
    public void aNewTimeReplacesTheTimerAndClearCancelsIt() throws Exception {
        MainActivity activity = app.launch();
        app.tap(0);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_sleeptimer);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.timer15m)).setChecked(true);
        AppFixture.press(DialogInterface.BUTTON_POSITIVE);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_sleeptimer);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.timer30m)).setChecked(true);
        AppFixture.press(DialogInterface.BUTTON_POSITIVE);
        // At 16 minutes the replaced 15-minute timer must not have fired, because the 30-minute
        // one took its place.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        AppFixture.settle();
        assertTrue(MainActivity.isPlaying);

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_sleeptimer);
        // The negative button clears the timer. Fifteen more minutes take the clock to 31, past
        // the old 30-minute mark, with playback still on.
        AppFixture.press(DialogInterface.BUTTON_NEGATIVE);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        AppFixture.settle();
        assertTrue(MainActivity.isPlaying);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_sleeptimer);
        // With no timer set, the title carries no minutes-left part.
        assertEquals("Sleep Timer", title((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    private static String title(AlertDialog dialog) {
        // The dialog's title text is held in appcompat's alertTitle view.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
