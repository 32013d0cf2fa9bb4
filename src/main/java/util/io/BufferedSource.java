package util.io;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads big-endian ints and whole byte arrays from a source. A short source throws EOFException;
 * any other read failure is thrown unchecked.
 */
public final class BufferedSource implements Closeable {
    public final DataInputStream in;

    public BufferedSource(InputStream source) {
        this.in = new DataInputStream(source);
    }

    /**
     * Reads four bytes, most significant first: 00 00 01 02 gives 258.
     */
    public int readInt() throws EOFException {
        try {
            return in.readInt();
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Fills the whole array or throws EOFException; an empty array reads nothing.
     */
    public void readFully(byte[] sink) throws EOFException {
        try {
            in.readFully(sink);
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
