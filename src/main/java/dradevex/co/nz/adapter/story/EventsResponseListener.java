/*
 * Parses a successful event response with Gson and copies the returned entities into
 * EventAdapter's items. It then hands the embedded parent entity to the adapter's listener. Any
 * exception during parsing or copying is caught, and the listener then receives null instead.
 */
package dradevex.co.nz.adapter.story;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entities;

class EventsResponseListener implements Response.Listener<String>
{
    final EventAdapter adapter;

    EventsResponseListener(EventAdapter adapter)
    {
        this.adapter = adapter;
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
            Log.d(EventAdapter.TAG, "onResponse");
            Gson gson = new Gson();

            // Cleared before parsing, so even a failed parse ends the loading state.
            adapter.loading = false;
            // Gson gives null for an empty response. The following calls then throw into the
            // catch, where the error is logged and the listener is given null.
            Entities entities = gson.fromJson(response, Entities.class);
            // An empty result leaves the current items in place rather than clearing them.
            if (!entities.getEntitiesList().isEmpty())
            {
                adapter.items.clear();
                adapter.items.addAll(entities.getEntitiesList());
            }

            if (adapter.listener != null)
            {
                adapter.listener.onEntityLoaded(entities.getEmbed().getEntity());
            }
        }
        catch (Exception e)
        {
            if (adapter.listener != null)
            {
                adapter.listener.onEntityLoaded(null);
            }
            Log.d(EventAdapter.TAG, "onResponse failed", e);
        }
    }

}
