/*
 * Turns one organization entity and its downloaded image into a PlaceClusterItem with a normal and
 * a selected marker icon, then adds it to the owner's cluster manager and reclusters. Both icons
 * come from the owner's shared icon generator: the image is put into organizationIcon, the
 * background is set, and makeIcon renders it. On error the same steps run without an image, so the
 * entity still gets a marker.
 */
package dradevex.co.nz.explore;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import nz.co.cera.R;

import dradevex.co.nz.cluster.PlaceClusterItem;
import dradevex.co.nz.models.entity.Entity;

class MarkerImageListener implements ImageLoader.ImageListener {
    final ExploreMapFragment owner;
    final Entity entity;

    MarkerImageListener(final ExploreMapFragment owner, final Entity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

        // Volley first calls with isImmediate true, and with a null bitmap when the image is not
        // cached. That empty call is skipped, so a load adds one item. A later non-immediate call
        // is accepted even if its bitmap is null.
        if (isImmediate && response.getBitmap() != null || !isImmediate) {

            owner.organizationIcon.setImageBitmap(response.getBitmap());
            // The type is matched exactly and is case-sensitive. Any other value gets the default
            // organization background.
            if (entity.getOrganizationType().equals("Visitor Center")) {
                owner.organizationIconGenerator.setBackground(owner.getActivity().getResources().getDrawable(R.drawable.explore_map_marker_visitor_center));
            } else
                owner.organizationIconGenerator.setBackground(owner.getActivity().getResources().getDrawable(R.drawable.explore_map_marker_organization_cera));
            BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromBitmap(owner.organizationIconGenerator.makeIcon());

            // The generator is shared, so the normal icon must be rendered before the background
            // is switched to the selected one. The next entity sets its own background again.
            owner.organizationIconGenerator.setBackground(owner.getActivity().getResources().getDrawable(R.drawable.explore_map_marker_organization_selected_cera_2));
            BitmapDescriptor selectedDescriptor = BitmapDescriptorFactory.fromBitmap(owner.organizationIconGenerator.makeIcon());

            PlaceClusterItem clusterItem = new PlaceClusterItem(entity, response.getBitmap(), selectedDescriptor, iconDescriptor);
            owner.organizationClusterManager.addItem(clusterItem);
            owner.organizationClusterManager.cluster();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.organizationIcon.setImageBitmap(null);
        if (entity.getOrganizationType().equals("Visitor Center")) {
            owner.organizationIconGenerator.setBackground(owner.getActivity().getResources().getDrawable(R.drawable.explore_map_marker_visitor_center));
        } else
            owner.organizationIconGenerator.setBackground(owner.getActivity().getResources().getDrawable(R.drawable.explore_map_marker_organization_cera));

        BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromBitmap(owner.organizationIconGenerator.makeIcon());

        owner.organizationIconGenerator.setBackground(owner.getActivity().getResources().getDrawable(R.drawable.explore_map_marker_organization_selected_cera_2));
        BitmapDescriptor selectedDescriptor = BitmapDescriptorFactory.fromBitmap(owner.organizationIconGenerator.makeIcon());

        // Built from the same icons as a successful response, but the item holds a null bitmap.
        PlaceClusterItem clusterItem = new PlaceClusterItem(entity, null, selectedDescriptor, iconDescriptor);
        owner.organizationClusterManager.addItem(clusterItem);
        owner.organizationClusterManager.cluster();
    }
}
