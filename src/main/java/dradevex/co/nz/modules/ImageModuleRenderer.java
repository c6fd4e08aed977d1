/*
 * Builds or refreshes an image module's grid, two thumbnails per row, with a preview area and an
 * expandable area that together show at most eight blocks. A recycled view is reused only when its
 * tag is an ImageModuleHolder for a module with the same name. Otherwise the layout is inflated,
 * the counts are clamped and one ImageBlockHolder is created per shown block. Binding loads only
 * the preview thumbnails and leaves the rest to the expand listener. The class also opens the
 * module gallery, marking the hosting activity busy before the launch.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.cera.R;

import dradevex.co.nz.activities.ModuleGalleryActivity;
import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;
import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

public class ImageModuleRenderer extends BaseModuleRenderer implements ModuleViewFactory {
    private static final String TAG = ImageModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(Context context, View view, Module module, ViewGroup parent) {

        ImageModuleHolder moduleHolder;
        if (view == null || !(view.getTag() instanceof ImageModuleHolder) || !((ImageModuleHolder) view.getTag()).moduleName.equals(module.getName())) {
            view = LayoutInflater.from(context).inflate(R.layout.module_image, parent, false);
            // Removes any click listener from the new root view, so the root itself runs no action
            // on a tap.
            view.setOnClickListener(null);

            // The preview count is clamped so the preview loop never indexes past the block list.
            // A preview count of 6 with 4 blocks becomes 4.
            int previewCount = module.getPreviewCount();
            if (previewCount > module.getBlocks().size()) {
                previewCount = module.getBlocks().size();
            }

            // At most eight blocks get views: with 12 blocks maxCount is 8, and with 5 blocks it
            // is 5.
            int maxCount = (8 > module.getBlocks().size() ? module.getBlocks().size() : 8);

            moduleHolder = new ImageModuleHolder(this, context, view, module, maxCount, previewCount);

            View rowView = null;
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.image_module_content);
            for (int index = 0; index < previewCount && index < module.getBlocks().size(); index++) {
                if (index % 2 == 0) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_image_row, layout, false);
                    LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) rowView.getLayoutParams();
                    // A row gets the bottom margin when another preview row follows it, so with 6
                    // blocks and preview 6 the rows started at 0 and 2 get it.
                    if (index + 2 < previewCount) {
                        pa.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.module_padding);
                    }
                    layout.addView(rowView);
                }
                moduleHolder.addBlockView(new ImageBlockHolder(this, context, module.getBlocks(), rowView, index, index % 2));
            }

            // an odd block at the start of this loop shares the last preview row
            layout = (LinearLayout) view.findViewById(R.id.module_expandable_content);
            // With a preview count of 3 and maxCount 8, index 3 takes the second slot of the
            // preview row opened at 2. Indexes 4 and 6 then open expandable rows, which 5 and 7
            // share.
            for (int index = previewCount; index < maxCount && index < module.getBlocks().size(); index++) {

                if (index % 2 == 0) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_image_row, layout, false);
                    LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) rowView.getLayoutParams();
                    // Expandable rows take a top margin, which spaces each one from the row or
                    // preview area above it.
                    pa.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.module_padding);
                    layout.addView(rowView);
                }
                moduleHolder.addBlockView(new ImageBlockHolder(this, context, module.getBlocks(), rowView, index, index % 2));
            }

        } else {
            moduleHolder = (ImageModuleHolder) view.getTag();
        }

        view.setTag(moduleHolder);
        moduleHolder.moduleNameView.setText(module.getName());
        // The bound count is the holder's stored previewCount, so a reused view keeps the count it
        // was built with.
        for (int index = 0; index < moduleHolder.previewCount && index < module.getBlocks().size(); index++) {
            ModuleBlock block = module.getBlocks().get(index);
            ImageBlockHolder blockHolder = moduleHolder.blockViews.get(index);
            // Every preview block must have links with an images entry. Its low-resolution URL is
            // loaded through the shared image loader.
            blockHolder.thumbnail.setImageUrl(block.getLinks().getImages().getLow(), ImageLoaderManager.getInstance().getImageLoader());
        }

        if (TextUtils.isEmpty(module.getDescription())) {
            moduleHolder.headerContainer.setVisibility(View.GONE);
        } else {
            moduleHolder.headerContainer.setVisibility(View.VISIBLE);
            moduleHolder.headerView.setText(module.getDescription());
        }

        return view;
    }

    /**
     * Marks the activity busy before starting the gallery. The gallery receives every block, not
     * only the first eight, plus the parent's blurred background URL.
     */
    final void openGallery(Context context, Module module) {
        setBusy(context);
        Intent intent = new Intent(context, ModuleGalleryActivity.class);
        intent.putExtra("module_block_array_list", module.getBlocks());
        intent.putExtra("organization_blurred_background_url", module.getParent().getImageBackground());
        context.startActivity(intent);
    }

    /**
     * The context must be an EntityBaseActivity, or the cast throws ClassCastException. The
     * activity is marked not resumed before each launch from this module.
     */
    @Override
    protected void setBusy(Context context) {
        ((EntityBaseActivity) context).setResumed(false);
    }
}
