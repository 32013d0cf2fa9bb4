/*
 * Immutable record of whether a future was cancelled and its optional cause, with shared cancelled
 * and uncancelled instances built once at class load.
 */
package util.future;

public final class Cancellation {
  public static Cancellation UNCANCELLED;
  public static Cancellation CANCELLED;

  // The shared instances stay null while AbstractFuture.debugMode is set.
  static {
    if (AbstractFuture.debugMode) {
      CANCELLED = null;
      UNCANCELLED = null;
    } else {
      CANCELLED = new Cancellation(true, null);
      UNCANCELLED = new Cancellation(false, null);
    }
  }

  public final boolean cancelled;
  public final Throwable cause;

  public Cancellation(boolean cancelled, Throwable cause) {
    this.cancelled = cancelled;
    this.cause = cause;
  }
}
