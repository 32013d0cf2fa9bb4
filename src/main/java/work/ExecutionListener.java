package work;

/**
 * Told when the work of a spec has finished running.
 */
public interface ExecutionListener {
    /**
     * Gets the spec's id, not the spec; listeners look it up themselves.
     */
    void onExecuted(String workSpecId, boolean needsReschedule);
}
