/*
 * Reacts to the crowdsource panel opening and closing. On expand it switches the show-more label
 * and icon to the shrink state and fills the hidden blocks' text and thumbnails. On collapse it
 * restores the expand text and the down icon.
 */
package dradevex.co.nz.modules;

import android.text.TextUtils;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.widget.ExpandToggleListener;

class ExpandablePanelListener implements ExpandToggleListener {
    final CrowdsourceViewHolder holder;
    final CrowdsourceModuleView owner;
    final Module module;

    ExpandablePanelListener(CrowdsourceViewHolder holder, CrowdsourceModuleView owner, Module module) {

        this.holder = holder;
        this.owner = owner;
        this.module = module;
    }

    @Override
    public void onExpand(View view, View extra) {
        holder.showMoreText.setText(module.getShrinkText());
        holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_up_blue);

        // Fills only the blocks past maxVisibleBlocks, which createModuleView leaves unbound; with
        // 6 blocks that is indices 4 and 5. blockRows.get(i) relies on there being one holder per
        // block.
        for (int i = holder.owner.maxVisibleBlocks; i < module.getBlocks().size(); i++) {
            ModuleBlock block = module.getBlocks().get(i);

            CrowdSourceBlockHolder blockHolder = holder.blockRows.get(i);
            blockHolder.text.setText(block.getQuestion());

            if (!TextUtils.isEmpty(block.getLinks().getCrowdsourceImage())) {
                blockHolder.thumbnail.setImageUrl(block.getLinks().getCrowdsourceImage(), ImageLoaderManager.getInstance().getImageLoader());
            }
        }
    }

    @Override
    public void onCollapse(View view, View extra) {
        holder.showMoreText.setText(module.getExpandText());
        holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_down_blue);

    }
}
