package app.json;

import java.io.IOException;

/**
 * Takes the one plain value a ValueEncoder writes.
 */
public interface ValueEncoderContext {
    /**
     * Each overload takes one plain value of that kind and returns a context so calls can chain.
     */
    ValueEncoderContext add(String value) throws IOException;

    ValueEncoderContext add(long value) throws IOException;

    ValueEncoderContext add(double value) throws IOException;

    ValueEncoderContext add(boolean value) throws IOException;
}
