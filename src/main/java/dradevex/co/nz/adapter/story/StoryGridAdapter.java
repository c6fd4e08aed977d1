/*
 * Fills a grid with story entities, each cell showing a network-loaded thumbnail and the entity's
 * name. Cells are recycled through a StoryItemHolder stored in the view tag, and both fields are
 * rewritten on every getView.
 */
package dradevex.co.nz.adapter.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.entity.Entity;

public class StoryGridAdapter extends ArrayAdapter<Entity>
{
    private final Context context;
    private final ArrayList<Entity> entities;
    
    public StoryGridAdapter(Context context, ArrayList<Entity> objects) 
    {
        super(context, R.layout.gridview_item_story, objects);
        this.entities = objects;
        this.context = context;
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {
        Entity objEntity = entities.get(aPosition);

        StoryItemHolder viewHolder;
        // Only a tag of type StoryItemHolder marks a reusable cell; anything else leads to a fresh
        // inflate.
        if (aConvertView != null && aConvertView.getTag() != null && aConvertView.getTag() instanceof StoryItemHolder)
        {
            viewHolder = (StoryItemHolder)aConvertView.getTag();
        }
        else
        {
            // Inflate the layout for each list row
            LayoutInflater objLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent without attaching lets the cell take its layout
            // parameters from the grid, while the grid itself adds the view.
            aConvertView = objLayoutInflater.inflate(R.layout.gridview_item_story, aParent, false);
            viewHolder = new StoryItemHolder(this, aConvertView);
            aConvertView.setTag(viewHolder);
        }

        viewHolder.thumbnail.setImageUrl(objEntity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
        viewHolder.nameText.setText(objEntity.getName());

        return aConvertView;
    }
}
