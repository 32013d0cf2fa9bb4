package installations;

/**
 * Builder of a persisted installation (PersistedInstallationEntry); kind 3 is the one RequestCallback builds.
 */
public final class PersistedInstallationEntryBuilder {
    public final int kind;
    /** Expires in, seconds. */
    public long expiresInSecs;
    /** Token creation time, epoch seconds. */
    public long tokenCreationEpochInSecs;
    public String authToken;
    public String fid;
    public RegistrationStatus registrationStatus;
    public String refreshToken;
    public String fisError;

    public PersistedInstallationEntryBuilder(int kind) {
        this.kind = kind;
    }

    public final void setRegistrationStatus(RegistrationStatus status) {
        this.registrationStatus = status;
    }

    public final PersistedInstallationEntry build() {
        return new PersistedInstallationEntry(this.fid, this.registrationStatus, this.authToken, this.refreshToken, this.expiresInSecs, this.tokenCreationEpochInSecs, this.fisError);
    }
}
