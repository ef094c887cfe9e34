/*
 * Exercises AppInitializer, which runs the Initializer classes named in a metadata Bundle. Each
 * create call appends to the static created list, so the test can see both the order and the
 * number of creations. Alarm depends on Clock, which gives an ordering case. Loop depends on
 * itself, which gives a cycle case. Names that cannot be loaded must also be refused.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import in.solravel.allhindiradios.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * Static, so it outlives a single AppInitializer and a single test; it is cleared just before
     * the ordering is checked.
     */
    static final List<String> created = new ArrayList<>();

    public static class Clock implements Initializer<String> {
        @Override
        public String create(Context context) {
            created.add("clock");
            return "clock";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Alarm implements Initializer<String> {
        @Override
        public String create(Context context) {
            created.add("alarm");
            return "alarm";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            // Forces Clock to be created before Alarm, whatever order the metadata yields them in.
            return Collections.singletonList(Clock.class);
        }
    }

    public static class Loop implements Initializer<String> {
        @Override
        public String create(Context context) {
            return "loop";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            // Depending on itself makes Loop the smallest possible cycle.
            return Collections.singletonList(Loop.class);
        }
    }

    @Test
    public void initializersNamedInMetadataRunOnceEachAfterTheirDependencies() {
        Context context = RuntimeEnvironment.getApplication();
        AppInitializer initializer = new AppInitializer(context);
        Bundle metadata = new Bundle();
        // Only entries whose value is the startup string are run. Loop carries another value, and
        // String is marked but is no Initializer. Neither may be run, or Loop's cycle would throw
        // here.
        metadata.putString(Alarm.class.getName(), context.getString(R.string.androidx_startup));
        metadata.putString(Clock.class.getName(), context.getString(R.string.androidx_startup));
        metadata.putString(Loop.class.getName(), "something else");
        metadata.putString(String.class.getName(), context.getString(R.string.androidx_startup));
        created.clear();

        initializer.initializeFromMetadata(metadata);
        // A second pass must create nothing new, so created keeps one entry per initializer, with
        // Clock before Alarm.
        initializer.initializeFromMetadata(metadata);

        assertEquals(List.of("clock", "alarm"), created);
        // initialized maps each class to the value its create returned.
        assertEquals("alarm", initializer.initialized.get(Alarm.class));
    }

    @Test
    public void aCycleOrAnUnknownNameIsRefused() {
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        // The set passed in holds the classes whose creation is in progress, so an empty set
        // starts a fresh walk. The cycle surfaces as the cause of the StartupException, not as the
        // exception itself.
        StartupException cycle = assertThrows(StartupException.class, () -> initializer.initialize(Loop.class, new HashSet()));
        assertTrue(cycle.getCause().getMessage().contains("Cycle detected"));

        Bundle metadata = new Bundle();
        // A name that no class carries cannot be loaded, and that too ends in StartupException.
        metadata.putString("no.such.Initializer", RuntimeEnvironment.getApplication().getString(R.string.androidx_startup));
        assertThrows(StartupException.class, () -> initializer.initializeFromMetadata(metadata));
    }
}
