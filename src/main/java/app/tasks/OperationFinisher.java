package app.tasks;

/**
 * Finishes pending fragment animations: applyState applies an operation's finished state.
 */
public final class OperationFinisher {

    /**
     * Applies the operation's finished state right away.
     */
    public static void applyState(PendingOperation operation) {
        operation.applyState();
    }
}
