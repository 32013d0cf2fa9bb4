package androidx.work;

import android.util.Log;

/**
 * The work logger: c() is the shared instance; b logs an error, d an info line.
 */
public final class o_2 {
    /**
     * One instance is created when the class loads, and c() always returns it.
     */
    private static final o_2 INSTANCE = new o_2();

    public static o_2 c() {
        return INSTANCE;
    }

    /** A debug line whose text was left out: nothing to log. */
    public void a() {
    }

    public void b(String tag, String message) {
        Log.e(tag, message);
    }

    public void b(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * This logs at info level even though it takes a throwable.
     */
    public void d(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }
}
