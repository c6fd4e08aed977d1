/*
 * Filter stream that passes bytes through to the wrapped stream. After each write it tells a
 * ProgressListener the total number of bytes written so far by this stream.
 */
package dradevex.co.nz.network.progress;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {

    private final ProgressListener progressListener;
    /**
     * Cumulative across all writes on this stream, never reset.
     */
    private long bytesWritten;

    public ProgressOutputStream(OutputStream out, ProgressListener listener) {
        super(out);
        this.progressListener = listener;
        bytesWritten = 0;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        int lengthLeft = length;
        int alreadyWritten = 0;
        int maxWrite;
        // Write in chunks so progress is reported during large writes
        while (lengthLeft > 0) {
            // Caps each chunk at 10000 bytes; for example, length 25000 writes 10000, 10000 and
            // 5000 and reports 10000, 20000 and 25000. A length of 0 writes nothing and reports
            // nothing.
            maxWrite = lengthLeft > 10000 ? 10000 : lengthLeft;
            out.write(buffer, offset + alreadyWritten, maxWrite);
            lengthLeft -= maxWrite;
            alreadyWritten += maxWrite;
            bytesWritten += maxWrite;
            progressListener.onProgress(bytesWritten);
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Single-byte writes report after every byte.
        out.write(oneByte);
        bytesWritten++;
        progressListener.onProgress(bytesWritten);
    }
}
