package app.tasks;

/**
 * A pending fragment animation whose finished state is still to be applied.
 */
public interface PendingOperation {
    /**
     * Applies the state the animation would have left at its end.
     */
    void applyState();
}
