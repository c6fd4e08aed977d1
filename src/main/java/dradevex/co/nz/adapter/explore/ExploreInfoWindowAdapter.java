/*
 * Supplies the custom info window for map markers that belong to one of three cluster renderers.
 * getInfoWindow checks whether any renderer knows the marker, and if one does, bindMarker fills a
 * single shared inflated view with the entity's name, the item's type bitmap and the entity image.
 * Images are looked up in imageCache by the entity's low explore URL. On a miss they are fetched
 * through ImageLoaderManager with an ExploreImageListener, which writes into the shared image view
 * and cache and re-shows the window. Because one view serves every marker, it must be rebound
 * before each return.
 */
package dradevex.co.nz.adapter.explore;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

import nz.co.cera.R;

import dradevex.co.nz.cluster.ClusterItemBase;
import dradevex.co.nz.cluster.ExhibitClusterRenderer;
import dradevex.co.nz.cluster.PlaceClusterRenderer;
import dradevex.co.nz.cluster.StoryClusterRenderer;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.entity.Entity;

/**
 * Adapter for the MapView info window for each marker
 * When each marker is clicked, this class controls how the
 * information window will be displayed
 *
 */
public class ExploreInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	/**
	 * Also used as the log tag by ExploreImageListener.
	 */
	static final String logTag = ExploreInfoWindowAdapter.class.getSimpleName();
	
	/**
	 * bindMarker searches storyClusters, then organizationClusters, then exhibitClusters, and the
	 * first match wins.
	 */
	private final StoryClusterRenderer storyClusters;
	private final PlaceClusterRenderer organizationClusters;
	private final ExhibitClusterRenderer exhibitClusters;

	private final TextView nameText;
	private final ImageView typeIcon;
	/**
	 * Package-visible so ExploreImageListener can set its bitmap and visibility when a load
	 * finishes.
	 */
	final ImageView image;
	/**
	 * Keyed by low explore URL; entries are added by ExploreImageListener and nothing in the shown
	 * code removes them.
	 */
	HashMap<String, Bitmap> imageCache;

	private final View infoView;
	private Context context;


	public ExploreInfoWindowAdapter(Context context,
									final StoryClusterRenderer storyClusters,
									final PlaceClusterRenderer organizationClusters,
									final ExhibitClusterRenderer exhibitClusters) {
		this.context = context;
		// Inflated once with no parent; the same view is rebound and returned for every marker.
		infoView = LayoutInflater.from(context ).inflate(R.layout.fragment_explore_map_infowindow, null);
		nameText = (TextView) infoView.findViewById(R.id.nameText);
		this.storyClusters = storyClusters;
		this.organizationClusters = organizationClusters;
		this.exhibitClusters = exhibitClusters;

		imageCache = new HashMap<>();
		image = (ImageView) infoView.findViewById(R.id.entityImage);
		typeIcon = (ImageView) infoView.findViewById(R.id.typeIcon);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null lets GoogleMap fall back to getInfoContents, which also returns null, so
		// markers unknown to all three renderers get the default window.
		View view = null;
		if (organizationClusters.getClusterItem(marker) != null
				|| storyClusters.getClusterItem(marker) != null
				|| exhibitClusters.getClusterItem(marker) != null) {
			bindMarker(marker, infoView);
			view = infoView;
		}
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * getInfoWindow has already checked that one of the three renderers knows the marker, so the
	 * exhibit lookup at the end of the chain is non-null.
	 */
	private void bindMarker(Marker marker, View infoView){
		ClusterItemBase item = (ClusterItemBase) storyClusters.getClusterItem(marker);
		Entity entity = null;
		if (item == null) {
			item = (ClusterItemBase) organizationClusters.getClusterItem(marker);
			if (item == null){
				item = (ClusterItemBase) exhibitClusters.getClusterItem(marker);
				entity = item.getEntity();
			}
			else
				entity = item.getEntity();
		} else
			entity = item.getEntity();
		nameText.setText(entity.getName());
		typeIcon.setImageBitmap(item.getBitmap());

		if(imageCache.containsKey(entity.getLowExplore())){
			image.setImageBitmap(imageCache.get(entity.getLowExplore()));
			// Visibility is set explicitly because an earlier marker may have left the shared
			// image view hidden.
			image.setVisibility(View.VISIBLE);
		}else if(entity.getLowExplore()!=null){
			// The listener fills the shared view and cache when the image arrives, and reopens the
			// window if the item is still selected.
			ImageLoaderManager.getInstance().loadImage(
					entity.getLowExplore(), new ExploreImageListener(
							this,
							entity,
							item,
							marker));
		}else{
			// No URL at all: the image is hidden, leaving only the name and type icon.
			image.setVisibility(View.INVISIBLE);
		}
	}
}
