/*
 * Receives the result of the Volley image request that CrowdSourcePagerAdapter makes for the next
 * page; both callbacks ignore the image and any error.
 */
package dradevex.co.nz.adapter;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class CrowdSourceImageListener implements ImageLoader.ImageListener {

	final CrowdSourcePagerAdapter adapter;

	CrowdSourceImageListener(CrowdSourcePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
