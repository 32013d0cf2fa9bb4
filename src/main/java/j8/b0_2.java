package j8;

/**
 * An HTTP request as the response-cache check (RequestCallback.isResponseCacheable) reads it.
 */
public final class b0_2 {
    /** Header names and values, alternating. */
    public final String[] c;
    /** The request's cache control, parsed from c on first use. */
    public i_2 f;

    public b0_2(String... namesAndValues) {
        // Stored as given, not copied; names sit at even indexes, each value right after.
        this.c = namesAndValues;
    }
}
