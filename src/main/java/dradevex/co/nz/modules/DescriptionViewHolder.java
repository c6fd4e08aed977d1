/*
 * Keeps the description text view of one inflated description module, alongside the header state
 * that the ModuleHeaderHolder base builds from the view and module.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;

class DescriptionViewHolder extends ModuleHeaderHolder {

	final DescriptionModuleRenderer renderer;
    private Context context;
    TextView descriptionText;
	public DescriptionViewHolder(DescriptionModuleRenderer renderer, Context context, View view, dradevex.co.nz.models.module.Module module) {
		super(view, module);
		this.renderer = renderer;
        this.context = context;
		// The view is looked up once, at construction, so each bind only has to set the text.
		descriptionText = (TextView) view.findViewById(R.id.module_description_text);
	}
}
