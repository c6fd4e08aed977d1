/*
 * Parses a module response with Gson and rebuilds ModuleAdapter's items, choosing the offline or
 * online module list by current network availability. It then tells the adapter's listener about
 * the embedded entity. In every case the loading dialog is dismissed at the end.
 */
package dradevex.co.nz.adapter.story;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.module.Modules;
import dradevex.co.nz.utils.AppUtils;

class ModuleResponseListener implements Response.Listener<String>
{
    final ModuleAdapter adapter;
    final ProgressDialog dialog;

    ModuleResponseListener(ModuleAdapter adapter, ProgressDialog dialog)
    {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response)
    {
        handleResponse(response);
    }

    public void handleResponse(String response)
    {
        try
        {
            Log.d(ModuleAdapter.TAG, "onResponse");
            Gson gson = new Gson();

            //Set loading state to false
            adapter.loading = false;

            //Parse modules
            Modules modules = gson.fromJson(response, Modules.class);
            // A null module list leaves items unchanged and skips the listener entirely, unlike
            // the failure path, which sends null.
            if (modules.getModulesList() != null)
            {
                adapter.items.clear();

                // With no network, the offline variant of the list is used, which also receives
                // the context; otherwise the online variant is built from the entity.
                if (!AppUtils.isNetworkAvailable(adapter.context))
                {
                    adapter.items.addAll(modules.getOfflineEpurModulesList(adapter.entity, adapter.context));
                }
                else
                {
                    adapter.items.addAll(modules.getEpurModulesList(adapter.entity));
                }

                //Manually add description at top of list.
                adapter.addDescriptionModule();

                if (adapter.listener != null)
                {
                    adapter.listener.onEntityLoaded(modules.getEmbed().getEntity());
                }
            }
        }
        catch (Exception e)
        {
            if (adapter.listener != null)
            {
                adapter.listener.onEntityLoaded(null);
            }
            Log.d(ModuleAdapter.TAG, "onResponse failed", e);
        }
        // Placed outside the try, so the dialog closes after both a success and a caught failure.
        dialog.dismiss();
    }
}
