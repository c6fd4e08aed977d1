/*
 * LRU cache whose entry sizes are counted in kilobytes, so the size given to the constructor is a
 * KB budget.
 */
package dradevex.co.nz.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LruCache for Bitmaps.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapMemoryCache cache;

    BitmapLruCache(BitmapMemoryCache cache, int size) {
        super(size);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeInKb(key, value);
    }

    protected int sizeInKb(String key, Bitmap bitmap) {
        int sizeBytes = BitmapMemoryCache.getBitmapSize(bitmap);
        int sizeKb = sizeBytes / 1024;
        // Bitmaps under 1024 bytes count as 1 KB: 500 bytes gives 0, raised to 1.
        return (sizeKb == 0) ? 1 : sizeKb;
    }
}
