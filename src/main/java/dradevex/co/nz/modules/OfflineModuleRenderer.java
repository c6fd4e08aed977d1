/*
 * Builds the view shown when a module cannot be loaded. It reuses a recycled view whose
 * OfflineViewHolder matches the module name, and otherwise inflates the no-connection-or-error
 * layout. It then sets the title to the error string and hides the header.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.utils.StringResourceLookup;

public class OfflineModuleRenderer implements ModuleViewFactory {

    private static final String TAG = OfflineModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(final Context context, final View convertView, final Module module, final ViewGroup parent) {
        View view = convertView;
        OfflineViewHolder holder;

        if (view != null && view.getTag() instanceof OfflineViewHolder && ((OfflineViewHolder) view.getTag()).moduleName.equals(module.getName())) {
            holder = (OfflineViewHolder) view.getTag();
        } else {
            Log.d(TAG, "inflate offline");
            view = LayoutInflater.from(context).inflate(R.layout.module_no_connection_or_error, parent, false);
            holder = new OfflineViewHolder(this, context, view, module);

            view.setTag(holder);
        }
        // The text of the error string resource is passed through StringResourceLookup, and its
        // result becomes the title text.
        holder.moduleNameView.setText(StringResourceLookup.getString(context.getResources().getString(R.string.error)));
        holder.headerContainer.setVisibility(View.GONE);
        return view;
    }
}
