package futures;

import java.util.concurrent.CompletableFuture;

import concurrent.ResultFuture;

/**
 * A future result set from outside: with a value, with a failure, or by following another future.
 */
public final class SettableResult<V> extends CompletableFuture<V> implements ResultFuture<V> {

    /** Completes this result with the failure. */
    public boolean setException(Throwable throwable) {
        // False when this result was already complete; the first outcome stays.
        return completeExceptionally(throwable);
    }

    /** Completes this result with the value or the failure of future once it completes. */
    public void setFuture(ResultFuture<? extends V> future) {
        // Does not block; if this result is completed first, the other future's outcome is
        // dropped.
        future.whenComplete((value, throwable) -> {
            if (throwable != null) {
                completeExceptionally(throwable);
            } else {
                complete(value);
            }
        });
    }
}
