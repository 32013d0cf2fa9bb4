/*
 * Throwable with a numeric state; its fillInStackTrace records no stack trace and instead calls
 * one of three empty hooks, chosen by state.
 */
package util.future;

public final class FutureStateError extends Throwable{
    public final int state;

    public FutureStateError(final String message, final int state) {
        super(message);
        this.state = state;
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        // The Throwable constructor calls this before state is assigned, so that first call always
        // sees 0 and runs onCancelled; later calls use 1 for onSet and any other value for
        // onFailed.
        switch (state) {
            case 0:
                onCancelled();
                break;
            case 1:
                onSet();
                break;
            default:
                onFailed();
                break;
        }
        return this;
    }

    private synchronized void onFailed() {
    }

    private synchronized void onSet() {
    }

    private synchronized void onCancelled() {
    }
}
