package app.json;

import java.io.IOException;
import java.util.HashMap;

/**
 * The encoders a JSON encoding uses: one per type, a fallback for types without one, and whether
 * null fields are left out.
 */
public final class JsonEncoderConfig implements EncoderConfigBuilder {
    public final HashMap objectEncoders = new HashMap();
    public final HashMap valueEncoders = new HashMap();
    public ObjectEncoder fallbackEncoder = new ObjectEncoder() {
        @Override
        public void encode(Object value, ObjectEncoderContext context) throws IOException {
            // A type with no registered encoder makes encoding fail with an IOException that names
            // its class.
            throw new IOException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    };
    public boolean ignoreNullValues = false;

    @Override
    public final JsonEncoderConfig registerEncoder(Class type, ObjectEncoder encoder) {
        objectEncoders.put(type, encoder);
        // The context tries value encoders before object encoders, so an old value encoder would
        // otherwise shadow this one.
        valueEncoders.remove(type);
        return this;
    }
}
