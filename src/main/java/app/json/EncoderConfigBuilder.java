package app.json;

/**
 * Collects the encoder of each type.
 */
public interface EncoderConfigBuilder {
    /**
     * Returns the builder so registrations can be chained.
     */
    EncoderConfigBuilder registerEncoder(Class type, ObjectEncoder encoder);
}
