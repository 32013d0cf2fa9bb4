package util.io;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class Sources {
    /**
     * A buffered source reading from the stream.
     */
    public static InputStream wrap(InputStream in) {
        // Closing the returned stream also closes in.
        return new BufferedInputStream(in);
    }
}
