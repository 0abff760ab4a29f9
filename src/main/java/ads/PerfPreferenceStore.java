/*
 * Keeps a lazily created, shared SharedPreferences file named FirebasePerfSharedPrefs and writes
 * long, double, string and boolean values to it. initPrefs queues a kind 0 DispatchTask that opens
 * the file on a single-thread executor, and prefs is volatile so writer threads see it once it is
 * set. Each put method requests that load while prefs is still null and returns at once if it is
 * still null afterwards, so writes made before the load finishes are dropped.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import core.CoreApp;
import logging.PerfLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PerfPreferenceStore {
    public static final PerfLogger logger = PerfLogger.getInstance();
    public static PerfPreferenceStore instance;
    public final ExecutorService executor;
    public volatile SharedPreferences prefs;

    // Returns null while the app has not been initialized.
    public static Context getContext() {
        // Calls getInstance once only to detect the IllegalStateException, then calls it again to
        // use the instance.
        try {
            CoreApp.getInstance();
        } catch (IllegalStateException ignored) {
            return null;
        }
        CoreApp app = CoreApp.getInstance();
        app.ensureActive();
        return app.context;
    }

    /**
     * Synchronized so that concurrent first calls create only one store and one executor.
     */
    public static synchronized PerfPreferenceStore getInstance() {
        if (instance == null) {
            instance = new PerfPreferenceStore(Executors.newSingleThreadExecutor());
        }

        return instance;
    }

    public PerfPreferenceStore(ExecutorService executor) {
        this.executor = executor;
    }

    // Loads the preferences on the executor, so they may still be null right after this call.
    public final synchronized void initPrefs(Context context) {
        if (prefs == null && context != null) {
            executor.execute(new DispatchTask(0, this, context));
        }
    }

    /**
     * Takes the value before the key, unlike the other put methods.
     */
    public final void putLong2(long value, String key) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }
        prefs.edit().putLong(key, value).apply();

    }


    // Stored as the raw bits of the double.
    public final void putDouble(String key, double value) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }

        // Read it back with Double.longBitsToDouble on the stored long; for example, 1.5 is stored
        // as 0x3FF8000000000000.
        prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }


    public final void putString2(String key, String value) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }

        // A null value deletes the key instead of storing null.
        if (value == null) {

            prefs.edit().remove(key).apply();
            return;
        }

        prefs.edit().putString(key, value).apply();
    }

    public final void putBoolean2(String key, boolean value) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }

        prefs.edit().putBoolean(key, value).apply();
    }

}
