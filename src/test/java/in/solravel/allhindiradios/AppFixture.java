/*
 * A JUnit rule that brings the app up under Robolectric. The first launch starts RadioServer once.
 * Every launch resets the static fields of the main app classes, the way a fresh process would
 * find them, then builds MainActivity and waits for its background loading. Tests drive the app
 * through tap, rows, press and next, and move time on with run and settle: these step the main
 * looper's clock while real AsyncTask threads finish. after releases the player and stops the
 * server.
 */
package in.solravel.allhindiradios;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import app.radio.ImageLoadTask;
import playback.PlayerAdapter;
import standin.Host;
import standin.RadioServer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import androidx.appcompat.app.AlertDialog;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user would, in a new process, against the server stand-in (whose files a test
 * may change before launch()), and drives the main looper and the clock.
 */
public final class AppFixture extends ExternalResource {
    public final RadioServer server;
    public MainActivity activity;
    public ActivityController<MainActivity> launched;
    public ListView list;

    public AppFixture() {
        try {
            // stubs.dir must be set as a system property. Without it, Path.of receives null and
            // construction fails as an AssertionError.
            server = new RadioServer(Path.of(System.getProperty("stubs.dir"), "server", "data"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Launches as on a later day: the first day's demo (in which the third tap opens the drawer) has run. */
    public AppFixture afterTheDemo() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("DEMO", "N").commit();
        return this;
    }

    /** Starts the app; called again, it ends the app's process first and starts it anew. */
    public MainActivity launch() throws Exception {
        // A null controller marks the first launch within this rule, the only time the server is
        // started.
        if (launched == null) {
            server.start();
        } else {
            // A relaunch first takes the old activity through its teardown and frees the player,
            // as a killed process would.
            launched.pause().stop().destroy();
            if (PlayerAdapter.instance != null) PlayerAdapter.instance.release();
        }
        // Only the classes listed here have their statics reset; any other class keeps its static
        // state between launches.
        newProcess(MainActivity.class, PlayerActivity.class, PlayerAdapter.class, ImageLoadTask.class);
        // The reset leaves genreIndex at 0, so it is set to 1 before the activity is built.
        MainActivity.genreIndex = 1;
        Host.setUp(RuntimeEnvironment.getApplication());
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        activity = launched.get();
        list = activity.findViewById(R.id.list);
        settle();
        return activity;
    }

    /** The app's static state starts empty, as in a new process. */
    static void newProcess(Class<?>... types) throws IllegalAccessException {
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                if (!Modifier.isFinal(field.getModifiers())) {
                    // Non-final statics go back to their type's default value. A one-element array
                    // of a primitive type holds that type's zero value, for example 0 for int or
                    // false for boolean, and references become null. Final collections cannot be
                    // reassigned, so they are emptied in place instead.
                    field.set(null, field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
                } else if (field.get(null) instanceof Collection) {
                    ((Collection<?>) field.get(null)).clear();
                }
            }
        }
    }

    /** Lets the main looper and the clock run for ms of real time. */
    public static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            // Each pass moves the looper's clock by 50 ms but sleeps only 20 ms, so app time runs
            // ahead of the wall clock: one second of run moves it on by about 2.5 seconds.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs until the AsyncTasks are done and their results have reached the screen. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Stops after three quiet checks in a row, about 60 ms of real time with no active or
        // queued task. The cap of 500 rounds keeps a task that never ends from hanging the test.
        for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
            run(20);
            quiet = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    /** Presses a button of the dialog on top. */
    public static void press(int button) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the work posted by the click run on the main looper.
        run(50);
    }

    public void tap(int position) throws InterruptedException {
        // Builds a fresh row view for the position and clicks it the way the list would, using the
        // position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Each row as the list shows it: its title, then its second line. */
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A new row view is built for every position, so rows that would be off screen are
            // read too.
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.item)).getText() + " " + ((TextView) row.findViewById(R.id.textView1)).getText());
        }
        return rows;
    }

    /** Starts the activity that the app last asked for. */
    public <T extends Activity> T next(Class<T> type) {
        // The new activity is built from that intent, so it sees the extras the app put there.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Override
    protected void after() {
        // The player is released before the server it streams from is stopped.
        if (PlayerAdapter.instance != null) PlayerAdapter.instance.release();
        server.stop();
    }
}
