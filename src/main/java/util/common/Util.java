package util.common;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Util {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    /**
     * Closes the closeable, ignoring any checked exception; runtime exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null closeable throws NullPointerException here, and that still reaches the caller.
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}
