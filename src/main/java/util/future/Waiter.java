package util.future;

public final class Waiter {
  /**
   * Built with the marker constructor, so its thread stays null.
   */
  public static final Waiter NONE = new Waiter(0);

  public volatile Thread thread;
  public volatile Waiter next;

  public Waiter() {
    // Records the constructing thread. AbstractFuture.atomicHelper must be initialized before any
    // waiter is created.
    AbstractFuture.atomicHelper.lazySetThread(this, Thread.currentThread());
  }

  // Creates a waiter without recording the current thread.
  public Waiter(int marker) {
  }
}
