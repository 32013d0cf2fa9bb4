package util.future;

import java.util.concurrent.Executor;

/**
 * A listener of a future: a task, the executor it runs on, and the next listener of the stack.
 */
public final class Listener {
  public final Runnable task;
  public final Executor executor;
  /**
   * Not final, so a listener can be linked onto the stack after it is built.
   */
  public Listener next;

  public Listener(Runnable task, Executor executor) {
    this.task = task;
    this.executor = executor;
  }
}
