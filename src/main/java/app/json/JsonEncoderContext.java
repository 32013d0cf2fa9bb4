/*
 * Turns a value tree into JSON through a JsonWriter that wraps writer. add(Object) is the single
 * recursive dispatcher: the typed overloads each write one token, and add(name, value) writes a
 * key and then recurses. Encoders receive this context and call its add methods for their own
 * fields, so nested values go through the same dispatch. close must be called at the end so
 * buffered output reaches writer.
 */
package app.json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes objects as JSON to writer: plain values, arrays, collections and maps directly, other
 * objects through the value or object encoder registered for their class, else the fallback.
 */
public final class JsonEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
    public final Writer writer;
    public final JsonWriter jsonWriter;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders,
                              ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = writer;
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * The checks run in order, so built-in handling comes before encoders. An encoder registered
     * for a Number, Map or Collection type is never consulted.
     */
    public final JsonEncoderContext add(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            jsonWriter.value(value.toString());
        } else if (value instanceof Enum) {
            jsonWriter.value(((Enum) value).name());
        } else if (value.getClass().isArray()) {
            jsonWriter.beginArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                add(Array.get(value, i));
            }
            jsonWriter.endArray();
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection) value) {
                add(element);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Object entry : ((Map) value).entrySet()) {
                // Keys become names through String.valueOf, so the key 7 becomes "7" and a null
                // key becomes "null". Null values are dropped when ignoreNullValues is set.
                add(String.valueOf(((Map.Entry) entry).getKey()), ((Map.Entry) entry).getValue());
            }
            jsonWriter.endObject();
        } else {
            // Encoders are looked up by exact class, so a subclass of a registered type misses the
            // lookup and goes to fallbackEncoder.
            ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(value.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(value, this);
            } else {
                ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(value.getClass());
                // The braces are written here, so an object encoder writes only the fields and
                // must not begin or end the object itself.
                jsonWriter.beginObject();
                (objectEncoder != null ? objectEncoder : fallbackEncoder).encode(value, this);
                jsonWriter.endObject();
            }
        }
        return this;
    }

    @Override
    public final JsonEncoderContext add(String name, Object value) throws IOException {
        // The skip happens before the name is written, so an omitted field leaves no dangling key.
        if (value == null && ignoreNullValues) {
            return this;
        }
        jsonWriter.name(name);
        return add(value);
    }

    @Override
    public final JsonEncoderContext add(String name, long value) throws IOException {
        jsonWriter.name(name).value(value);
        return this;
    }

    @Override
    public final JsonEncoderContext add(String value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final JsonEncoderContext add(long value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final JsonEncoderContext add(double value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final JsonEncoderContext add(boolean value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    /**
     * Finishes the document; the writer is flushed, not closed.
     */
    public final void close() throws IOException {
        jsonWriter.flush();
    }
}
