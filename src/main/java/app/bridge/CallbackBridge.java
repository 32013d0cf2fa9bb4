package app.bridge;

/**
 * Holds the object a callback kind acts on (e.g. BridgeAdapter's server answers reach the info
 * or developer screen through target).
 */
public final class CallbackBridge {
    public final Object target;
    /**
     * Both fields are final, so the pairing is fixed at construction.
     */
    public final int kind;

    public CallbackBridge(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
