/*
 * Immutable record of one persisted installation. It holds the id, its registration status, both
 * tokens, their expiry and creation times in seconds, and the last error, as filled by
 * PersistedInstallationEntryBuilder.build.
 */
package installations;

/**
 * A persisted installation: id, status, tokens and their times, and the last error.
 */
public final class PersistedInstallationEntry {
    public final String fid;
    public final RegistrationStatus registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    /**
     * Every value is stored exactly as given, with no checks, so any of the string fields may be
     * null.
     */
    public PersistedInstallationEntry(String fid, RegistrationStatus status, String authToken, String refreshToken, long expiresInSecs,
            long tokenCreationEpochInSecs, String fisError) {
        this.fid = fid;
        this.registrationStatus = status;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }
}
