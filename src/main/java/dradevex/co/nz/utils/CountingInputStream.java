/*
 * Counts bytes as they pass through both read overloads; FileContentReader reads a file through
 * it.
 */
package dradevex.co.nz.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * FilterInputStream that keeps track of number of bytes read.
 */
class CountingInputStream extends FilterInputStream {

    int bytesRead = 0;

    CountingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int read = super.read();
        if (read != -1) bytesRead++;
        return read;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int read = super.read(buffer, offset, count);
        // The -1 returned at end of stream is not added; skip() bypasses these methods and is not
        // counted.
        if (read != -1) bytesRead += read;
        return read;
    }
}
