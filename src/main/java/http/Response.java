package http;

/**
 * An HTTP response as the response-cache check (RequestCallback.isResponseCacheable) reads it.
 */
public final class Response {
    /** The status code. */
    public final int code;
    /** Header names and values, alternating. */
    public final String[] headers;
    private CacheControl cacheControl;

    public Response(int code, String... namesAndValues) {
        this.code = code;
        this.headers = namesAndValues;
    }

    /** The last value of the named header (case-insensitive), or null. */
    public final String header(String name) {
        for (int i = this.headers.length - 2; i >= 0; i -= 2) {
            if (this.headers[i].equalsIgnoreCase(name)) {
                return this.headers[i + 1];
            }
        }
        return null;
    }

    /** The response's cache control, parsed on first use. */
    public final CacheControl cacheControl() {
        if (this.cacheControl == null) {
            this.cacheControl = CacheControl.parse(this.headers);
        }
        return this.cacheControl;
    }
}
