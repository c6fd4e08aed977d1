/*
 * Handles a failed module request by logging the Volley error message and dismissing the loading
 * dialog created in loadEntities. It then calls the adapter's showConnectionError.
 */
package dradevex.co.nz.adapter.story;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ModuleErrorListener implements Response.ErrorListener
{
    final ModuleAdapter adapter;
    final ProgressDialog dialog;

    ModuleErrorListener(ModuleAdapter adapter, ProgressDialog dialog)
    {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Log.d(ModuleAdapter.TAG, "onErrorResponse: " + error.getMessage());
        dialog.dismiss();
        adapter.showConnectionError();
    }
}
