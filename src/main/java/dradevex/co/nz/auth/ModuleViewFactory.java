package dradevex.co.nz.auth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import dradevex.co.nz.models.module.Module;

/**
 * Factory to create a view for a module.
 */
public interface ModuleViewFactory {

    /**
     * Builds a module's view, reusing the passed view where possible, inside parent.
     */
    View createModuleView(Context context, View view, Module module, ViewGroup parent);
}
