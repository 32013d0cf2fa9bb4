package app.json;

import java.io.IOException;

/**
 * The named fields of the object being encoded.
 */
public interface ObjectEncoderContext {
    /**
     * A null value writes null, or nothing if null values are ignored.
     */
    ObjectEncoderContext add(String name, Object value) throws IOException;

    ObjectEncoderContext add(String name, long value) throws IOException;
}
