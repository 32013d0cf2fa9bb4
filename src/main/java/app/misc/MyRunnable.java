/*
 * Runs one blocking HTTP POST on whatever thread executes it, then reports the outcome to
 * PurchaseDispatcher. The fields are fixed at construction and read once by run. It builds the
 * connection, writes the UTF-8 form body, reads the reply fully and disconnects. Only then does it
 * call dispatchResult and set the dispatcher's isIdle flag, so isIdle turns true only after the
 * result has been handed on.
 */
package app.misc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.support.RequestCallback;

/**
 * The request runnable of PurchaseDispatcher.startRequest: posts the form payload to the URL and
 * hands the answer to dispatchResult; the dispatcher is idle again afterwards.
 */
public final class MyRunnable implements Runnable {
    public final PurchaseDispatcher dispatcher;
    public final String request;
    public final String payload;
    public final RequestCallback callback;

    public MyRunnable(PurchaseDispatcher dispatcher, String request, String payload, RequestCallback callback) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public void run() {
        // These defaults reach dispatchResult when openConnection, the write or getResponseCode
        // throws, giving status -1 and a null body.
        int status = -1;
        String body = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((payload == null ? "" : payload).getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            // Status 400 and above is read from the error stream, which may be null. Below 400 the
            // input stream is read, so error pages also arrive as the body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    // read returns -1 at end of stream, and the > 0 test also stops on a
                    // zero-length read.
                    while ((n = input.read(buffer)) > 0) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            body = bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // This runs after the finally block, so the connection is already closed when the result
        // is dispatched.
        PurchaseDispatcher.dispatchResult(dispatcher, status, PurchaseDispatcher.resultCodeOf(status, body), body, callback);
        dispatcher.isIdle = true;
    }
}
