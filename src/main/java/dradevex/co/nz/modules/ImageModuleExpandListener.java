/*
 * Reacts to the image module's expandable panel opening and closing. On expand it loads thumbnails
 * for the blocks from the preview count up to maxCount and turns the show-more button into a
 * gallery opener. While collapsing it sets the label or hides the button, and once collapsed it
 * restores the expand text and the down icon.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.widget.ExpandListener;

class ImageModuleExpandListener implements ExpandListener {

    final ImageModuleHolder holder;
    final ImageModuleRenderer renderer;
    final Module module;
    final Context context;

    ImageModuleExpandListener(ImageModuleHolder holder, ImageModuleRenderer renderer, Module module, Context context) {
        this.holder = holder;
        this.renderer = renderer;
        this.module = module;
        this.context = context;
    }

    @Override
    public void onExpanded(View handle, View content) {
        holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_up_blue);
        // Indexes here run past the preview, so holder.blockViews must hold a holder for every
        // index below maxCount. With a preview count of 3 and maxCount 8, blocks 3 to 7 are
        // loaded. Those thumbnails are fetched only once the panel expands.
        for (int index = module.getPreviewCount(); index < holder.maxCount; index++) {
            ModuleBlock block = module.getBlocks().get(index);
            ImageBlockHolder blockHolder = holder.blockViews.get(index);
            blockHolder.thumbnail.setImageUrl(block.getLinks().getImages().getLow(), ImageLoaderManager.getInstance().getImageLoader());
        }
        holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_right_blue);

        // After an expansion, the button no longer toggles the panel; it opens the gallery through
        // ShowAllClickListener.
        holder.showMoreButton.setOnClickListener(new ShowAllClickListener(this));
    }

    @Override
    public void onExpanding(View handle, View content) {}

    @Override
    public void onCollapsing(View handle, View content) {
        // When the module has more blocks than maxCount, the label offers the full set. When
        // maxCount covers every block, the button is hidden instead; with 6 blocks, maxCount is 6
        // and the button goes.
        if (holder.maxCount < module.getBlocks().size()) {
            holder.showMoreText.setText("View all");

        } else if (holder.maxCount == module.getBlocks().size()) {
            holder.showMoreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollapsed(View handle, View content) {
        // Restores the module's own expand text and the down chevron once the panel is fully
        // collapsed.
        holder.showMoreText.setText(module.getExpandText());
        holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_down_blue);
    }
}
