/*
 * A ThreadLocal whose initialValue creates a new Random the first time each thread calls get.
 */
package util.threadlocal;

import java.util.Random;

/**
 * Gives each thread its own Random.
 */
public final class RandomThreadLocal extends ThreadLocal<Object> {
    public final int kind;

    public RandomThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    protected final Object initialValue() {
        return new Random();
    }
}
