/*
 * Deletes the media files that a delete-mode task has listed. Each URL is hashed with
 * AppUtils.hashString, and the file at filesDir/<type folder>/<hash> is removed if it is present,
 * with one folder each for images, audio and video. The constructor first makes sure those three
 * folders exist.
 */
package dradevex.co.nz.modules.offlineContent;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import dradevex.co.nz.offline.OfflineContentPaths;
import dradevex.co.nz.utils.AppUtils;

public class OfflineFileCleaner {

    private static final String TAG = OfflineFileCleaner.class.getSimpleName();
    private Context context;

    public OfflineFileCleaner(Context context) {
        this.context = context;
        createDirectories();
    }

    public void deleteFiles(ArrayList<String> imageUrls, ArrayList<String> audioUrls, ArrayList<String> videoUrls) {
        //Delete the images
        for (int i = 0; i < imageUrls.size(); i++) {
            // A null hash is skipped, and a URL that was never downloaded has no file, so nothing
            // happens for it.
            String hashed = AppUtils.hashString(imageUrls.get(i));
            if (hashed != null) {
                // Example: a URL whose hash is h maps to <filesDir>/IMAGES_PATH/h; audio and video
                // use the same join with their own folders.
                String absolutePath = context.getFilesDir() + File.separator + OfflineContentPaths.IMAGES_PATH + File.separator + hashed;
                File file = new File(absolutePath);
                if (file.exists()) {
                    // Files are removed one by one, and the folders themselves stay.
                    file.delete();
                    Log.d(TAG, "Deleted image" + hashed);
                }
            }
        }

        //Delete the audio
        for (int i = 0; i < audioUrls.size(); i++) {
            // Audio uses the same hash and AUDIO_PATH that the download request was given, so the
            // names match.
            String hashed = AppUtils.hashString(audioUrls.get(i));
            if (hashed != null) {
                String absolutePath = context.getFilesDir() + File.separator + OfflineContentPaths.AUDIO_PATH + File.separator + hashed;
                File file = new File(absolutePath);
                if (file.exists()) {
                    file.delete();
                    Log.d(TAG, "Deleted audio" + hashed);
                }
            }
        }

        //Delete the video
        for (int i = 0; i < videoUrls.size(); i++) {
            String hashed = AppUtils.hashString(videoUrls.get(i));
            if (hashed != null) {
                String absolutePath = context.getFilesDir() + File.separator + OfflineContentPaths.VIDEO_PATH + File.separator + hashed;
                File file = new File(absolutePath);
                if (file.exists()) {
                    file.delete();
                    Log.d(TAG, "Deleted video" + hashed);
                }
            }
        }
    }

    /**
     * mkdirs also creates missing parent folders, and existing folders are left alone.
     */
    private void createDirectories() {
        File imagesDirectory = new File(context.getFilesDir() + File.separator + OfflineContentPaths.IMAGES_PATH);
        if (!imagesDirectory.exists()) {
            imagesDirectory.mkdirs();
        }
        File audioDirectory = new File(context.getFilesDir() + File.separator + OfflineContentPaths.AUDIO_PATH);
        if (!audioDirectory.exists()) {
            audioDirectory.mkdirs();
        }
        File videoDirectory = new File(context.getFilesDir() + File.separator + OfflineContentPaths.VIDEO_PATH);
        if (!videoDirectory.exists()) {
            videoDirectory.mkdirs();
        }
    }
}
