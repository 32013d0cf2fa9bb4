package app.misc;

/** One file to download: the URL, the file it is written to, and its index in the batch. */
public final class DownloadRequest {
    public final String url;
    public final String filePath;
    /**
     * The position of this request within its batch, not a stored id.
     */
    public final long id;

    public DownloadRequest(String url, String filePath, long id) {
        this.url = url;
        this.filePath = filePath;
        this.id = id;
    }
}
