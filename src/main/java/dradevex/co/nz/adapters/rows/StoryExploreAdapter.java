/*
 * Builds story rows for the explore list, reusing a recycled row when its tag holds the matching
 * holder type and inflating a new layout otherwise. createEntityView fills a single-entry row.
 * createEntityViewWithExtra fills one half of a two-entry row, chosen by side, so a caller fills a
 * double row with two calls on the same view. The sub header holds only the distance, and only
 * while the network is available. The icon is a fixed local drawable rather than a loaded image.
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
public class StoryExploreAdapter implements EntityViewFactory {

    @Override
    public View createEntityView(Context context, View row, Entity entity, int position) {
        SingleViewHolder holder;
        // A recycled row whose tag is a DoubleViewHolder is replaced by a new single layout. A
        // null row is inflated as well.
        if (row == null || (row.getTag() != null && !(row.getTag() instanceof SingleViewHolder))) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent. The list attaches the returned view.
            row = inflater.inflate(R.layout.listview_exploremap_single, null);
            holder = new SingleViewHolder(row);
            // The reuse check on later calls reads this tag.
            row.setTag(holder);
        } else{
            holder = (SingleViewHolder) row.getTag();
        }
        bindSingle(context,entity,holder, position);
        return row;
    }

    @Override
    public View createEntityViewWithExtra(Context context, View row, Entity entity, int side, int position) {
        DoubleViewHolder holder;
        // A recycled single row gets a new double layout, since its tag is not a DoubleViewHolder.
        if (row == null || (row.getTag() != null && !(row.getTag() instanceof DoubleViewHolder))) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.listview_exploremap_double, null);
            holder = new DoubleViewHolder(row);
            row.setTag(holder);
        } else{
            holder = (DoubleViewHolder)row.getTag();
        }
        // Only the half named by side changes. The other half keeps its earlier content and
        // visibility.
        bindDouble(context, entity, holder, side, position);
        return row;
    }

    /**
     * Rewrites every content field and the padding, so nothing is left over from the row's
     * previous entity.
     */
    private void bindSingle(Context context, Entity entity, SingleViewHolder holder, int position) {
        holder.background.setImageUrl(entity.getLowExplore(), ImageLoaderManager.getInstance().getImageLoader());
        holder.header.setText(entity.getName());

        // set the distance
        if (AppUtils.isNetworkAvailable(context)){
            // Unlike the other entity rows, story rows show no stories count, only the distance.
            holder.subHeader.setText(entity.getDistanceLocale());
        } else {
            // Setting the text even when offline stops a recycled row from still showing a
            // distance from an earlier bind.
            holder.subHeader.setText("");
        }

        // Every story row uses the same local icon drawable.
        holder.icon.setLocalDrawable(context.getResources().getDrawable(R.drawable.ic_explore_story_resize_2));

        // top padding only on the first row
        int horizontalPadding = (int) context.getResources().getDimension(R.dimen.entity_container_padding);


        // Both branches set the padding, so a recycled first row loses its top padding when it is
        // shown lower in the list.
        if (position == 0){
            holder.allContainer.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, 0);
        } else {
            holder.allContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
    }

    /**
     * Binds the entity into one half of a double row.
     */
    private void bindDouble(Context context, Entity entity, DoubleViewHolder holder, int side, int position) {
        // show the container
        holder.showContainer(side);

        // Side 0 fills half one and any other value fills half two. The other half is left
        // untouched.
        if (side ==0){
            // Background image for half one, loaded through the shared image loader.
            holder.backgroundOne.setImageUrl(entity.getLowExplore(), ImageLoaderManager.getInstance().getImageLoader());
            holder.headerOne.setText(entity.getName());

            // set the distance
            if (AppUtils.isNetworkAvailable(context)){
                holder.subHeaderOne.setText(entity.getDistanceLocale());
            } else {
                // Offline, half one's sub header is reset so it shows no old distance.
                holder.subHeaderOne.setText("");
            }

            // Half one uses the same fixed story icon as a single row.
            holder.iconOne.setLocalDrawable(context.getResources().getDrawable(R.drawable.ic_explore_story_resize_2));

        } else {
            // Any side other than 0 binds into half two.
            holder.backgroundTwo.setImageUrl(entity.getLowExplore(), ImageLoaderManager.getInstance().getImageLoader());
            holder.headerTwo.setText(entity.getName());

            // set the distance
            if (AppUtils.isNetworkAvailable(context)){
                holder.subHeaderTwo.setText(entity.getDistanceLocale());
            } else {
                holder.subHeaderTwo.setText("");
            }

            // Half two gets the same fixed story icon.
            holder.iconTwo.setLocalDrawable(context.getResources().getDrawable(R.drawable.ic_explore_story_resize_2));
        }

        // top padding only on the first row
        int horizontalPadding = (int) context.getResources().getDimension(R.dimen.entity_container_padding);

        // position decides the top padding, since side here names the half. A position of 0 means
        // padding above.
        if (position ==0){
            // Each call for either half sets this padding again, so both calls for one row agree
            // on it.
            holder.allContainer.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, 0);
        } else {
            holder.allContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }


    }

}
