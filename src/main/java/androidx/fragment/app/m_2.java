package androidx.fragment.app;

/**
 * Finishes pending fragment animations: j applies an operation's finished state.
 */
public final class m_2 {

    /**
     * Delegates straight to the operation, which decides how its finished state applies.
     */
    public static void j(k1_2 operation) {
        operation.applyState();
    }
}
