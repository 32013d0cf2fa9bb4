/*
 * AtomicHelper built on reflective field updaters: one each for a Waiter's thread and next links,
 * and one each for an AbstractFuture's waiters, listeners and value. The lazySet methods write
 * without an immediate visibility guarantee. The cas methods replace a field only while it still
 * holds the expected reference.
 */
package util.future;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import support.AtomicHelper;

public final class ReferenceUpdaterHelper extends AtomicHelper {
  public final AtomicReferenceFieldUpdater<Waiter, Thread> threadUpdater;
  public final AtomicReferenceFieldUpdater<Waiter, Waiter> nextUpdater;
  public final AtomicReferenceFieldUpdater<AbstractFuture, Waiter> waiterUpdater;
  public final AtomicReferenceFieldUpdater<AbstractFuture, Listener> listenersUpdater;
  public final AtomicReferenceFieldUpdater<AbstractFuture, Object> valueUpdater;

  public ReferenceUpdaterHelper(
          AtomicReferenceFieldUpdater<Waiter, Thread> threadUpdater,
          AtomicReferenceFieldUpdater<Waiter, Waiter> nextUpdater,
          AtomicReferenceFieldUpdater<AbstractFuture, Waiter> waiterUpdater,
          AtomicReferenceFieldUpdater<AbstractFuture, Listener> listenersUpdater,
          AtomicReferenceFieldUpdater<AbstractFuture, Object> valueUpdater) {
    this.threadUpdater = threadUpdater;
    this.nextUpdater = nextUpdater;
    this.waiterUpdater = waiterUpdater;
    this.listenersUpdater = listenersUpdater;
    this.valueUpdater = valueUpdater;
  }

  @Override public final void lazySetNext(Waiter waiter, Waiter newValue) {
    nextUpdater.lazySet(waiter, newValue);
  }

  @Override public final void lazySetThread(Waiter waiter, Thread newValue) {
    threadUpdater.lazySet(waiter, newValue);
  }

  @Override public final boolean casListeners(AbstractFuture future, Listener expect, Listener update) {
    // Retries compareAndSet as long as the field still holds expect by reference, and returns
    // false as soon as it holds anything else, so true means this call installed update.
    while (!listenersUpdater.compareAndSet(future, expect, update)) {
      // spin
      if (listenersUpdater.get(future) != expect) {
        return false;
      }
    }
    return true;
  }

  @Override public final boolean casValue(AbstractFuture future, Object expect, Object update) {
    // Same retry rule as casListeners, applied to the future's value field.
    while (!valueUpdater.compareAndSet(future, expect, update)) {
      if (valueUpdater.get(future) != expect) {
        return false;
      }
    }
    return true;
  }

  @Override public final boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update) {
    // Same retry rule again, for the head of the future's waiter stack.
    while (!waiterUpdater.compareAndSet(future, expect, update)) {
      // spin
      if (waiterUpdater.get(future) != expect) {
        return false;
      }
    }
    return true;
  }
}
