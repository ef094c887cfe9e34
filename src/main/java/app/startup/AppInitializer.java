/*
 * Runs startup Initializer components that are registered in a metadata Bundle. Each component is
 * created only after its declared dependencies. getInstance lazily creates one shared instance
 * bound to the application context. initializeFromMetadata adds to the discovered set the classes
 * whose metadata value matches the androidx_startup string, then passes each of them to
 * initialize. initialize creates a component, caches its result in initialized, and uses an
 * in-progress set to detect dependency cycles. Because the cache lives in a field, a component
 * that has already been created is returned from the cache and not built again.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import in.solravel.allhindiradios.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance.
     */
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();
    public final Context context;
    public final HashSet discovered;
    public final HashMap initialized;

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        discovered = new HashSet();
        initialized = new HashMap();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists. The context passed
     * on any later call is ignored.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }

        return instance;
    }

    /**
     * Collects every Initializer class named by a metadata key whose value is the
     * androidx_startup string, then initializes each of them.
     */
    public final void initializeFromMetadata(Bundle metadata) {
        String startup = context.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                HashSet initializing = new HashSet();
                for (String key : metadata.keySet()) {
                    // getString with a null default returns null for a missing key or a non-string
                    // value, and equals then fails, so such keys are skipped.
                    if (startup.equals(metadata.getString(key, null))) {
                        Class component = Class.forName(key);
                        // Classes that are not Initializers are ignored, while a name that cannot
                        // be loaded throws StartupException.
                        if (Initializer.class.isAssignableFrom(component)) {
                            discovered.add(component);
                        }
                    }
                }
                // One in-progress set is shared across the whole loop. A component already created
                // earlier in the loop is served from initialized and is not built again.
                for (Object component : discovered) {
                    initialize((Class) component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Creates the component after its dependencies, caching the result;
     * the set holds the components currently being initialized to detect cycles.
     */
    public final Object initialize(Class component, HashSet initializing) {
        boolean traceEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // If A depends on B and B depends on A, initialize(A) adds A, recurses into B, and B
            // asks for A while A is still in the set, so this throws.
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                throw new IllegalStateException(message);
            }
            Object result;
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Object dependency : dependencies) {
                            // Dependencies are created depth-first and before the component's own
                            // create call, so create can rely on them being in initialized.
                            if (!initialized.containsKey(dependency)) {
                                initialize((Class) dependency, initializing);
                            }
                        }
                    }
                    result = initializer.create(context);
                    // A component leaves the in-progress set only on success. Any failure,
                    // including a nested cycle, is wrapped in StartupException.
                    initializing.remove(component);
                    initialized.put(component, result);
                } catch (Throwable t) {
                    throw new StartupException(t);
                }
            } else {
                // A cached component is returned without creating a new instance or visiting its
                // dependencies again.
                result = initialized.get(component);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
