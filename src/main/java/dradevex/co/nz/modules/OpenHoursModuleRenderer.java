/*
 * Builds or reuses the view for an open-hours module and binds its data. A view is reused only
 * when its tag is an OpenHoursHolder for a module with the same name. Otherwise a fresh layout is
 * inflated, one row per block is added to the expandable content with separators around the rows,
 * and the holder is stored as the tag. Binding then sets the badge or the open/closed icon, the
 * remaining-time and status texts, each row's title and time, and the description header.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.models.module.Badge;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

public class OpenHoursModuleRenderer implements ModuleViewFactory {

    //Tag
    private static final String LOG_TAG = OpenHoursModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(final Context context, View contentView, Module module, ViewGroup viewGroup) {
        // This is the reuse test. The instanceof check keeps the cast from throwing, and the name
        // check stops a recycled view built for a different module, whose row count may differ,
        // from being reused. On a match the empty branch goes straight to binding.
        if (contentView != null && contentView.getTag() != null && contentView.getTag() instanceof OpenHoursHolder &&
                ((OpenHoursHolder) contentView.getTag()).moduleName.equals(module.getName())) {

        } else {
            Log.d(LOG_TAG, "inflate new open hours module");

            contentView = LayoutInflater.from(context).inflate(R.layout.module_open_hours, viewGroup, false);
            OpenHoursHolder openHoursHolder = new OpenHoursHolder(this, contentView, module);

            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.module_expandable_content);

            //Add header margin
            View topSeparator = LayoutInflater.from(context).inflate(R.layout.module_separator, layout, false);
            // A separator comes before the first row and then between rows, but not after the
            // last. For example, 3 blocks give separator, row, separator, row, separator, row.
            layout.addView(topSeparator);

            for(int i = 0; i < module.getBlocks().size() && i < module.getBlocks().size(); i++) {
                View rowView = LayoutInflater.from(context).inflate(R.layout.module_open_hours_open_row, layout, false);
                layout.addView(rowView);

                OpenHoursRow openHoursRow = new OpenHoursRow(this, context, rowView, module.getBlocks().get(i));
                openHoursHolder.addRow(openHoursRow);

                if (i < module.getBlocks().size() - 1) {
                    View separator = LayoutInflater.from(context).inflate(R.layout.module_separator, layout, false);
                    layout.addView(separator);
                }
            }

            // The view is tagged only after all its rows exist, so the next call for the same
            // module name can reuse it as a complete view.
            contentView.setTag(openHoursHolder);
        }

        final OpenHoursHolder moduleHolder = (OpenHoursHolder) contentView.getTag();

        Badge badge = module.getOpenHourBadge();

        // A badge takes priority over the open flag. Its colour is multiplied into the icon's
        // existing background, so that background must not be null.
        if (badge != null) {
            moduleHolder.openIcon.getBackground().setColorFilter(badge.getColor(), PorterDuff.Mode.MULTIPLY);
            moduleHolder.openIcon.setText(badge.getText());
        } else if (!module.isOpenNow()) {
            moduleHolder.openIcon.setBackgroundResource(R.drawable.ic_closed);
        } else {
            moduleHolder.openIcon.setBackgroundResource(R.drawable.ic_open);
        }

        // The remaining-time view is shown only while the module is open, although its text is set
        // below either way.
        if (module.isOpenNow()) {
            moduleHolder.openRemain.setVisibility(View.VISIBLE);
        } else {
            moduleHolder.openRemain.setVisibility(View.GONE);
        }

        //Set name
        moduleHolder.moduleNameView.setText(module.getName());
        moduleHolder.openRemain.setText(module.getOpenRemain());
        moduleHolder.openStatus.setText(module.getOpenStatus());

        // Block i is taken for row i. Rows beyond the end of the block list are skipped.
        for(int i = 0; i < moduleHolder.rows.size() && i < module.getBlocks().size(); i++) {
            ModuleBlock openHourBlock = module.getBlocks().get(i);
            OpenHoursRow openHoursRow = moduleHolder.rows.get(i);

            openHoursRow.title.setText(openHourBlock.getTitle());

            // Only blocks of type "open" get a time, and the time view is cleared for other
            // types. The type must not be null.
            if (openHourBlock.getOpenHourType().equals("open")) {
                openHoursRow.time.setText(openHourBlock.getOpenHourTime());
            } else {
                openHoursRow.time.setText("");
            }

        }

        if (TextUtils.isEmpty(module.getDescription())) {
            moduleHolder.headerContainer.setVisibility(View.GONE);
        } else {
            moduleHolder.headerContainer.setVisibility(View.VISIBLE);
            moduleHolder.headerView.setText(module.getDescription());
        }


        return contentView;
    }

}
