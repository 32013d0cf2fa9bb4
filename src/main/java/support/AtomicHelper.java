package support;

import util.future.AbstractFuture;
import util.future.Listener;
import util.future.Waiter;

/**
 * Atomic operations on the fields of a future and of its waiters.
 */
public abstract class AtomicHelper {
  /**
   * The lazySet methods publish a write without forcing other threads to see it at once.
   */
  public abstract void lazySetNext(Waiter waiter, Waiter newValue);

  public abstract void lazySetThread(Waiter waiter, Thread newValue);

  public abstract boolean casListeners(AbstractFuture future, Listener expect, Listener update);

  /**
   * Each cas sets the field to update only while it still holds expect, and returns whether it
   * did.
   */
  public abstract boolean casValue(AbstractFuture future, Object expect, Object update);

  public abstract boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update);
}
