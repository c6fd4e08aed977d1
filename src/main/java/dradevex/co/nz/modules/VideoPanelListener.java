/*
 * Updates the video module's toggle label and chevron as its panel opens or closes, and on each
 * opening binds the rows past the preview with duration, thumbnail and title.
 */
package dradevex.co.nz.modules;

import android.text.TextUtils;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.widget.ExpandToggleListener;

class VideoPanelListener implements  ExpandToggleListener {
    final VideoModuleHolder holder;
    final VideoModuleRenderer renderer;
    final dradevex.co.nz.models.module.Module module;

    VideoPanelListener(VideoModuleHolder h, VideoModuleRenderer r, dradevex.co.nz.models.module.Module module){
        this.holder = h;
        this.renderer = r;
        this.module = module;
    }

    @Override
    public void onExpand(View handle, View content) {
        this.holder.showMoreText.setText(this.module.getShrinkText());
        this.holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_up_blue);

        // Fill in the blocks beyond the preview, including their thumbnails
        for(int i = this.module.getPreviewCount(); i < this.module.getBlocks().size(); i++){
            ModuleBlock b = this.module.getBlocks().get(i);
            VideoBlockHolder h = this.holder.videoHolders.get(i);
            h.durationText.setText(b.getDurationLocale());
            h.thumbnail.setImageUrl(b.getVideoThumbnailLow(), ImageLoaderManager.getInstance().getImageLoader());
            // An empty or null title hides the title view so it takes no space; a later non-empty
            // title makes it visible again.
            if (!TextUtils.isEmpty(b.getTitle())) {
                h.titleText.setText(b.getTitle());
                h.titleText.setVisibility(View.VISIBLE);
            }else{
                h.titleText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCollapse(View handle, View content) {
        this.holder.showMoreText.setText(this.module.getExpandText());
        this.holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_down_blue);
    }
}
