/*
 * Builds organization rows for the explore list, reusing a recycled row when its tag holds the
 * matching holder type and inflating a new layout otherwise. createEntityView fills a single-entry
 * row. createEntityViewWithExtra fills one half of a two-entry row, chosen by side, so a caller
 * fills a double row with two calls on the same view. Background and icon images both load through
 * the shared image loader singleton. The distance is added to the sub header only while the
 * network is available, and position 0 alone gets top padding.
 */
package dradevex.co.nz.adapters.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.auth.EntityViewFactory;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

/**
 * Explore adapter
 *
 */
public class OrganizationExploreAdapter implements EntityViewFactory {

    @Override
    public View createEntityView(Context context, View row, Entity entity, int position) {
        SingleViewHolder holder;
        // Single and double rows can be recycled into each other, so a row whose tag is a
        // DoubleViewHolder is replaced. For example, a recycled double row passed here gets a
        // fresh single layout.
        if (row == null || (row.getTag() != null && !(row.getTag() instanceof SingleViewHolder))) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the row is not attached here. The list attaches the
            // returned view.
            row = inflater.inflate(R.layout.listview_exploremap_single, null);
            holder = new SingleViewHolder(row);
            // The reuse check on the next call reads this tag.
            row.setTag(holder);
        } else{
            holder = (SingleViewHolder) (row.getTag());
        }
        // Argument order here is entity, holder, context, position, which differs from the other
        // row adapters.
        bindSingle(entity,holder,context, position);
        return row;
    }

    @Override
    public View createEntityViewWithExtra(Context context, View row, Entity entity, int side, int position) {
        DoubleViewHolder holder;
        // Same reuse rule as the single row: a view tagged with a SingleViewHolder is re-inflated
        // as a double layout.
        if (row == null || (row.getTag() != null && !(row.getTag() instanceof DoubleViewHolder))) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.listview_exploremap_double, null);
            holder = new DoubleViewHolder(row);
            row.setTag(holder);
        } else{
            holder = (DoubleViewHolder)row.getTag();
        }
        // Only the half named by side is written, so the other half keeps whatever this row held
        // before.
        bindDouble(entity, holder, side, context, position);
        return row;
    }

    /**
     * Every content field and the padding are rewritten on each bind, so a recycled row carries
     * nothing over from its last entity.
     */
    private void bindSingle(Entity entity, SingleViewHolder holder, Context context, int position) {
        holder.background.setImageUrl(entity.getLowExplore(), ImageLoaderManager.getInstance().getImageLoader());
        holder.header.setText(entity.getName());

        // set the sub header + distance
        if (AppUtils.isNetworkAvailable(context)){
            // Stories and distance are joined by a comma and a space, so stories "3 stories" and
            // distance "2 km" show as "3 stories, 2 km".
            holder.subHeader.setText(entity.getStoriesLocale() + ", " + entity.getDistanceLocale());
        } else {
            holder.subHeader.setText(entity.getStoriesLocale());
        }

        // The icon comes from the entity's mini image URL through the image loader, not from a
        // local drawable.
        holder.icon.setImageUrl(entity.getMini(), ImageLoaderManager.getInstance().getImageLoader());

        // top padding only on the first row
        int horizontalPadding = (int) context.getResources().getDimension(R.dimen.entity_container_padding);


        // Padding is set in both branches, so a row that had top padding at position 0 loses it
        // when it is reused further down.
        if (position == 0){
            holder.allContainer.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, 0);
        } else {
            holder.allContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
    }

    /**
     * Reads the same entity fields as bindSingle but writes them into the views of the half chosen
     * by side.
     */
    private void bindDouble(Entity entity, DoubleViewHolder holder, int side, Context context, int position) {
        // show the container
        holder.showContainer(side);

        // Side 0 fills half one and any other value fills half two. The unnamed half keeps its
        // recycled state.
        if (side == 0){
            holder.backgroundOne.setImageUrl(entity.getLowExplore(), ImageLoaderManager.getInstance().getImageLoader());
            holder.headerOne.setText(entity.getName());

            // set the sub header + distance
            if (AppUtils.isNetworkAvailable(context)){
                holder.subHeaderOne.setText(entity.getStoriesLocale() + ", " + entity.getDistanceLocale());
            } else {
                holder.subHeaderOne.setText(entity.getStoriesLocale());
            }

            // The icon of half one also loads from the entity's mini image URL.
            holder.iconOne.setImageUrl(entity.getMini(), ImageLoaderManager.getInstance().getImageLoader());
        } else {
            holder.backgroundTwo.setImageUrl(entity.getLowExplore(), ImageLoaderManager.getInstance().getImageLoader());
            holder.headerTwo.setText(entity.getName());

            // set the sub header + distance
            if (AppUtils.isNetworkAvailable(context)){
                holder.subHeaderTwo.setText(entity.getStoriesLocale() + ", " + entity.getDistanceLocale());
            } else {
                holder.subHeaderTwo.setText(entity.getStoriesLocale());
            }

            // The icon of half two loads the same way as half one's.
            holder.iconTwo.setImageUrl(entity.getMini(), ImageLoaderManager.getInstance().getImageLoader());
            int horizontalPadding = (int) context.getResources().getDimension(R.dimen.entity_container_padding);

        }

        // top padding only on the first row
        int horizontalPadding = (int) context.getResources().getDimension(R.dimen.entity_container_padding);


        // position, not side, decides the top padding, because side selects the half.
        if (position == 0){
            // Each call for either half of a double row sets the same padding, so the second call
            // repeats the first.
            holder.allContainer.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, 0);
        } else {
            holder.allContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
    }

}
