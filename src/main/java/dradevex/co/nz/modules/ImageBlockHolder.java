/*
 * Ties one image block to the left or right slot of a two-slot image row and wires that slot to
 * open the full-screen viewer. The block list and the block's position are kept for the click
 * listener.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.views.RoundedCornerImageView;

class ImageBlockHolder {

    final ImageModuleRenderer renderer;
    final int position;
    RoundedCornerImageView thumbnail;
    ArrayList<ModuleBlock> blocks;
    private RelativeLayout thumbnailContainer;
    private View progressBar;
    private View selector;
    final Context context;

    /**
     * evenCheck is index % 2 from the renderer: 0 picks the first slot's views and anything else
     * the second. position is the block's index in the full list, not its place within the row.
     */
    public ImageBlockHolder(ImageModuleRenderer renderer, Context context, ArrayList<ModuleBlock> blocks, View view, int position, int evenCheck) {
        this.renderer = renderer;
        this.context = context;

        this.position = position;
        this.blocks = blocks;

        if (evenCheck == 0) {
            thumbnail = (RoundedCornerImageView) view.findViewById(R.id.module_image_grid_layout_thumbnail);
            thumbnailContainer = (RelativeLayout) view.findViewById(R.id.module_image_grid_layout_thumbnail_container);
            progressBar = view.findViewById(R.id.progress_bar_one);
            selector = view.findViewById(R.id.module_image_grid_layout_selector);
        } else {
            thumbnail = (RoundedCornerImageView) view.findViewById(R.id.module_image_grid_layout_thumbnail_2);
            thumbnailContainer = (RelativeLayout) view.findViewById(R.id.module_image_grid_layout_thumbnail_container_2);
            progressBar = view.findViewById(R.id.progress_bar_two);
            selector = view.findViewById(R.id.module_image_grid_layout_selector_2);
        }

        // The progress bar, thumbnail and selector are all shown as soon as the slot is assigned,
        // before any image URL is set.
        progressBar.setVisibility(View.VISIBLE);
        // The container takes the click, not the thumbnail. The listener reads this holder's
        // blocks and position at tap time.
        thumbnailContainer.setOnClickListener(new ImageBlockClickListener(this, renderer));
        thumbnail.setVisibility(View.VISIBLE);
        selector.setVisibility(View.VISIBLE);
    }
}
