package http;

/**
 * An HTTP request as the response-cache check (RequestCallback.isResponseCacheable) reads it.
 */
public final class Request {
    /** Header names and values, alternating. */
    public final String[] headers;
    /** The request's cache control, parsed from headers on first use. */
    public CacheControl cacheControl;

    public Request(String... namesAndValues) {
        this.headers = namesAndValues;
    }
}
