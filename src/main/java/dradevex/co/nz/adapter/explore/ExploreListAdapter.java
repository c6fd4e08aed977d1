/*
 * Backs a list whose rows hold one or two entities, handing view creation to an EntityViewFactory
 * chosen by the entity's type string. Single rows use createEntityView. Paired rows call
 * createEntityViewWithExtra for slot 0 and then slot 1, passing the view returned by the first
 * call into the second so both entities fill the same row view.
 */
package dradevex.co.nz.adapter.explore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import dradevex.co.nz.adapters.rows.DoubleViewHolder;
import dradevex.co.nz.adapters.rows.OrganizationExploreAdapter;
import dradevex.co.nz.adapters.rows.PositionedEntities;
import dradevex.co.nz.adapters.rows.ExhibitExploreAdapter;
import dradevex.co.nz.adapters.rows.StoryExploreAdapter;
import dradevex.co.nz.auth.EntityViewFactory;
import dradevex.co.nz.models.entity.Entity;

public class ExploreListAdapter extends ArrayAdapter<PositionedEntities> {

    private ArrayList<PositionedEntities> items;
    /**
     * Keys are the strings returned by Entity.getType(); an entity with any other type leaves v as
     * the recycled convertView, which may be null.
     */
    private HashMap<String, EntityViewFactory> renderers;
    private final Context context;

    public ExploreListAdapter(Context context, ArrayList<PositionedEntities> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.items = items;
        this.context = context;

        renderers = new HashMap<String, EntityViewFactory>();
        renderers.put("organization", new OrganizationExploreAdapter());
        renderers.put("exhibit", new ExhibitExploreAdapter());
        renderers.put("story", new StoryExploreAdapter());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        PositionedEntities ItemPair = items.get(position);

        // A position of 1 marks a single-entity row; any other value is treated as a pair and
        // reads both array slots.
        if (ItemPair.getPosition() == 1) {
            Entity entity = ItemPair.getEntities()[0];
            String type = entity.getType();
            if (renderers.containsKey(type))
                v = renderers.get(type).createEntityView(context, v, entity,
                        position);
        } else {
            Entity leftEntity = ItemPair.getEntities()[0];
            Entity rightEntity = ItemPair.getEntities()[1];
            // A null left entity or an unknown type skips slot 0, so the right entity is bound
            // onto convertView.
            if (leftEntity != null
                    && renderers.containsKey(leftEntity.getType()))
                v = renderers.get(leftEntity.getType())
                        .createEntityViewWithExtra(context, v, leftEntity, 0,
                                position);

            if (rightEntity != null
                    && renderers.containsKey(rightEntity.getType()))
                v = renderers.get(rightEntity.getType())
                        .createEntityViewWithExtra(context, v, rightEntity, 1,
                                position);
            else if (rightEntity == null) {
                // A missing right entity hides the second container. This relies on v carrying a
                // DoubleViewHolder tag, either set by the slot 0 call or left on a recycled view.
                DoubleViewHolder holder = (DoubleViewHolder) v.getTag();
                holder.hideContainer(1);
            }
        }

        return v;
    }

}
