package app.common;

/**
 * The continuation an awaited task resumes (TaskResultListener, kinds other than 0): complete
 * takes the result, or a failure made by CommonUtils.createFailure.
 */
public interface ResultSink {
    /**
     * Resumes the waiting task with the result or a failure.
     */
    void complete(Object result);

    boolean cancel(Throwable cause);
}
