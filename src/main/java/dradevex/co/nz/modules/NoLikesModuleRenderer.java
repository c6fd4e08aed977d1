/*
 * Builds the placeholder view for a module with no likes. It reuses a recycled view whose
 * NoLikesViewHolder was built for a module of the same name, and otherwise inflates
 * module_no_likes. It then sets the description and the default profile image.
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

public class NoLikesModuleRenderer implements ModuleViewFactory {

    private static final String TAG = NoLikesModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(final Context context, final View convertView, final Module module, final ViewGroup parent) {
        View view = convertView;
        NoLikesViewHolder holder;

        // Reuse keys on the module name alone, so two modules with equal names can share one
        // holder.
        if (view != null && view.getTag() instanceof NoLikesViewHolder && ((NoLikesViewHolder) view.getTag()).moduleName.equals(module.getName())) {
            holder = (NoLikesViewHolder) view.getTag();
        } else {
            Log.d(TAG, "inflate nolikes");
            view = LayoutInflater.from(context).inflate(R.layout.module_no_likes, parent, false);

            holder = new NoLikesViewHolder(this, context, view, module);

            view.setTag(holder);
        }
        holder.descriptionText.setText(module.getDescription());
        holder.profileImage.setDefaultImageResId(R.drawable.ic_default_no_like);
        return view;
    }
}
