package consumers;

/**
 * Receives the result of a task (null when the task failed).
 */
public interface ResultConsumer {
    /**
     * Implementations must accept null, since a failed task passes null.
     */
    void accept(Object result);
}
