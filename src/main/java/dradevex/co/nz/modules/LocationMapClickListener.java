/*
 * On a tap of the static map image, marks the location renderer busy and opens the same geo URI
 * the address row uses: the module's coordinates labelled with the parent's name.
 */
package dradevex.co.nz.modules;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import dradevex.co.nz.models.module.Module;

class LocationMapClickListener implements View.OnClickListener {
    final LocationViewHolder holder;
    final LocationModuleRenderer owner;
    final Module module;

    LocationMapClickListener(final LocationViewHolder _holder, final LocationModuleRenderer _owner, final Module _module) {
        holder = _holder;
        owner = _owner;
        module = _module;
    }

    @Override
    public void onClick(View v) {
        holder.owner.setBusy(holder.context);
        // The coordinates appear twice, once after geo: and again as the query point, as in
        // geo:1.5,2.5?q=1.5,2.5 (Hall).
        String map = "geo:" + module.getLatitude() + "," + module.getLongitude() + "?q=" + module.getLatitude() + "," + module.getLongitude() + " (" + module.getParent().getName() + ")";
        Log.d(LocationModuleRenderer.TAG, map);
        final Intent locationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
        holder.context.startActivity(locationIntent);
    }
}
