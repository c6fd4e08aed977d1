/*
 * Shows module blocks as square grid images, using each block's low-resolution image from its
 * links. A reused cell brings its ModuleGalleryHolder in the tag; otherwise the gallery layout is
 * inflated and a new holder is stored. After that, the image URL is set for the block at that
 * position.
 */
package dradevex.co.nz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.views.SquareImageView;

public class ModuleGalleryAdapter extends ArrayAdapter<ModuleBlock> {

    private ArrayList<ModuleBlock> blocks;
    private final Context context;

    public ModuleGalleryAdapter(Context activity, ArrayList<ModuleBlock> values) {
        super(activity, android.R.layout.simple_list_item_1, values);
        this.blocks = values;
        this.context = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ModuleBlock item = blocks.get(position);

        ModuleGalleryHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the grid gives the cell its layout params when it is
            // added.
            convertView = inflater.inflate(R.layout.gridview_module_galley, null);
            holder = new ModuleGalleryHolder();
            holder.setImage((SquareImageView) convertView.findViewById(R.id.module_gallery_image));
            convertView.setTag(holder);
        } else {
            holder = (ModuleGalleryHolder) convertView.getTag();
        }

        // fill data
        String image = item.getLinks().getImages().getLow();
        // Links and images must both be non-null for the lookup to reach the URL.
        holder.getImage().setImageUrl(image, ImageLoaderManager.getInstance().getImageLoader());

        return convertView;
    }
}
