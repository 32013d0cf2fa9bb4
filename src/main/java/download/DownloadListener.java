package download;

import app.listener.ClickListener;
import app.misc.DownloadRequest;

/**
 * Progress of a download batch: the requests in order, and the listener told when the last one
 * has arrived.
 */
public final class DownloadListener {
    /**
     * The array is kept as passed, not copied, so a change by the caller changes the batch.
     */
    public final DownloadRequest[] chunks;
    public final ClickListener listener;

    public DownloadListener(DownloadRequest[] chunks, ClickListener listener) {
        this.chunks = chunks;
        this.listener = listener;
    }
}
