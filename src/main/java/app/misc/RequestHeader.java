package app.misc;

/** A name/value pair sent with a request (an HTTP header or a form parameter). */
public final class RequestHeader {
    public final String name;
    /**
     * Stored as given; nothing here encodes the name or the value.
     */
    public final String value;

    public RequestHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
