package dradevex.co.nz.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dradevex.co.nz.crowdsource.capture.CrowdSourcePictureFragment;

/**
 * Saves the chosen picture as a JPEG beside the recording, off the main thread, for the upload
 * to send; then hands the file to the picture fragment. The preview deletes it when it closes.
 */
public class ImageSaveTask extends AsyncTask<Bitmap, Void, File> {

    private static final String TAG = ImageSaveTask.class.getSimpleName();

    public CrowdSourcePictureFragment owner;

    @Override
    protected File doInBackground(Bitmap... bitmaps) {
        File file = new File(Environment.getExternalStorageDirectory(), "cs_picture.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written;
            try {
                written = bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            if (!written) {
                Log.e(TAG, "Unable to save the picture");
                file.delete();
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to save the picture", e);
            file.delete();
            return null;
        }
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        owner.progressBar.setVisibility(View.GONE);
        if (file != null) {
            owner.onValueSelected(file);
        }
    }
}
