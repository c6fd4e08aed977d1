/*
 * Builds or refreshes the list view for an audio module, with its blocks laid out two to a row.
 * When the recycled view has no ExpandableItemsHolder tag, or has one for a module with another
 * name, the layout is inflated again. The first preview-count blocks go into the always-visible
 * content and the rest into the expandable content, with one AudioBlockHolder registered per block
 * in order. Both paths then bind the name, the preview blocks' text and thumbnails, the expand
 * text and the optional description header through that holder.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

public class AudioModuleRenderer implements ModuleViewFactory {
    private static final String TAG = AudioModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(Context context, View view, Module module, ViewGroup parent) {
        ExpandableItemsHolder moduleHolder;
        // Reuse depends only on the module name matching. A recycled view for a module with the
        // same name keeps the rows it was built with, even if the block list has changed.
        if (view == null || !(view.getTag() instanceof ExpandableItemsHolder) || !((ExpandableItemsHolder) view.getTag()).moduleName.equals(module.getName())) {
            view = LayoutInflater.from(context).inflate(R.layout.module_audio, parent, false);

            moduleHolder = new ExpandableItemsHolder(this, context, view, module);

            View rowView = null;
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.module_content);
            for (int index = 0; index < module.getPreviewCount() && index < module.getBlocks().size(); index++) {
                // An even index starts a new row. The odd index after it goes into the same
                // rowView, in the second slot, which index % 2 selects.
                if (index % 2 == 0) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_audio_row, layout, false);
                    LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) rowView.getLayoutParams();
                    // A row gets the bottom margin when another preview row follows it, so with 6
                    // blocks and a preview count of 6 the rows started at 0 and 2 get it.
                    if (index + 2 < module.getPreviewCount() && index + 2 < module.getBlocks().size()) {
                        pa.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.module_padding);
                    }
                    layout.addView(rowView);
                }
                // Holders are added in block order, so items.get(i) belongs to block i; the
                // binding loop below relies on this.
                moduleHolder.addItem(new AudioBlockHolder(this, context, rowView, index, index % 2));
            }

            // an odd block at the start of this loop shares the last preview row
            layout = (LinearLayout) view.findViewById(R.id.module_expandable_content);
            // With a preview count of 3 and 5 blocks, block 3 takes the second slot of the preview
            // row that block 2 opened. Block 4 then opens a new row in the expandable content.
            for (int index = module.getPreviewCount(); index < (module.getBlocks().size()); index++) {
                if (index < module.getBlocks().size()) {
                    if (index % 2 == 0) {
                        rowView = LayoutInflater.from(context).inflate(R.layout.module_audio_row, layout, false);
                        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) rowView.getLayoutParams();
                        // Expandable rows take a top margin rather than a bottom one, which spaces
                        // each row from whatever sits above it, including the preview area.
                        pa.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.module_padding);
                        layout.addView(rowView);
                    }
                    moduleHolder.addItem(new AudioBlockHolder(this, context, rowView, index, index % 2));
                }
            }
        } else {
            moduleHolder = (ExpandableItemsHolder) view.getTag();
        }

        // The tag is set on both paths, so the next recycling call can find this holder.
        view.setTag(moduleHolder);
        moduleHolder.moduleNameView.setText(module.getName());
        // A new listener is attached on every bind, so tapping the name opens the gallery for the
        // module now shown, not the one the view was first built for.
        moduleHolder.moduleNameView.setOnClickListener(new dradevex.co.nz.adapter.AudioGalleryOpenListener(context, module));
        // Only preview blocks are bound here. Blocks in the expandable content get holders but no
        // text or image from this method. The check against items.size() guards a reused holder
        // that has fewer items than the module has blocks.
        for (int index = 0; index < module.getPreviewCount(); index++) {
            if (index < module.getBlocks().size() && index < moduleHolder.items.size()) {
                ModuleBlock block = module.getBlocks().get(index);
                AudioBlockHolder blockHolder = moduleHolder.items.get(index);
                blockHolder.durationText.setText(block.getDurationLocale());
                // A block with an empty or null low-resolution URL shows a bundled default
                // drawable instead of a network image.
                if (!TextUtils.isEmpty(block.getImageLow())) {
                    blockHolder.thumbnail.setImageUrl(block.getImageLow(), ImageLoaderManager.getInstance().getImageLoader());
                } else {
                    blockHolder.thumbnail.setLocalDrawable(context.getResources().getDrawable(R.drawable.ic_module_audio_default_image));
                }
                blockHolder.titleText.setText(block.getTitle());
            }
        }
        moduleHolder.showMoreText.setText(module.getExpandText());

        // An empty or null description hides the whole header container. A reused view is shown
        // again when the new module has a description.
        if (TextUtils.isEmpty(module.getDescription())) {
            moduleHolder.headerContainer.setVisibility(View.GONE);
        } else {
            moduleHolder.headerContainer.setVisibility(View.VISIBLE);
            moduleHolder.headerView.setText(module.getDescription());
        }

        return view;
    }
}
