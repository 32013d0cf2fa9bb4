package util.future;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import support.AtomicHelper;

/**
 * The state of a future: its value, its listener stack and its waiter stack, changed through
 * atomicHelper.
 */
public abstract class AbstractFuture {
  // When set, cancellations carry a fresh cause instead of the shared instances.
  public static final boolean debugMode =
          Boolean.parseBoolean(System.getProperty("future.debug_cancellation_cause", "false"));

  public static final AtomicHelper atomicHelper;

  static {
    // newUpdater needs volatile fields with exactly these names and types.
    AtomicHelper helper;
    try {
      // A renamed or retyped field makes this throw during class loading, which quietly switches
      // to the locking helper.
      helper = new ReferenceUpdaterHelper(
              AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread"),
              AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next"),
              AtomicReferenceFieldUpdater.newUpdater(AbstractFuture.class, Waiter.class, "waiters"),
              AtomicReferenceFieldUpdater.newUpdater(AbstractFuture.class, Listener.class, "listeners"),
              AtomicReferenceFieldUpdater.newUpdater(AbstractFuture.class, Object.class, "value"));
    } catch (RuntimeException | Error e) {
      // Used when the field updaters cannot be built.
      helper = new SynchronizedHelper();
    }
    atomicHelper = helper;
  }

  /**
   * These three fields must stay volatile and keep their names and types, because the updaters
   * above look them up by name.
   */
  public volatile Object value;
  public volatile Listener listeners;
  public volatile Waiter waiters;
}
