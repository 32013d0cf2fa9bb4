package calc.util;

import android.content.Context;

/**
 * The app handle the persisted installation is kept for: its context and persistence key.
 */
public final class h_2 {
    public final Context a;
    /**
     * Kept exactly as given at construction; d() returns it unchanged.
     */
    private final String persistenceKey;

    /**
     * The context is stored as passed, so an activity passed in is held for as long as this handle
     * lives.
     */
    public h_2(Context context, String persistenceKey) {
        this.a = context;
        this.persistenceKey = persistenceKey;
    }

    /** Checks the handle is still usable; none is ever deleted here, so it always is. */
    public final void a() {
    }

    public final String d() {
        return this.persistenceKey;
    }
}
