/*
 * Renders a description module by showing its parent's description text. A recycled view is reused
 * only when its tag is a DescriptionViewHolder for a module with the same name; otherwise a new
 * layout is inflated and tagged.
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

public class DescriptionModuleRenderer implements ModuleViewFactory {
    private static final String TAG = DescriptionModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(Context context, View view, Module module, ViewGroup parent) {
        DescriptionViewHolder moduleHolder;
        if (view == null || !(view.getTag() instanceof DescriptionViewHolder) || !((DescriptionViewHolder) view.getTag()).moduleName.equals(module.getName())) {
            Log.d(TAG, "inflate new Description");
            view = LayoutInflater.from(context).inflate(R.layout.module_description, parent, false);
            // Removes any click listener from the new root view, so taps on it run no action.
            view.setOnClickListener(null);
            moduleHolder = new DescriptionViewHolder(this, context, view, module);
            view.setTag(moduleHolder);
        } else {
            moduleHolder = (DescriptionViewHolder) view.getTag();
        }
        // The text comes from the module's parent, not from the module itself. It is set on every
        // bind, so a reused view shows the current text.
        moduleHolder.descriptionText.setText(module.getParent().getDescription());
        return view;
    }
}
