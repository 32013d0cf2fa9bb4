package app.json;

import java.io.IOException;

/**
 * Writes an object as a single plain value.
 */
public interface ValueEncoder {
    /**
     * Writes value as exactly one plain value into context; a failed write throws IOException.
     */
    void encode(Object value, ValueEncoderContext context) throws IOException;
}
