/*
 * On a tap of the directions row, marks the location renderer busy and opens a maps web address
 * for a route. The route starts at the device's current position, read from the LocationManager
 * singleton, and ends at the module's coordinates, labelled with the parent's name.
 */
package dradevex.co.nz.modules;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dradevex.co.nz.manager.LocationManager;
import dradevex.co.nz.models.module.Module;

class LocationDirectionsClickListener implements View.OnClickListener {
    final LocationViewHolder holder;
    final LocationModuleRenderer owner;
    final Module module;

    LocationDirectionsClickListener(final LocationViewHolder _holder, final LocationModuleRenderer _owner, final Module _module) {
        holder = _holder;
        owner = _owner;
        module = _module;
    }

    @Override
    public void onClick(View v) {
        holder.owner.setBusy(holder.context);
        // For example, a device at 1,2 and a module at 3,4 named Hall give saddr=1,2 and daddr=3,4
        // (Hall). The device position is read at tap time, not when the view was built.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr="
                        + LocationManager.getInstance().getLatitude() + ","
                        + LocationManager.getInstance().getLongitude()
                        + "&daddr="
                        + module.getLatitude() + ","
                        + module.getLongitude()
                        + " (" + module.getParent().getName() + ")"
                )
        );
        holder.context.startActivity(intent);
    }
}
