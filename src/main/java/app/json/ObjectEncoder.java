package app.json;

import java.io.IOException;

/**
 * Writes an object as named fields into an ObjectEncoderContext.
 */
public interface ObjectEncoder {
    /**
     * Write fields only; the context opens and closes the object around them.
     */
    void encode(Object value, ObjectEncoderContext context) throws IOException;
}
