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
public class ExhibitExploreAdapter implements EntityViewFactory {

    @Override
    public View createEntityView(Context context, View row, Entity entity, int position) {
        SingleViewHolder holder;
        // A fresh row is inflated when none is given or its tag is another holder type. Any other
        // non-null row is assumed to carry a SingleViewHolder.
        if (row == null || (row.getTag() != null && !(row.getTag() instanceof SingleViewHolder))) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null parent, the layout root's layout_ attributes are not applied.
            row = inflater.inflate(R.layout.listview_exploremap_single, null);
            holder = new SingleViewHolder(row);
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
        if (row == null || (row.getTag() != null && !(row.getTag() instanceof DoubleViewHolder))) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.listview_exploremap_double, null);
            holder = new DoubleViewHolder(row);
            row.setTag(holder);
        } else{
            holder = (DoubleViewHolder) row.getTag();
        }
        bindDouble(context, entity, holder, side, position);
        return row;
    }

    private void bindSingle(Context context, Entity entity, SingleViewHolder holder, int position) {
        holder.background.setImageUrl(entity.getLowExplore(), ImageLoaderManager.getInstance().getImageLoader());
        holder.header.setText(entity.getName());

        // set the sub header + distance
        if (AppUtils.isNetworkAvailable(context) == true){
            holder.subHeader.setText(entity.getStoriesLocale() + ", " + entity.getDistanceLocale());
        } else {
            holder.subHeader.setText(entity.getStoriesLocale());
        }
        holder.icon.setLocalDrawable(context.getResources().getDrawable(R.drawable.ic_explore_group_resize));


        // top padding only on the first row
        int horizontalPadding = (int) context.getResources().getDimension(R.dimen.entity_container_padding);

        // Only position 0 gets top padding, so the gap appears above the first row only. Bottom
        // padding is always 0.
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

        // Side 0 fills half one and any other value fills half two. The half not named keeps
        // whatever the recycled row had, so hiding it is up to the caller.
        if (side == 0){
            holder.backgroundOne.setImageUrl(entity.getLowExplore(), ImageLoaderManager.getInstance().getImageLoader());
            holder.headerOne.setText(entity.getName());

            // set the sub header + distance
            if (AppUtils.isNetworkAvailable(context) == true){
                holder.subHeaderOne.setText(entity.getStoriesLocale() + ", " + entity.getDistanceLocale());
            } else {
                holder.subHeaderOne.setText(entity.getStoriesLocale());
            }
           holder.iconOne.setLocalDrawable(context.getResources().getDrawable(R.drawable.ic_explore_group_resize));

        } else {
            holder.backgroundTwo.setImageUrl(entity.getLowExplore(), ImageLoaderManager.getInstance().getImageLoader());
            holder.headerTwo.setText(entity.getName());

            // set the sub header + distance
            if (AppUtils.isNetworkAvailable(context)) {
                holder.subHeaderTwo.setText(entity.getStoriesLocale() + ", " + entity.getDistanceLocale());
            } else {
                holder.subHeaderTwo.setText(entity.getStoriesLocale());
            }
            holder.iconTwo.setLocalDrawable(context.getResources().getDrawable(R.drawable.ic_explore_group_resize));
        }

        // top padding only on the first row
        int horizontalPadding = (int) context.getResources().getDimension(R.dimen.entity_container_padding);

        // Here side names the half, so position decides the top padding. A value of 0 gives the
        // first double row padding above.
        if (position == 0){
            holder.allContainer.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, 0);
        } else {
            holder.allContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }

    }

}
