/*
 * Keeps decoded bitmaps in memory for Volley's image loading, through a size-limited LRU map
 * counted in kilobytes. getInstance looks up a retained fragment by tag and reuses the cache
 * stored in it, so the same cache outlives activity recreation; only when none is stored is a new
 * one built and saved there. Reads and writes lock on the LRU map itself.
 */
package dradevex.co.nz.utils;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Memory cache for bitmaps backed by an LruCache sized in KB. The instance is kept
 * in a retained fragment so it survives configuration changes.
 */
public class BitmapMemoryCache implements ImageCache {

	private static final String logTag = BitmapMemoryCache.class.getSimpleName();
	private LruCache<String, Bitmap> memoryCache;

	private BitmapMemoryCache(int reqSize) {
		initMemoryCache(reqSize);
	}

	/**
	 * reqSizeKb is used only when a new cache is made; with a null fragmentManager nothing is
	 * retained and every call returns a fresh cache.
	 */
	public static BitmapMemoryCache getInstance(FragmentManager fragmentManager, String cacheName, int reqSizeKb) {
		BitmapMemoryCache bmc = null;
		RetainedCacheFragment fragment = null;

		if (fragmentManager != null) {
			fragment = findOrCreateRetainFragment(fragmentManager, cacheName);
			bmc = (BitmapMemoryCache) fragment.getCachedObject();
		}
		if (bmc == null) {
			bmc = new BitmapMemoryCache(reqSizeKb);
			if (fragment != null) {
				fragment.setCachedObject(bmc);
			}
		}
		return bmc;
	}

	public static BitmapMemoryCache getInstance(FragmentManager fragmentManager, int reqSizeKb) {
		// Uses the class name as tag, so every caller of this overload on one FragmentManager
		// shares a single cache.
		return getInstance(fragmentManager, logTag, reqSizeKb);
	}

	public static BitmapMemoryCache getInstanceByPercent(FragmentManager fragmentManager, float percent) {
		return getInstance(fragmentManager, calculateCacheSize(percent));
	}

	private void initMemoryCache(int cacheSizeKb) {
		Log.d(logTag, "Memory cache created (size = " + cacheSizeKb + "KB)");
		memoryCache = new BitmapLruCache(this, cacheSizeKb);
	}

	public void addToCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			synchronized (memoryCache) {
				// An entry already present under the key is kept, so the first bitmap stored wins.
				if (memoryCache.get(key) == null) {
					Log.d(logTag, "Memory cache put - " + key);
					memoryCache.put(key, bitmap);
				}
			}
		}
	}

	public Bitmap getFromCache(String key) {
		if (key != null) {
			synchronized (memoryCache) {
				Bitmap bitmap = memoryCache.get(key);
				if (bitmap != null) {
					Log.d(logTag, "Memory cache hit - " + key);
					return bitmap;
				}
			}
		}
		if (key != null) {
			Log.d(logTag, "Memory cache miss - " + key);
		}
		return null;
	}

	// Calculate a cache size in KB as a fraction of the app's maximum heap
	public static int calculateCacheSize(float availableMemPercent) {
		if (availableMemPercent < 0.05f || availableMemPercent > 0.8f) {
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be " + "between 0.05 and 0.8 (inclusive)");
		}
		// With 0.1 and a 64 MB heap: 0.1 × 67108864 / 1024 ≈ 6553.6, rounded to 6554 KB.
		return Math.round(availableMemPercent * Runtime.getRuntime().maxMemory() / 1024);
	}

	public static int getBitmapSize(Bitmap value) {
		//Returns size in bytes
		return value.getByteCount();
	}


	private static RetainedCacheFragment findOrCreateRetainFragment(FragmentManager fm, String tag) {
		// The tag must belong only to a RetainedCacheFragment, or the cast throws.
		RetainedCacheFragment fragment = (RetainedCacheFragment) fm.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = new RetainedCacheFragment();
			fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
		}
		return fragment;
	}

	@Override
	public Bitmap getBitmap(String key) {
		return getFromCache(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		addToCache(key,bitmap);
	}
}
