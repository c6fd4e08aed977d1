/*
 * Builds or reuses the view for a price module and binds each block's name, description and price.
 * A fresh view puts the first preview-count blocks into the always-visible content and the rest
 * into the expandable content, with sub-separators between rows, and tags the view with its
 * holder. Reuse needs a PriceHolder tag for a module with the same name.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

public class PriceModuleRenderer implements ModuleViewFactory {

    //Tag
    private static final String LOG_TAG = OpenHoursModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(final Context context, View contentView, Module module, ViewGroup viewGroup) {
        if (contentView != null && contentView.getTag() != null && contentView.getTag() instanceof PriceHolder &&
                ((PriceHolder) contentView.getTag()).moduleName.equals(module.getName())) {

        } else {
            Log.d(LOG_TAG, "inflate new calendar module");
            // If only one block would be hidden, show all blocks
            if (module.getBlocks().size() == module.getPreviewCount() + 1) {
                module.setPreviewCount(module.getBlocks().size());
            }

            contentView = LayoutInflater.from(context).inflate(R.layout.module_price, viewGroup, false);

            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.module_content);

            // The holder is created before the rows so they can be added to it, and after the
            // preview count is final, because its constructor compares that count with the block
            // count.
            PriceHolder priceHolder = new PriceHolder(this, contentView, module);

            for(int i = 0; i < module.getPreviewCount() && i < module.getBlocks().size(); i++) {
                View rowView = LayoutInflater.from(context).inflate(R.layout.module_price_row, layout, false);
                layout.addView(rowView);

                PriceRow priceRow = new PriceRow(this, context, rowView, module.getBlocks().get(i));
                priceHolder.addRow(priceRow);

                // No separator follows the last preview row. With a preview count of 3 and 5
                // blocks, separators follow rows 0 and 1 only; the next branch adds the separator
                // that divides preview rows from hidden rows.
                if (i < module.getPreviewCount() - 1 && i < module.getBlocks().size() -1) {
                    View separator = LayoutInflater.from(context).inflate(R.layout.module_separator_sub, layout, false);
                    layout.addView(separator);
                }
            }

            LinearLayout expandableContent = (LinearLayout) contentView.findViewById(R.id.module_expandable_content);

            //If we have more elements then the preview count add a separator
            if (module.getPreviewCount() < module.getBlocks().size()) {
                View separator = LayoutInflater.from(context).inflate(R.layout.module_separator_sub, expandableContent, false);
                expandableContent.addView(separator);
            }

            // Starting at the preview count gives every block exactly one row. With 5 blocks and a
            // preview count of 3 this adds rows 3 and 4, with a separator only after row 3.
            for(int i = module.getPreviewCount(); i < module.getBlocks().size() && i < module.getBlocks().size(); i++) {
                View rowView = LayoutInflater.from(context).inflate(R.layout.module_price_row, expandableContent, false);
                expandableContent.addView(rowView);

                PriceRow priceRow = new PriceRow(this, context, rowView, module.getBlocks().get(i));
                priceHolder.addRow(priceRow);
                if (i < module.getBlocks().size() - 1) {
                    View separator = LayoutInflater.from(context).inflate(R.layout.module_separator_sub, expandableContent, false);
                    expandableContent.addView(separator);
                }

            }

            contentView.setTag(priceHolder);
        }

        PriceHolder moduleHolder = (PriceHolder) contentView.getTag();

        //Set name
        moduleHolder.moduleNameView.setText(module.getName());

        for(int i = 0; i < moduleHolder.rows.size() && i < module.getBlocks().size(); i++) {
            ModuleBlock priceBlock = module.getBlocks().get(i);
            PriceRow priceRowHolder = moduleHolder.rows.get(i);

            priceRowHolder.name.setText(priceBlock.getPriceName());

            // A null or empty description hides its view. Because the view may be reused,
            // visibility is set back to VISIBLE whenever a description exists.
            if (priceBlock.getPriceDescription() == null || priceBlock.getPriceDescription().equals("")) {
                priceRowHolder.description.setVisibility(View.GONE);
            } else {
                priceRowHolder.description.setText(priceBlock.getPriceDescription());
                priceRowHolder.description.setVisibility(View.VISIBLE);
            }

            priceRowHolder.price.setText(priceBlock.getPriceLocale());
        }

        if (TextUtils.isEmpty(module.getDescription())) {
            moduleHolder.headerContainer.setVisibility(View.GONE);
        } else {
            moduleHolder.headerView.setText(module.getDescription());
            moduleHolder.headerContainer.setVisibility(View.VISIBLE);
        }

        return contentView;
    }

}
