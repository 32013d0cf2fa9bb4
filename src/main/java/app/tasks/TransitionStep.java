package app.tasks;

/**
 * A fragment transition step.
 */
public interface TransitionStep {
    /**
     * Runs this one step of the transition.
     */
    void run();
}
