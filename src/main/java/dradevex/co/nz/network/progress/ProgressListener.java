/*
 * Callback receiving the running total of bytes written by a ProgressOutputStream.
 */
package dradevex.co.nz.network.progress;

public interface ProgressListener {

    public void onProgress(long bytesTransferred);

}
