/*
 * Downloads one entity and everything it links to for offline use, or in delete mode removes its
 * saved media files. Each fetch is asynchronous. A listener class per phase parses the response,
 * fills this task's URL lists and calls the next request method, so control passes from the
 * organization types request through the group, story and module requests to the image, audio and
 * video downloads. A phase that sends several requests counts the callbacks and moves on once the
 * count reaches the number of URLs. finish hands the notification id, entity name and messenger to
 * the completion callback.
 */
package dradevex.co.nz.modules.offlineContent;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.OfflineDownloadCallback;
import dradevex.co.nz.auth.RetryListener;
import dradevex.co.nz.auth.ServiceMessageListener;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.FileRequest;
import dradevex.co.nz.network.params.UrlBatcher;
import dradevex.co.nz.offline.OfflineContentPaths;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.StringResourceLookup;

public class OfflineContentTask {

    static final String TAG = OfflineContentTask.class.getSimpleName();

    /**
     * This is checked when a media phase ends; when it is true, the remaining media phases are
     * skipped and finish runs.
     */
    private boolean cancelled;

    private Context context;
    private final OfflineCache cache;
    private final NotificationCompat.Builder notificationBuilder;

    //Request counters
    private int singleGroupRequestsDone;
    /**
     * Each request counter counts the responses of one phase and is compared with that phase's URL
     * list size. They are never reset, so a task runs its chain once.
     */
    private int groupStoryRequestsDone;
    private int singleStoryRequestsDone;

    /**
     * Keeps each throwaway view referenced for the task's lifetime, because Universal Image Loader
     * holds its target view only weakly.
     */
    ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Set once module fetching ends as audio + images + videos and used as the progress maximum;
     * for 4 images and 1 audio it is 5.
     */
    private int totalCount;

    //Download counters
    private int completedCount;
    /**
     * Each media phase ends when its counter equals the size of its list.
     */
    int imagesDownloaded;
    /**
     * Not changed in this class; onModulesFetched compares it with the module URL count.
     */
    int modulesDownloaded;
    int audioDownloaded;
    int videosDownloaded;

    //Media
    ArrayList<String> organizations;
    ArrayList<String> stories;
    /**
     * These lists are filled while the metadata phases run and read once modules are done, either
     * to download each file or, in delete mode, to delete it.
     */
    ArrayList<String> images;
    ArrayList<String> videos;
    /**
     * When groups is non-empty, the chain goes through group stories; when it is empty, it goes
     * straight to modules.
     */
    ArrayList<String> groups;
    private ArrayList<String> modules;
    ArrayList<String> audio;

    //Intent extras
    private int notificationId;
    /**
     * The value "organization" or "exhibit" picks where OrganizationTypesListener starts the
     * chain.
     */
    String baseUrlType;
    private String entityName;
    private String entityUid;
    private Messenger messenger;
    String baseUrl;
    private ServiceMessageListener callback;
    private RetryListener completionListener;
    /**
     * When true, responses remove cached entries instead of storing them, and media files are
     * deleted rather than fetched, provided a completion listener is set.
     */
    boolean deleteMode;


    /**
     * message carries the start id in arg1 and the bundle fields read below. With a null message
     * those fields stay null or zero, and only the lists and cache are set up.
     */
    public OfflineContentTask(Context context, Message message, boolean deleteMode, RetryListener completionListener, ServiceMessageListener callback) {
        this.context = context;
        notificationBuilder = new NotificationCompat.Builder(context);

        if (message != null) {
            // These keys come from the bundle that onStartCommand forwards from
            // offline_content_bundle.
            Bundle extras = message.getData();
            notificationId = message.arg1;
            baseUrl = extras.getString("offline_content_base_url");
            baseUrlType = extras.getString("offline_content_base_url_type");
            entityName = extras.getString("offline_content_entity_name");
            entityUid = extras.getString("offline_content_entity_uid");
            messenger = extras.getParcelable("offline_content_messenger");
        }

        organizations = new ArrayList<>();
        stories = new ArrayList<>();
        images = new ArrayList<>();
        videos = new ArrayList<>();
        groups = new ArrayList<>();
        modules = new ArrayList<>();
        audio = new ArrayList<>();

        this.callback = callback;
        this.cache = new OfflineCache(context);

        this.deleteMode = deleteMode;
        this.completionListener = completionListener;
        cancelled = false;
    }

