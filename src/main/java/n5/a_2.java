package n5;

/**
 * A persisted installation: id, status, tokens and their times, and the last error.
 */
public final class a_2 {
    /**
     * Fields keep the constructor's order: a fid, b status, c auth token, d refresh token, e
     * expiry in seconds, f creation time in epoch seconds, g error text.
     */
    public final String a;
    public final c_2 b;
    public final String c;
    public final String d;
    public final long e;
    public final long f;
    public final String g;

    public a_2(String fid, c_2 status, String authToken, String refreshToken, long expiresInSecs,
            long tokenCreationEpochInSecs, String fisError) {
        this.a = fid;
        this.b = status;
        this.c = authToken;
        this.d = refreshToken;
        this.e = expiresInSecs;
        this.f = tokenCreationEpochInSecs;
        this.g = fisError;
    }
}
