/*
 * Looks up the module header views by id in a given view and stores the module's name, keeping
 * moduleName non-null.
 */
package dradevex.co.nz.auth;

import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.models.module.Module;

/**
 * Class to hold the header of the module view
 */
public class ModuleHeaderHolder {

    public TextView moduleNameView;
    public TextView headerView;
    public View headerContainer;
    public View topSeparator;
    public String moduleName;

    public ModuleHeaderHolder(final View view, final Module module) {
        this.moduleNameView = (TextView) view.findViewById(R.id.module_name);
        this.headerView = (TextView) view.findViewById(R.id.module_header);
        this.headerContainer = view.findViewById(R.id.header_container);
        this.topSeparator = view.findViewById(R.id.top_separator);

        // A null module name becomes an empty string, so moduleName is never null after
        // construction and callers can set it as text directly.
        this.moduleName = module.getName();
        if (moduleName == null) moduleName = "";
    }
}
