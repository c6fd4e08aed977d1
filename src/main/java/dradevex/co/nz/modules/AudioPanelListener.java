/*
 * Reacts to the audio panel opening and closing. On expand it swaps the toggle to the shrink label
 * and up chevron and fills the tracks past the preview. On collapse it restores the expand label
 * and down chevron.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.widget.ExpandToggleListener;

class AudioPanelListener implements ExpandToggleListener {
    final ExpandableItemsHolder holder;
    final AudioModuleRenderer renderer;
    final Module module;
    final Context context;

    AudioPanelListener(ExpandableItemsHolder h, AudioModuleRenderer r, Module module, Context c){
        this.holder = h;
        this.renderer = r;
        this.module = module;
        this.context = c;
    }

    @Override
    public void onExpand(View handle, View content) {
        this.holder.showMoreText.setText(this.module.getShrinkText());
        this.holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_up_blue);

        // Fill in the tracks beyond the preview, including their images
        for(int i = this.module.getPreviewCount(); i < this.module.getBlocks().size(); i++){
            ModuleBlock b = this.module.getBlocks().get(i);
            AudioBlockHolder h = this.holder.items.get(i);
            h.durationText.setText(b.getDurationLocale());

            // An empty or null low-resolution image URL falls back to the bundled default artwork.
            if (!TextUtils.isEmpty(b.getImageLow())) {
                h.thumbnail.setImageUrl(b.getImageLow(), ImageLoaderManager.getInstance().getImageLoader());
            }else{
                h.thumbnail.setLocalDrawable(context.getResources().getDrawable(R.drawable.ic_module_audio_default_image));
            }

            h.titleText.setText(b.getTitle());
        }
    }

    @Override
    public void onCollapse(View handle, View content) {
        this.holder.showMoreText.setText(this.module.getExpandText());
        this.holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_down_blue);
    }
}
