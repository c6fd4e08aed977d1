/*
 * Looks up the location module's views once per holder and binds a click listener to each of four
 * targets: the map image, the address row, the directions row and the phone row. Each listener
 * receives this holder, whose context and owner it uses to mark the renderer busy and start an
 * activity. It also receives the module it was built for, which fixes the coordinates, name and
 * phone it will use.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.views.NetworkImageView;

class LocationViewHolder extends ModuleHeaderHolder {

    final LocationModuleRenderer owner;
    NetworkImageView mapView;
    TextView addressText;
    TextView directionText;
    TextView phoneText;
    View phoneContainer;
    /**
     * The context the holder was built with; the listeners start their activities from it.
     */
    Context context;
    private View addressContainer;
    private View directionContainer;

    public LocationViewHolder(LocationModuleRenderer _owner, Context context, final View view, final Module module) {
        super(view, module);
        this.owner = _owner;
        this.context = context;

        mapView = (NetworkImageView) view.findViewById(R.id.location_map);
        addressText = (TextView) view.findViewById(R.id.location_address);
        addressContainer = view.findViewById(R.id.location_address_container);
        directionText = (TextView) view.findViewById(R.id.location_direction);
        directionContainer = view.findViewById(R.id.location_direction_container);
        phoneText = (TextView) view.findViewById(R.id.location_phone);
        phoneContainer = view.findViewById(R.id.location_phone_container);

        mapView.setOnClickListener(new LocationMapClickListener(this, owner, module));
        addressContainer.setOnClickListener(new LocationAddressClickListener(this, owner, module));
        directionContainer.setOnClickListener(new LocationDirectionsClickListener(this, owner, module));
        phoneContainer.setOnClickListener(new LocationPhoneClickListener(this, owner, module));
    }
}
