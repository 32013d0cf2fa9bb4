package util.random.platform;

import java.security.SecureRandom;
import java.util.Random;

import util.random.RandomProvider;

/**
 * Serves one SecureRandom, which is safe to share between threads.
 */
public final class SecureRandomProvider extends RandomProvider {
    /**
     * Built once per provider and returned on every call, so all callers draw from the same
     * generator.
     */
    public final SecureRandom random = new SecureRandom();

    @Override public final Random getRandom() {
        return random;
    }
}
