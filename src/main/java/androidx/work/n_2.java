package androidx.work;

/**
 * The result a worker returned.
 */
public final class n_2 {
    public final boolean success;

    public n_2(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Only two outcomes exist, so the text is either Success or Failure.
        return success ? "Success" : "Failure";
    }
}
