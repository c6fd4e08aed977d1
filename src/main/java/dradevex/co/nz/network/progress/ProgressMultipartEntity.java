/*
 * Multipart entity that reports upload progress by wrapping the output stream in a
 * ProgressOutputStream each time it is written.
 */
package dradevex.co.nz.network.progress;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {

    private final ProgressListener progressListener;

    public ProgressMultipartEntity(ProgressListener listener) {
        super();
        this.progressListener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new wrapper is created per writeTo call, so its byte count starts from zero each time.
        super.writeTo(new ProgressOutputStream(outstream, progressListener));
    }

}
