package app.support;

/**
 * A delete the user confirmed (RequestCallback kind 0: the developer-support log file).
 */
public interface DeleteConfirmListener {
    /**
     * Called once the user has confirmed; the implementation carries out the delete.
     */
    void onConfirm();
}
