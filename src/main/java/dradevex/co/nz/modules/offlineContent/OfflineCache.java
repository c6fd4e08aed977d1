/*
 * Stores offline data as files under the app's private files directory. A response is saved under
 * the hash of its URL in the URLs folder. A reference is a file named by a uid and holding the
 * URL, in the organization, exhibit or story folder chosen by type. writeFile does every write and
 * replaces any file already there. deleteCache removes what the two cache methods wrote,
 * cachedFile finds a response or image for a URL, and listCachedUrls reads back the URLs kept in a
 * folder.
 */
package dradevex.co.nz.modules.offlineContent;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.utils.CacheUtils;

public class OfflineCache {

    private static final String TAG = OfflineCache.class.getSimpleName();

    private final Context context;

    public OfflineCache(Context context) {
        this.context = context;
    }

    /**
     * Uses the same URL hash as deleteCache and cachedFile, so all three resolve the same file for
     * a URL.
     */
    public void cacheResponse(String url, String response) {

        Log.d(TAG, "Beginning caching response,  url is : " + url);
        writeFile(fileForUrl(url), response);
    }

    /**
     * A type other than organization, exhibit or story, or a uid that resolves outside its folder,
     * gives a null file, and nothing is written.
     */
    public void cacheReference(String url, String type, String uid) {
        Log.d(TAG, "Beginning caching reference,  uid is : " + uid);
        File file = fileForReference(type, uid);
        if (file != null) {
            writeFile(file, url);
        }
    }

    /**
     * Any old file is deleted first, then the text is written in the platform default charset.
     * Errors are only logged, so the caller can't tell whether the write worked.
     */
    public void writeFile(File file, String response) {
        if (file.exists()) {
            Log.d(TAG, "Found previously, deleting");
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(response.getBytes());
            fos.close();
            Log.d(TAG, "Completed");
        } catch (Exception e) {
            Log.d(TAG, "Failed");
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The response file is always checked. The reference file is checked only when both type and
     * uid are non-null, since group callbacks pass nulls.
     */
    public void deleteCache(String url, String type, String uid) {
        File file = fileForUrl(url);
        if (file.exists()) {
            boolean success = file.delete();
            Log.d(TAG, "Delete mode: deleting url response " + url + "  with response" + success);
        }

        if (type != null && uid != null) {
            file = fileForReference(type, uid);
            if (file != null && file.exists()) {
                boolean success = file.delete();
                Log.d(TAG, "Delete mode: deleting url reference " + uid + " with success " + success);
            }
        }
    }

    /**
     * The file saved for this URL: its response, else the image the offline download kept under
     * the same hash. Null when there is neither.
     */
    public File cachedFile(String url) {
        File file = fileForUrl(url);
        if (!file.exists()) {
            // Falls back to the images folder under the same hash, so an image URL resolves to its
            // downloaded file.
            file = new File(context.getFilesDir() + File.separator + AppConstants.IMAGES_PATH
                    + File.separator + CacheUtils.hashString(url));
        }
        return file.exists() ? file : null;
    }

    /**
     * Only builds the path; nothing is created on disk despite the log text.
     */
    private File fileForUrl(String url) {
        // the cache file name is derived from the url
        String fileCacheName = CacheUtils.hashString(url);
        File cacheFile = new File(this.context.getFilesDir()
                + File.separator + AppConstants.URLS_PATH + File.separator
                + fileCacheName);
        Log.d(TAG, "creating file: " + cacheFile.getPath());
        return cacheFile;
    }

    /**
     * Matching ignores case, so "Story" maps to the story folder; any other type returns null.
     */
    private File fileForReference(String type, String uid) {
        File cacheFile = null;
        if (type.equalsIgnoreCase("organization")) {
            cacheFile = fileInDirectory(AppConstants.ORGANIZATION_PATH, uid);
        } else if (type.equalsIgnoreCase("exhibit")) {
            cacheFile = fileInDirectory(AppConstants.EXHIBIT_PATH, uid);
        } else if (type.equalsIgnoreCase("story")) {
            cacheFile = fileInDirectory(AppConstants.STORY_PATH, uid);
        }
        return cacheFile;
    }

    /**
     * Canonical paths catch names that climb out of the folder. For directory story, "../storyX/a"
     * resolves to .../storyX/a, which fails the prefix ".../story/"; the trailing separator is
     * what keeps the sibling storyX from matching.
     */
    private File fileInDirectory(String directory, String name) {
        File baseDir = new File(context.getFilesDir()
                + File.separator + directory);
        File cacheFile = new File(context.getFilesDir()
                + File.separator + directory
                + File.separator + name);
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            if (!cacheFile.getCanonicalPath().startsWith(basePath)) {
                Log.d(TAG, "Ignoring reference outside cache folder: " + name);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A path that can't be resolved is treated like one outside the folder and yields
            // null.
            return null;
        }
        return cacheFile;
    }

    /**
     * The argument is used as a directory path, not a type name. Each file's contents are read as
     * one URL, and a missing or unreadable folder makes listFiles return null, giving an empty
     * list.
     */
    public ArrayList<String> listCachedUrls(String type) {
        File baseDir = new File(type);
        File[] files = baseDir.listFiles();
        ArrayList<String> urls = new ArrayList<String>();
        if (files != null) {
            for (File file : files) {
                String url = CacheUtils.readFile(file);
                urls.add(url);
            }
        }
        return urls;
    }

}
