/*
 * On a tap of the phone row, marks the location renderer busy and opens the dialer with the parent
 * entity's number prefilled through a tel: URI, for example tel:123.
 */
package dradevex.co.nz.modules;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dradevex.co.nz.models.module.Module;

class LocationPhoneClickListener implements View.OnClickListener {
    final LocationViewHolder holder;
    final LocationModuleRenderer owner;
    final Module module;

    LocationPhoneClickListener(final LocationViewHolder _holder, final LocationModuleRenderer _owner, final Module _module) {
        holder = _holder;
        owner = _owner;
        module = _module;
    }

    @Override
    public void onClick(View v) {
        holder.owner.setBusy(holder.context);
        // ACTION_DIAL only fills in the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + module.getParent().getPhone()));
        holder.context.startActivity(intent);
    }
}
