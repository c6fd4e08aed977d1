/*
 * Lists the exhibits of an entity, or of any URL given to the second constructor, fetched as soon
 * as the adapter is built. loadEntities queues an ApiRequest. ExhibitResponseListener answers it
 * by filling the inherited items list, filtered by group type according to tourOnly, and
 * ExhibitErrorListener answers on failure. getView draws a lone item as an offline module while
 * loading. Otherwise it draws exhibit rows, with a lock icon on premium exhibits not yet
 * purchased.
 */
package dradevex.co.nz.adapter.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.modules.OfflineModuleRenderer;
import dradevex.co.nz.network.ApiRequest;

/**
 * Adapter for ListView which lists the exhibits of an entity.
 */
public class ExhibitAdapter extends EntityListAdapter
{
    final static String TAG = ExhibitAdapter.class.getSimpleName();
    /**
     * When true, only entities of group type tour are kept from the response; when false, those
     * are dropped. The URL-based constructor leaves it false.
     */
    boolean tourOnly;

    public ExhibitAdapter(final Context context, final Entity entity, final ArrayList<Entity> items, final EntityLoadListener listener, boolean tourOnly)
    {
        super(context, entity.getLinks().getExhibit(), items, listener);
        // Assigned before loadEntities, so the response handler filters with the intended mode.
        this.tourOnly = tourOnly;
        loadEntities(true);
    }

    public ExhibitAdapter(final Context context, final String url, final ArrayList<Entity> items, final EntityLoadListener listener)
    {
        super(context, url, items, listener);
        loadEntities(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View result;

        // Only the loading state with exactly one item differs: that item is cast to Module and
        // drawn offline. Every other case ends in the same exhibit-row binding, which is written
        // out in both branches. A change to the row must therefore be made in both places.
        if (loading)
        {
            if (items.size() == 1)
            {
                OfflineModuleRenderer offlineRenderer = new OfflineModuleRenderer();
                Module module = (Module) items.get(0);
                result = offlineRenderer.createModuleView(context, convertView, module, parent);
            }
            else
            {
                //ViewHolder - Minimize the amount of findViewById calls by creating a ViewHolder pattern.
                final Entity entity = (Entity) items.get(position);
                ExhibitViewHolder viewHolder;

                // The instanceof test stops a convert view made by the offline renderer from being
                // reused as an exhibit row.
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ExhibitViewHolder)
                {
                    viewHolder = (ExhibitViewHolder) convertView.getTag();
                }
                else
                {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_organization_exhibit, null);
                    viewHolder = new ExhibitViewHolder(this, convertView);
                    convertView.setTag(viewHolder);
                }

                viewHolder.profile.setDefaultImageResId(R.drawable.ic_default_group);
                viewHolder.profile.setImageUrl(entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
                viewHolder.name.setText(entity.getName());
                viewHolder.description.setText(entity.getDescription());
                viewHolder.storyCount.setText(entity.getStoriesLocale());
                result = convertView;

                // The lock shows only for a premium exhibit whose self link LikeManager does not
                // report as purchased. Both other cases hide it, which also resets recycled rows.
                if (entity.getPremium())
                {
                    if( LikeManager.getInstance().isPurchased(entity.getSelf()))
                    {
                        viewHolder.lockedIcon.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewHolder.lockedIcon.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    viewHolder.lockedIcon.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            //ViewHolder - Minimize the amount of findViewById calls by creating a ViewHolder pattern.
            final Entity entity = (Entity) items.get(position);
            ExhibitViewHolder viewHolder;

            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ExhibitViewHolder)
            {
                viewHolder = (ExhibitViewHolder) convertView.getTag();
            }
            else
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_organization_exhibit, null);
                viewHolder = new ExhibitViewHolder(this, convertView);
                convertView.setTag(viewHolder);
            }

            viewHolder.profile.setDefaultImageResId(R.drawable.ic_default_group);
            viewHolder.profile.setImageUrl(entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
            viewHolder.name.setText(entity.getName());
            viewHolder.description.setText(entity.getDescription());
            viewHolder.storyCount.setText(entity.getStoriesLocale());
            result = convertView;

            // Same lock rule as in the loading branch. For example, premium and unpurchased shows
            // the lock, while premium and purchased, or not premium, hides it.
            if (entity.getPremium())
            {
                if (LikeManager.getInstance().isPurchased(entity.getSelf()))
                {
                    viewHolder.lockedIcon.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.lockedIcon.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                viewHolder.lockedIcon.setVisibility(View.GONE);
            }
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
            ApiRequest request = new ApiRequest(context, url, new ExhibitResponseListener(this), new ExhibitErrorListener(this));
            RequestManager.getInstance().addToRequestQueue(request, TAG, null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
