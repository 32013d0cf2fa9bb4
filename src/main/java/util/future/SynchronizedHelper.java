/*
 * AtomicHelper that uses plain field writes and locks on the future itself. Each cas method
 * compares the field by reference and assigns update only if it still equals expect, all inside
 * synchronized (future), so updates to one future run one at a time.
 */
package util.future;

import support.AtomicHelper;

public final class SynchronizedHelper extends AtomicHelper {
  @Override public final void lazySetNext(Waiter waiter, Waiter newNext) {
    // A plain write to a volatile field, which other threads see at once.
    waiter.next = newNext;
  }

  @Override public final void lazySetThread(Waiter waiter, Thread newThread) {
    waiter.thread = newThread;
  }

  @Override public final boolean casListeners(AbstractFuture future, Listener expect, Listener update) {
    synchronized (future) {
      if (future.listeners != expect) {
        return false;
      }
      future.listeners = update;
      return true;
    }
  }

  @Override public final boolean casValue(AbstractFuture future, Object expect, Object update) {
    synchronized (future) {
      if (future.value != expect) {
        return false;
      }
      future.value = update;
      return true;
    }
  }

  @Override public final boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update) {
    synchronized (future) {
      if (future.waiters != expect) {
        return false;
      }
      future.waiters = update;
      return true;
    }
  }
}
