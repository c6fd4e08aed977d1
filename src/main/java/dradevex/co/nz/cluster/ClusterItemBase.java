/*
 * Base map item that wraps an Entity together with its position, two marker icons, a selection
 * flag and a bitmap. The position is copied from the entity's latitude and longitude once, in the
 * constructor. The renderers read isSelected to choose between getSelectedIcon and getDefaultIcon
 * when they configure a marker.
 */
package dradevex.co.nz.cluster;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import dradevex.co.nz.models.entity.Entity;

// Defines the basic marker element required for the map
// Extended by others to give unique meaning, appearance
public abstract class ClusterItemBase implements ClusterItem {
	protected final LatLng position;
	private Bitmap bitmap;
	protected final Entity entity;
	/**
	 * Starts false. setSelected only changes this flag and redraws nothing itself.
	 */
	protected boolean selected;
	protected BitmapDescriptor selectedIcon;
	protected final BitmapDescriptor defaultIcon;

	public ClusterItemBase(Entity entity, Bitmap bitmap, BitmapDescriptor selectedIcon, BitmapDescriptor defaultIcon) {
		// LatLng holds copies of the coordinates, so later changes to the entity do not move this
		// item.
		this.position = new LatLng(entity.getLatitude(), entity.getLongitude());
		this.entity = entity;
		this.selected = false;
		this.selectedIcon = selectedIcon;
		this.defaultIcon = defaultIcon;
		this.bitmap = bitmap;
	}

	@Override
	public LatLng getPosition() {
		return position;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() { return selected; }

	public BitmapDescriptor getSelectedIcon() {
		return selectedIcon;
	}

	public BitmapDescriptor getDefaultIcon() {
		return defaultIcon;
	}

	public Bitmap getBitmap() { return bitmap; }
}
