/*
 * Wraps the non-null Throwable a future failed with; a null cause makes the constructor throw
 * NullPointerException.
 */
package util.future;

import java.util.Objects;

public final class FailureHolder {
  public final Throwable cause;

  public FailureHolder(Throwable cause) {
    // Reading the flag initializes AbstractFuture.
    boolean debug = AbstractFuture.debugMode;
    this.cause = Objects.requireNonNull(cause);
  }

  static {
    Throwable error = new FutureStateError("Failure occurred while trying to finish a future.", 0);
    // Builds one holder at class load and discards it.
    new FailureHolder(error);
  }
}
