/*
 * Provider that returns the Random stored in its RandomThreadLocal, read through get on each call.
 */
package util.random;

import java.util.Random;

import util.threadlocal.RandomThreadLocal;

public final class ThreadLocalRandomProvider extends RandomProvider {
    public final RandomThreadLocal threadLocalRandom = new RandomThreadLocal(1);

    @Override public final Random getRandom() {
        Random result = (Random) threadLocalRandom.get();
        return result;
    }
}