    public void start() {
        // Called by the service's startDownload; every later step runs from listener callbacks.
        requestOrganizationTypes();
    }

    private void requestOrganizationTypes() {
        Log.d(TAG, "Making organization types request");

        OfflineRequestDownloader downloader = new OfflineRequestDownloader();
        OfflineDownloadCallback listener = new OrganizationTypesListener(this);
        String organizationTypesUrl =  AppConstants.API_URL + "organization_type";
        downloader.download(context, organizationTypesUrl, listener);
    }

    void requestOrganization(String organizationUrl) {
        Log.d(TAG, "Making Organization request");

        OfflineRequestDownloader downloader = new OfflineRequestDownloader();
        OfflineDownloadCallback listener = new OrganizationResponseListener(this, organizationUrl);
        downloader.download(context, organizationUrl, listener);
    }

    //*****************
    //InitialGroup Request
    //*****************
    void requestInitialGroup(String groupUrl) {
        Log.d(TAG, "Making initial Group request");

        OfflineRequestDownloader downloader = new OfflineRequestDownloader();
        OfflineDownloadCallback callback = new InitialGroupCallback(this, groupUrl);
        downloader.download(context, groupUrl, callback);
    }

    //*****************
    //Single Group Request
    //*****************
    void requestSingleGroups(ArrayList<String> urlList) {
        Log.d(TAG, "Making single Group request");

        // One request is sent per URL, and every callback shares urlList, so they all compare
        // against the same size.
        for (int i = 0; i < urlList.size(); i++) {
            OfflineRequestDownloader downloader = new OfflineRequestDownloader();
            String url = urlList.get(i);
            OfflineDownloadCallback callback = new SingleGroupCallback(this, urlList);
            downloader.download(context, url, callback);
        }
    }

