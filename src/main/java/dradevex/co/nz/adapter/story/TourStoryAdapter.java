/*
 * Shows a tour's stories as one row per story, each with a numbered badge in the tour colour, the
 * name, the distance and an image. It reuses StoryProfileAdapter's loading and error module
 * handling, but overrides getView, getCount and onItemClick, so rows come straight from items and
 * taps do nothing.
 */
package dradevex.co.nz.adapter.story;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.modules.OfflineModuleRenderer;

public class TourStoryAdapter extends StoryProfileAdapter implements AdapterView.OnItemClickListener {
    private static final String logTag = TourStoryAdapter.class.getSimpleName();

    private final Entity tourEntity;

    public TourStoryAdapter(final Context context, final Entity tourEntity, final ArrayList<Entity> storyList, EntityLoadListener listener) {
        super(context, tourEntity, storyList, listener);
        this.tourEntity = tourEntity;
        // The super constructor has already called loadEntities, so building this adapter queues
        // two requests, and each successful response replaces items.
        loadEntities(true);
    }

    @Override
    public View getView(int position, View localView, ViewGroup parent) {
        TourStoryHolder holder;
        // Same error module check as the parent class: loading true with a single item.
        if (loading && items.size() == 1) {
            OfflineModuleRenderer renderer = new OfflineModuleRenderer();
            localView = renderer.createModuleView(context, localView, (Module) items.get(0), parent);
        } else {
            Entity entity = (Entity) items.get(position);
            if (localView != null && localView.getTag() != null && localView.getTag() instanceof TourStoryHolder) {
                holder = (TourStoryHolder) localView.getTag();
            } else {
                // Inflated with no parent, so layout parameters from the row's root element are
                // not applied.
                localView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_tours_story, null);
                holder = new TourStoryHolder(this, localView);
                localView.setTag(holder);
            }
            holder.indexText.setText(entity.getAttributes().getLocale().getTour().getIndex());
            holder.nameText.setText(entity.getName());
            holder.distanceText.setText(entity.getDistanceLocale());
            holder.image.setImageUrl(entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
            // The background is mutated before recolouring so that rows sharing the drawable keep
            // their own colour; Color.parseColor throws IllegalArgumentException on an unparseable
            // string.
            String tourColor = entity.getAttributes().getLocale().getTour().getColor();
            ((GradientDrawable) holder.indexContainer.getBackground().mutate())
                    .setColor(Color.parseColor(tourColor));
            // With three items, only position 2 hides its divider; every other row shows one in
            // the tour colour.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);

            } else {
                holder.divider.setBackgroundColor(Color.parseColor(tourColor));
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return localView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public int getCount() {
        // One row per item, unlike the parent's single grid row.
        return items.size();
    }

}
