package a9;

/**
 * Parses with the first of its parsers that matches; a null last entry makes the whole optional.
 */
public final class g_2 implements w_2 {
    public final w_2[] a;

    /**
     * The array is held as passed, not copied; its order sets which parser is tried first.
     */
    public g_2(w_2[] parsers) {
        this.a = parsers;
    }
}
