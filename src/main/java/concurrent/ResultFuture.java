package concurrent;

import java.util.concurrent.CompletionStage;
import java.util.concurrent.Future;

/**
 * A future result of a piece of work that others can wait for or follow.
 */
public interface ResultFuture<V> extends Future<V>, CompletionStage<V> {
}