    void onSingleGroupRequestDone(ArrayList<String> urlList) {
        // Example: with three URLs, the third callback brings the count to 3 and starts the next
        // phase; the earlier callbacks only count.
        singleGroupRequestsDone++;
        if (singleGroupRequestsDone >= urlList.size()) {
            //Start downloading the stories
            try {
                if (!groups.isEmpty()) {
                    // Group ids go into batched request URLs built by UrlBatcher; with no groups,
                    // both story phases are skipped.
                    ArrayList<String> batchedStoriesUrls = UrlBatcher.getInstance().buildBatchedIdsUrls(AppConstants.API_URL, groups);
                    requestGroupStories(batchedStoriesUrls);
                } else {
                    ArrayList<String> batchedModulesUrls = UrlBatcher.getInstance().buildBatchedIdsUrls(AppConstants.API_URL, modules);
                    requestModules(batchedModulesUrls);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    //*****************
    //Group Story Request
    //*****************
    private void requestGroupStories(ArrayList<String> urlList) {
        Log.d(TAG, "Making groups story request");

        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            OfflineRequestDownloader downloader = new OfflineRequestDownloader();
            OfflineDownloadCallback callback = new GroupStoryCallback(this, urlList);
            downloader.download(context, url, callback);
        }
    }

    void onGroupStoryRequestDone(ArrayList<String> urlList) {
        groupStoryRequestsDone++;
        if (groupStoryRequestsDone >= urlList.size()) {
            //Start downloading the single stories
            try {
                // Stories gathered from the group responses are fetched in batches; when there are
                // none, modules come next.
                if (!stories.isEmpty()) {
                    ArrayList<String> batchedStoriesUrls = UrlBatcher.getInstance().buildBatchedIdsUrls(AppConstants.API_URL, stories);
                    requestSingleStories(batchedStoriesUrls);
                } else {
                    ArrayList<String> batchedModulesUrls = UrlBatcher.getInstance().buildBatchedIdsUrls(AppConstants.API_URL, modules);
                    requestModules(batchedModulesUrls);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    //*****************
    //Single Story Request
    //*****************
    private void requestSingleStories(ArrayList<String> urlList) {
        Log.d(TAG, "Making single Story request");

        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            OfflineRequestDownloader downloader = new OfflineRequestDownloader();
            OfflineDownloadCallback callback = new SingleStoryCallback(this, urlList);
            downloader.download(context, url, callback);
        }
    }

    /**
     * singleStoryRequestsDone counts single-story responses. When all have arrived, the modules
     * are requested.
     */
    void onStoryRequestDone(ArrayList<String> urlList) {
        singleStoryRequestsDone++;
        if (singleStoryRequestsDone >= urlList.size()) {
            try {
                ArrayList<String> batchedModulesUrls = UrlBatcher.getInstance().buildBatchedIdsUrls(AppConstants.API_URL, modules);
                requestModules(batchedModulesUrls);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    //*****************
    //Modules Request
    //*****************
    private void requestModules(ArrayList<String> urlList) {
        Log.d(TAG, "Making modules request");

        // Each module response goes to a ModulesCallback holding this list, whose size
        // onModulesFetched compares with modulesDownloaded.
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            OfflineRequestDownloader downloader = new OfflineRequestDownloader();
            OfflineDownloadCallback callback = new ModulesCallback(this, urlList);
            downloader.download(context, url, callback);
        }
    }

    //Image download
    public void downloadImage(String nextImageUrl) {
        ImageSize size = new ImageSize(10, 10); // The view only serves to cache the image
        ImageView view = new ImageView(context);
        imageViews.add(view);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size.getWidth(), size.getHeight());
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageCacheListener listener = new ImageCacheListener(this, view);
        // Loading starts here, and ImageCacheListener gets the result for this view.
        ImageLoader.getInstance().displayImage(nextImageUrl, view, listener);
    }

    private void downloadAudio(String audioUrl) {
        // The request is given the URL's hash and AUDIO_PATH, the same pair OfflineFileCleaner
        // joins into a path when deleting the file.
        FileRequest request = new FileRequest(Request.Method.GET, audioUrl, AppUtils.hashString(audioUrl), OfflineContentPaths.AUDIO_PATH, true, context, new AudioCacheListener(this), new AudioErrorListener(this));
        int socketTimeout = 300000; // 300 seconds
        // Volley grows the timeout by timeout × 2.0 on each of up to 5 retries, so 300 s becomes
        // 900 s after the first retry.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 5, 2.0f);
        RequestManager.getInstance().addRequest(request, "offline_content_download_tag", policy);
    }

    private void downloadVideo(String videoUrl) {
        FileRequest request = new FileRequest(Request.Method.GET, videoUrl, AppUtils.hashString(videoUrl), OfflineContentPaths.VIDEO_PATH, true, context, new VideoResponseListener(this), new VideoErrorListener(this));
        int socketTimeout = 300000; // 300 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 5, 2.0f);
        RequestManager.getInstance().addRequest(request, "offline_content_download_tag", policy);
    }

    void collectMediaLinks(Entity result) {
        // Adds both sizes of the cover and profile images and the low explore image, skipping each
        // link group that is absent.
        if (result.getLinks().getCover() != null) {
            String coverLow = result.getLinks().getCover().getLow();
            addImageUrl(coverLow);
            String coverHigh = result.getLinks().getCover().getHigh();
            addImageUrl(coverHigh);
        }
        if (result.getLinks().getProfile() != null) {
            String profileLow = result.getLinks().getProfile().getLow();
            addImageUrl(profileLow);
            String profileHigh = result.getLinks().getProfile().getHigh();
            addImageUrl(profileHigh);
        }
        if (result.getLinks().getExplore() != null) {
            String exploreUrl = result.getLinks().getExplore().getLow();
            addImageUrl(exploreUrl);
        }
    }

    final void onModulesFetched(ArrayList<String> urls) {
        // Acts only on the call where modulesDownloaded equals the module URL count.
        if (modulesDownloaded == urls.size()) {
            Log.d(TAG, "ALL MODULES DOWNLOADED, TOTAL: " + modulesDownloaded);
            //Now that all modules have completed, download the media: images, then audio, then video

            if (deleteMode && completionListener != null) {
                OfflineFileCleaner cleaner = new OfflineFileCleaner(context);
                cleaner.deleteFiles(images, audio, videos);
                completionListener.onRetry();
            } else {
                // For 4 images, 2 audio and 1 video this is 7, and each media callback adds one to
                // completedCount toward it.
                totalCount = audio.size() + images.size() + videos.size();

                // Only the first non-empty media list starts here; the others follow from each
                // type's completion method.
                if ((images.isEmpty() && audio.isEmpty() && videos.isEmpty()) || cancelled) {
                    finish();
                } else if (!images.isEmpty()) {
                    for (int i = 0; i < images.size(); i++) {
                        String url = images.get(i);
                        downloadImage(url);
                    }
                } else if (!audio.isEmpty()) {
                    for (int i = 0; i < audio.size(); i++) {
                        String url = audio.get(i);
                        downloadAudio(url);
                    }
                } else if (!videos.isEmpty()) {
                    for (int i = 0; i < videos.size(); i++) {
                        String url = videos.get(i);
                        downloadVideo(url);
                    }
                }
            }
        }
    }

    final void onImageDownloaded() {
        publishProgress();

        imagesDownloaded++;
        // After the last image, audio comes next, else video, else finish; cancelling skips both.
        if (imagesDownloaded == images.size()) {
            Log.d(TAG, "ALL IMAGES DOWNLOADED, TOTAL: " + imagesDownloaded);
            if ((audio.isEmpty() && videos.isEmpty()) || cancelled) {
                finish();
            } else if (!audio.isEmpty()) {
                for (int i = 0; i < audio.size(); i++) {
                    String url = audio.get(i);
                    downloadAudio(url);
                }
            } else if (!videos.isEmpty()) {
                for (int i = 0; i < videos.size(); i++) {
                    String url = videos.get(i);
                    downloadVideo(url);
                }
            }
        }
    }

    final void onAudioDownloaded() {
        publishProgress();

        audioDownloaded++;
        if (audioDownloaded == audio.size()) {
            Log.d(TAG, "ALL AUDIO DOWNLOADED, TOTAL: " + audioDownloaded);
            if (!videos.isEmpty() && !cancelled) {
                for (int i = 0; i < videos.size(); i++) {
                    String url = videos.get(i);
                    downloadVideo(url);
                }
            } else {
                finish();
            }
        }
    }

    final void onVideoDownloaded() {
        publishProgress();

        videosDownloaded++;
        // Video is the last phase, so reaching the count ends the task.
        if (videosDownloaded == videos.size()) {
            Log.d(TAG, "ALL VIDEO DOWNLOADED, TOTAL: " + videosDownloaded);
            finish();
        }
    }

    /**
     * Hands control to the completion callback, which in the service posts the done notice and
     * starts the next task.
     */
    public void finish() {
        Log.d(TAG, "Everything finish fired");
        callback.onMessage(notificationId, entityName, messenger);
    }

    final void cacheData(String url, String response) {
        // Thin wrappers over OfflineCache, so the listeners store or drop entries through the
        // task.
        cache.cacheResponse(url, response);
    }

    final void cacheLink(String url, String linkType, String entityId) {
        cache.cacheReference(url, linkType, entityId);
    }

    final void uncacheLink(String url, String linkType, String entityId) {
        cache.deleteCache(url, linkType, entityId);
    }

    void addImageUrl(String imageUrl) {
        // Duplicates and nulls are kept as given, so each entry counts as one expected download.
        images.add(imageUrl);
    }

    void addModuleUrl(String moduleUrl) {
        modules.add(moduleUrl);
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getEntityName() {
        return entityName;
    }

    /**
     * Adds one completed file, redraws the progress notification under the task's id and sends the
     * client a what 1 message with the total in arg1 and the done count in arg2; the 3rd of 7
     * files shows 3/7.
     */
    private void publishProgress() {
        completedCount++;
        Message message = new Message();
        message.arg1 = totalCount;
        message.arg2 = completedCount;
        message.what = 1;
        try {
            notificationBuilder.setContentTitle(entityName + " " + StringResourceLookup.getString(context.getResources().getString(R.string.offline_content_download)))
                    .setContentText(StringResourceLookup.getString(context.getResources().getString(R.string.download_in_progress)))
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setProgress(totalCount, completedCount, false);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notificationId, notificationBuilder.build());
            // Without a messenger, only the notification is updated.
            if (messenger != null) {
                messenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
