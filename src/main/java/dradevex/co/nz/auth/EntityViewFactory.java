package dradevex.co.nz.auth;

import android.content.Context;
import android.view.View;

import dradevex.co.nz.models.entity.Entity;

/**
 * Factory to create views for entities.
 */
public interface EntityViewFactory {

    /**
     * Create a new view for an entity
     *
     * @param context Context
     * @param view view to recycle
     * @param entity an entity in the dataset
     * @param position position inside of the adapter
     * @return view for position
     */
    View createEntityView(Context context, View view, Entity entity, int position);

    /**
     * Create a new view for an entity with an extra side value
     *
     * @param context Context
     * @param view view to recycle
     * @param entity an entity in the dataset
     * @param side half of the row the entity goes in, 0 for the first
     * @param position position inside of the adapter
     * @return view for position
     */
    View createEntityViewWithExtra(Context context, View view, Entity entity, int side, int position);
}
