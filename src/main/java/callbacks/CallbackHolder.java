package callbacks;

import host.DdayHost;

/**
 * Holds the callback that a retrieved font is handed to; callback may be null.
 */
public final class CallbackHolder {
    /**
     * Final, so the holder always hands fonts to the callback it was built with.
     */
    public final DdayHost callback;

    public CallbackHolder(DdayHost callback) {
        this.callback = callback;
    }
}
