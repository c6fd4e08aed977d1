/*
 * Binds search result entities to rows showing a profile image, a type icon, the name, a distance
 * or location line, and a story count or type label. getView reuses an EntityViewHolder from the
 * row's tag when there is one; otherwise it inflates the results layout and stores a new holder.
 * It then fills the views from the entity at that position. The name is shown in bold when it
 * equals the text given through setFilter, ignoring case, and getSubtitle builds the count line.
 */
package dradevex.co.nz.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.viewholder.EntityViewHolder;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.views.SquareImageView;

public class EntityAdapter extends ArrayAdapter<Entity> {

    private static final String TAG = EntityAdapter.class.getSimpleName();

    private ArrayList<Entity> entities;
    private final Context context;
    /**
     * Starts empty so the bold test in getView has a string to compare before setFilter is called;
     * an empty filter matches only an empty name.
     */
    private String filter = "";

    public EntityAdapter(Context activity, ArrayList<Entity> values) {
        super(activity, android.R.layout.simple_list_item_1, values);
        this.entities = values;
        this.context = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Entity item = entities.get(position);

        EntityViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            holder = new EntityViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.listview_search_main_results, null);

            holder.setImage((SquareImageView) convertView.findViewById(R.id.search_main_results_entity_image));
            holder.setIcon((NetworkImageView) convertView.findViewById(R.id.search_main_results_icon));
            holder.setName((TextView) convertView.findViewById(R.id.search_main_results_header));
            holder.setSubHeader((TextView) convertView.findViewById(R.id.search_main_results_sub_header));
            holder.setStoryCount((TextView) convertView.findViewById(R.id.search_main_results_story_count));

            convertView.setTag(holder);
        } else {
            holder = (EntityViewHolder) convertView.getTag();
        }

        String name = item.getName();
        String image = item.getHighProfile();
        String icon = item.getIcon();
        String metrics = getSubtitle(item);

        // show distance over location name if location enabled.
        if (item.getLongitude() != 0d && item.getLatitude() != 0d) {
            // A coordinate of exactly zero on either axis counts as no location, so the formatted
            // location text is shown instead of a distance.
            holder.getDistance().setText(item.getDistanceLocale());
        } else {
            holder.getDistance().setText(item.getFormattedLocation());
        }

        holder.getImage().setImageUrl(image, ImageLoaderManager.getInstance().getImageLoader());

        // A remote icon URL takes priority; without one, story and exhibit entities fall back to
        // bundled drawables.
        if (icon != null)
            holder.getIcon().setImageUrl(icon, ImageLoaderManager.getInstance().getImageLoader());
        else {
            if (item.getType().equals("story")) {
                holder.getIcon().setLocalDrawable(this.context.getResources().getDrawable(R.drawable.ic_story_icon));
            } else if (item.getType().equals("exhibit")) {
                holder.getIcon().setLocalDrawable(this.context.getResources().getDrawable(R.drawable.ic_group_icon));
            }
        }

        // The typeface below is set in both branches because a reused row may still be bold from
        // an earlier entity.
        holder.getName().setText(name);

        // if the filter matches the name, emphasise the title in bold text.
        if (this.filter.equalsIgnoreCase(name))
            holder.getName().setTypeface(null, Typeface.BOLD);
        else
            holder.getName().setTypeface(null, Typeface.NORMAL);

        holder.getStoryCount().setText(metrics);

        return convertView;
    }

    /**
     * Chooses between a story count and the entity type for the row's count line, which getView
     * puts into the story count view.
     */
    private String getSubtitle(Entity item) {
        String metrics;

        /*
         * Find the story count. If the count is nil, return the type
         * Example:
         *  4 stories
         *  1 story
         *  Organization
         */
        if (item.getStoryCount() != 0) {
            int stories = item.getStoryCount();
            String storyString;
            if (stories == 1) {
                // The count is put before the localized word looked up through
                // StringResourceLookup; only a count of exactly 1 takes the singular.
                storyString = String.valueOf(stories) + " " + StringResourceLookup.getString(this.context.getResources().getString(R.string.story));
            } else {
                storyString = String.valueOf(stories) + " " + StringResourceLookup.getString(this.context.getResources().getString(R.string.stories));
            }
            metrics = storyString;
        } else {

            // Lower-case the type and capitalize its first character.
            StringBuilder typeName = new StringBuilder(item.getType().toLowerCase());
            // Needs a non-empty type, since charAt(0) on an empty builder throws. For the type
            // "ORGANIZATION", the lower-cased "organization" becomes "Organization".
            typeName.setCharAt(0, Character.toUpperCase(typeName.charAt(0)));
            metrics = typeName.toString();
        }

        return metrics;
    }

    public void setFilter(String constraint) {
        this.filter = constraint;
    }
}
