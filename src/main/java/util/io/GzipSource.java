/*
 * Decompresses a gzip stream, opening the GZIPInputStream only on the first read. Construction
 * therefore does no I/O, and a bad header surfaces as an IOException from read rather than from
 * the constructor. Both read methods go through inflater(), which creates and then reuses the
 * single decompressor.
 */
package util.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Inflates a gzip stream. The header is read on the first read, so building it never throws.
 */
public final class GzipSource extends InputStream {
    public final InputStream source;
    public GZIPInputStream inflater;

    public GzipSource(InputStream source) {
        this.source = source;
    }

    private GZIPInputStream inflater() throws IOException {
        if (inflater == null) {
            inflater = new GZIPInputStream(source);
        }
        return inflater;
    }

    @Override
    public int read() throws IOException {
        return inflater().read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return inflater().read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        // Before any read only the raw source exists, so it is closed directly. Afterwards,
        // closing the GZIPInputStream also closes the source beneath it.
        if (inflater != null) {
            inflater.close();
        } else {
            source.close();
        }
    }
}
