package dradevex.co.nz.adapter.explore;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.model.Marker;

import dradevex.co.nz.cluster.ClusterItemBase;
import dradevex.co.nz.models.entity.Entity;

/**
 * Image callback for one info window. It writes into the owner's shared image view and cache.
 */
class ExploreImageListener implements ImageLoader.ImageListener {

    final Entity entity;
    final Marker marker;
    final ClusterItemBase item;
    final ExploreInfoWindowAdapter owner;

    ExploreImageListener(final ExploreInfoWindowAdapter owner,
                         final Entity entity,
                         final ClusterItemBase item,
                         final Marker marker) {
        this.owner = owner;
        this.entity = entity;
        this.item = item;
        this.marker = marker;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer image, boolean isImmediate) {
        Log.d(ExploreInfoWindowAdapter.logTag, "onResponse: " + image);
        // The flag is Volley's isImmediate. It is true on the synchronous first call, where the
        // bitmap is null unless Volley's cache had it, and false when the network result arrives.
        if (!isImmediate || image.getBitmap() != null) {
            owner.image.setImageBitmap(image.getBitmap());
            owner.imageCache.put(entity.getLowExplore(), image.getBitmap());
            // Redraw the info window so the loaded image shows up
            if (item.isSelected()) marker.showInfoWindow();
        } else if (owner.image.getVisibility() != View.INVISIBLE) {
            // The image is hidden while the download runs. The window is redrawn only if the image
            // was not already hidden.
            owner.image.setVisibility(View.INVISIBLE);
            marker.showInfoWindow();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(ExploreInfoWindowAdapter.logTag, "onErrorResponse: " + error.getMessage());
    }
}
