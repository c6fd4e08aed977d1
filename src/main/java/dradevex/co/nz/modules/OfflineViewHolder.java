/*
 * Holds the views for the offline or error module: the header fields come from ModuleHeaderHolder,
 * and the description text view is found in the no-connection-or-error layout.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;

class OfflineViewHolder extends ModuleHeaderHolder {
    final OfflineModuleRenderer owner;

    private TextView descriptionText;

    public OfflineViewHolder(OfflineModuleRenderer _owner, final Context context, final View view, final Module module) {
        super(view, module);
        this.owner = _owner;

        descriptionText = (TextView) view.findViewById(R.id.module_no_connection_or_error_description);
    }
}
