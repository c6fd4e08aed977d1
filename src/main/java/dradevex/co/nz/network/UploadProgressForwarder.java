/*
 * Turns byte counts from the multipart entity into whole percentages for the UploadTask, and
 * aborts its request once the task is cancelled.
 */
package dradevex.co.nz.network;

import dradevex.co.nz.network.progress.ProgressListener;

class UploadProgressForwarder implements ProgressListener {

    final UploadTask upload;

    UploadProgressForwarder(UploadTask upload){
        this.upload = upload;
    }

    @Override
    public void onProgress(long progress) {
        if (this.upload.isCancelled()) { this.upload.post.abort();}

        // Truncated to a whole number: 512 of 2048 bytes gives 0.25, so 25.
        float percentComplete = (float)progress / (float)this.upload.contentLength;
        int percent = (int)(percentComplete * 100.0f);
        this.upload.publishUploadProgress(percent);
    }
}
