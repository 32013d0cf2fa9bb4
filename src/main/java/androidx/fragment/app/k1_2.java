package androidx.fragment.app;

/**
 * A pending fragment animation whose finished state is still to be applied.
 */
public interface k1_2 {
    /**
     * Applies the state the animation ends in, without waiting for the animation.
     */
    void applyState();
}
