/*
 * Firebase component factory that yields a coroutine dispatcher wrapping one of the container's
 * qualified executors. Four shared instances cover kinds 0 to 3. create hands every kind to
 * createDispatcher, which looks up the Executor registered under the Background, Lightweight,
 * Blocking or UiThread qualifier and wraps it in an ExecutorCoroutineDispatcherImpl. A new
 * dispatcher is built on each create call.
 */
package app.executor;

import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.annotations.concurrent.Lightweight;
import com.google.firebase.annotations.concurrent.UiThread;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;

import java.util.concurrent.Executor;

import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl;

public final class ExecutorFactory implements ComponentFactory {
    /**
     * FOURTH is declared before SECOND and THIRD, but each constant's kind follows its name: FIRST
     * is 0, SECOND is 1, THIRD is 2 and FOURTH is 3.
     */
    public static final ExecutorFactory FIRST = new ExecutorFactory(0);
    public static final ExecutorFactory FOURTH = new ExecutorFactory(3);
    public static final ExecutorFactory SECOND = new ExecutorFactory(1);
    public static final ExecutorFactory THIRD = new ExecutorFactory(2);
    // 0: background, 1: lightweight, 2: blocking, other: UI thread executor
    public final int kind;

    public ExecutorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer c) {
        // Every branch, including case 0 falling through to the final return, calls
        // createDispatcher, so the executor is chosen there.
        switch (this.kind) {
            default: {
                return createDispatcher(c);
            }
            case 2: {
                return createDispatcher(c);
            }
            case 1: {
                return createDispatcher(c);
            }
            case 0: 
        }
        return createDispatcher(c);
    }

    public final ExecutorCoroutineDispatcherImpl createDispatcher(ComponentContainer c) {
        switch (this.kind) {
            case 0: {
                Executor executor = c.get(new Qualified<>(Background.class, Executor.class));
                return new ExecutorCoroutineDispatcherImpl(executor);
            }
            case 1: {
                Executor executor = c.get(new Qualified<>(Lightweight.class, Executor.class));
                return new ExecutorCoroutineDispatcherImpl(executor);
            }
            case 2: {
                Executor executor = c.get(new Qualified<>(Blocking.class, Executor.class));
                return new ExecutorCoroutineDispatcherImpl(executor);
            }
            // Any kind outside 0 to 2, including FOURTH's 3, gets the UI-thread executor.
            default: {
                Executor executor = c.get(new Qualified<>(UiThread.class, Executor.class));
                return new ExecutorCoroutineDispatcherImpl(executor);
            }
        }
    }
}
