package androidx.fragment.app;

/**
 * A fragment transition step, run through a().
 */
public interface l_2 {
    /**
     * Runs this step; it takes nothing and returns nothing.
     */
    void a();
}
