package util.random;

/**
 * Shared helper of the random providers, created once when RandomSupport loads.
 */
public final class RandomHelper {
    /**
     * Holds no state.
     */
    public RandomHelper() {
    }
}
