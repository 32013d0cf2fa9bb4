package work;

/**
 * Hands a message to its presenter, together with the history menu handler it concerns.
 */
public final class MessageHost {
    /**
     * Final and set only in the constructor, so a host always hands its messages to the same
     * presenter.
     */
    public final Presenter presenter;

    public MessageHost(Presenter presenter) {
        this.presenter = presenter;
    }

    public interface Presenter {
        /** handler is the history menu handler (HistoryMenuHandler) the message concerns. */
        void showMessage(String message, Object handler);
    }
}
