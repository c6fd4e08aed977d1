package dradevex.co.nz.manager;

import com.android.volley.toolbox.ImageLoader;

import dradevex.co.nz.utils.BitmapMemoryCache;

/**
 * One Volley ImageLoader on the app's request queue, caching bitmaps in a quarter of the heap.
 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;

    private final ImageLoader imageLoader;

    private ImageLoaderManager() {
        imageLoader = new ImageLoader(RequestManager.getInstance().getRequestQueue(),
                BitmapMemoryCache.getInstanceByPercent(null, 0.25f));
    }

    /**
     * Called by ApplicationManager.initialize after RequestManager.
     */
    public static void init() {
        instance = new ImageLoaderManager();
    }

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ImageLoader.ImageContainer loadImage(String url, ImageLoader.ImageListener listener) {
        return imageLoader.get(url, listener);
    }
}
