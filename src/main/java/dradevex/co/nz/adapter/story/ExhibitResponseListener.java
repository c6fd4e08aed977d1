/*
 * Parses a successful exhibit response with Gson and replaces ExhibitAdapter's items with the
 * returned entities, filtered by group type. It then hands the embedded parent entity to the
 * adapter's listener. Any exception is caught, and the listener then receives null.
 */
package dradevex.co.nz.adapter.story;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;

class ExhibitResponseListener implements Response.Listener<String>
{
    final ExhibitAdapter adapter;

    ExhibitResponseListener(ExhibitAdapter adapter)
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
            Log.d(ExhibitAdapter.TAG, "onResponse");
            Gson gson = new Gson();

            // Set before parsing, so the loading state ends even when parsing fails.
            adapter.loading = false;
            Entities entities = gson.fromJson(response, Entities.class);
            // An empty response list leaves items untouched. A non-empty one clears them first, so
            // a filter that matches nothing leaves the list empty.
            if (!entities.getEntitiesList().isEmpty())
            {
                adapter.items.clear();

                // Example: given one entity of group type tour and one of any other group type,
                // tourOnly true keeps only the tour entity, and false keeps only the other one.
                if (adapter.tourOnly)
                {
                    for (Entity entity : entities.getEntitiesList())
                    {
                        if (entity.getGroupType().equals("tour"))
                        {
                            adapter.items.add(entity);
                        }
                    }
                }
                else
                {
                    for (Entity entity : entities.getEntitiesList())
                    {
                        if (!entity.getGroupType().equals("tour"))
                        {
                            adapter.items.add(entity);
                        }
                    }
                }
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
            Log.d(ExhibitAdapter.TAG, "onResponse failed", e);
        }
    }
}
