package dradevex.co.nz.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Holds one object across activity recreation on configuration change. The object is not written
 * to the Bundle.
 */
public class RetainedCacheFragment extends Fragment {
	private Object cachedObject;

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// Prevent fragment from being destroyed when activity destroyed for config change
		setRetainInstance(true);
	}
	
	public void setCachedObject(Object object) {
		cachedObject = object;
	}
	
	public Object getCachedObject() {
		return cachedObject;
	}
}
