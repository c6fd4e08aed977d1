/*
 * Lists the events of an entity, fetched from the entity's event link as soon as the adapter is
 * built. loadEntities queues an ApiRequest: EventsResponseListener fills the inherited items list,
 * and EventsErrorListener reports failure. In getView, the inherited loading and complete flags
 * decide how a lone item is drawn. It is drawn as an offline module while loading, and by the
 * no-likes renderer once complete. Otherwise every item is drawn as an event row.
 */
package dradevex.co.nz.adapter.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.modules.NoLikesModuleRenderer;
import dradevex.co.nz.modules.OfflineModuleRenderer;
import dradevex.co.nz.network.ApiRequest;

/**
 * Adapter for ListView which lists the events of an entity.
 */
public class EventAdapter extends EntityListAdapter
{
    final static String TAG = EventAdapter.class.getSimpleName();

    public EventAdapter(final Context context, final Entity entity, final ArrayList<Entity> items, final EntityLoadListener listener)
    {
        // The entity's event link becomes the URL that loadEntities requests, and the request is
        // queued during construction.
        super(context, entity.getLinks().getEvent(), items, listener);
        loadEntities(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View result;

        // A single item while loading is cast to Module and drawn as the offline view. A single
        // item once complete is drawn by the no-likes renderer. In every other case each item is
        // cast to Entity.
        if (loading && (items.size() == 1))
        {
            OfflineModuleRenderer offlineRenderer = new OfflineModuleRenderer();
            Module module = (Module) items.get(0);
            result = offlineRenderer.createModuleView(context, convertView, module, parent);
        }
        else if (complete && (items.size() == 1))
        {
            NoLikesModuleRenderer renderer = new NoLikesModuleRenderer();
            Module module = (Module) items.get(0);
            result = renderer.createModuleView(context, convertView, module, parent);
        }
        else
        {
            //ViewHolder - Minimize the amount of findViewById calls by creating a ViewHolder pattern.
            final Entity entity = (Entity) items.get(position);
            EventViewHolder viewHolder;

            // The instanceof test stops a convert view made by a module renderer from being reused
            // as an event row.
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof EventViewHolder)
            {
                viewHolder = (EventViewHolder) convertView.getTag();
            }
            else
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_organization_event, null);
                viewHolder = new EventViewHolder(this, convertView);
                convertView.setTag(viewHolder);
            }

            viewHolder.profile.setDefaultImageResId(R.drawable.ic_default_group);
            viewHolder.profile.setImageUrl(entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
            viewHolder.name.setText(entity.getName());
            viewHolder.description.setText(entity.getDescription());
            viewHolder.time.setText(entity.getNextDateLocale());
            result = convertView;
        }
        return result;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public void loadEntities(boolean showDialog)
    {
        try
        {
            // Exceptions from building or queueing the request are printed and swallowed, so items
            // keep their current contents.
            ApiRequest request = new ApiRequest(context, url, new EventsResponseListener(this), new EventsErrorListener(this));
            RequestManager.getInstance().addToRequestQueue(request, TAG, null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
