package j8;

/**
 * An HTTP response as the response-cache check (RequestCallback.isResponseCacheable) reads it.
 */
public final class d0_2 {
    /** The status code. */
    public final int B;
    /** Header names and values, alternating. */
    public final String[] c;
    private i_2 cacheControl;

    public d0_2(int code, String... namesAndValues) {
        this.B = code;
        this.c = namesAndValues;
    }

    /** The last value of the named header (case-insensitive), or null. */
    public final String d(String name) {
        // Walks pairs from the end, so a repeated header gives its last value; needs an
        // even-length array.
        for (int i = this.c.length - 2; i >= 0; i -= 2) {
            if (this.c[i].equalsIgnoreCase(name)) {
                return this.c[i + 1];
            }
        }
        return null;
    }

    /** The response's cache control, parsed on first use. */
    public final i_2 b() {
        if (this.cacheControl == null) {
            // Parsed once; later changes to the contents of c are not seen.
            this.cacheControl = i_2.a(this.c);
        }
        return this.cacheControl;
    }
}
