/*
 * Builds or refreshes a links module as a vertical list of rows. Each row's layout depends on the
 * block's link type: url, exhibit, item, or any other value. The first preview-count blocks go
 * into the visible content and the rest into the expandable content, with separator views between
 * rows, and each row gets a ModuleLinkHolder kept in block order. Binding then sets either an HTML
 * link or a plain display name on the matching view of each holder, and shows the description
 * header only when a description exists.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.cera.R;

import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;
import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

public class LinksModuleRenderer extends BaseModuleRenderer implements ModuleViewFactory {
    static final String TAG = LinksModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(Context context, View view, Module module, ViewGroup parent) {

        ExpandableLinksHolder moduleHolder;
        // Builds afresh when there is no view, no tag, a holder of another type, or a module of
        // another name or block count.
        if (view == null || view.getTag() == null || !(view.getTag() instanceof ExpandableLinksHolder) || !((ExpandableLinksHolder) view.getTag()).moduleName.equals(module.getName()) || ((ExpandableLinksHolder) view.getTag()).links.size() != module.getBlocks().size()) {
            Log.d(TAG, "inflate new link module");
            view = LayoutInflater.from(context).inflate(R.layout.module_links, parent, false);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.module_content);
            moduleHolder = new ExpandableLinksHolder(this, view, module);
            View rowView;
            for (int index = 0; index < module.getPreviewCount() && index < module.getBlocks().size(); index++) {
                // The type string picks the row layout. Any type other than url, exhibit or item
                // falls to the organization row. getLinkType must not return null, or equals
                // throws.
                if ((module.getBlocks().get(index)).getLinkType().equals("url")) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_links_link_row, layout, false);
                }  else if ((module.getBlocks().get(index)).getLinkType().equals("exhibit")) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_links_group_row_new, layout, false);
                } else if ((module.getBlocks().get(index)).getLinkType().equals("item")) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_links_story_row_new, layout, false);
                } else {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_links_organization_row_new, layout, false);
                }

                layout.addView(rowView);

                // Holders are added in block order, matching the binding loop's lookups by index.
                moduleHolder.addLink(new ModuleLinkHolder(this, context, rowView, module.getBlocks().get(index), module));

                // A separator follows each preview row except the last one shown. With a preview
                // count of 3 and 5 blocks, separators follow rows 0 and 1 only.
                if (index < module.getPreviewCount() - 1 && index < module.getBlocks().size() - 1) {
                    layout.addView(LayoutInflater.from(context).inflate(R.layout.module_separator_sub, layout, false));
                }

            }

            layout = (LinearLayout) view.findViewById(R.id.module_expandable_content);
            // One separator is always placed at the start of the expandable content, dividing it
            // from the last preview row.
            layout.addView(LayoutInflater.from(context).inflate(R.layout.module_separator_sub, layout, false));
            // Every block past the preview count goes here, with no cap on how many. A preview
            // count at or above the block count leaves this loop empty, with only the leading
            // separator.
            for (int index = module.getPreviewCount(); index < module.getBlocks().size() && index < module.getBlocks().size(); index++) {
                if ((module.getBlocks().get(index)).getLinkType().equals("url")) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_links_link_row, layout, false);
                }  else if ((module.getBlocks().get(index)).getLinkType().equals("exhibit")) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_links_group_row_new, layout, false);
                } else if ((module.getBlocks().get(index)).getLinkType().equals("item")) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_links_story_row_new, layout, false);
                } else {
                    rowView = LayoutInflater.from(context).inflate(R.layout.module_links_organization_row_new, layout, false);
                }

                layout.addView(rowView);
                moduleHolder.addLink(new ModuleLinkHolder(this, context, rowView, module.getBlocks().get(index), module));

                // No separator is added after the final block.
                if (index < module.getBlocks().size() - 1) {
                    layout.addView(LayoutInflater.from(context).inflate(R.layout.module_separator_sub, layout, false));
                }

            }
            // The tag is set only when building; a reused view already carries it.
            view.setTag(moduleHolder);

        } else {
            moduleHolder = (ExpandableLinksHolder) view.getTag();
        }
        moduleHolder.moduleNameView.setText(module.getName());

        // The holders match the blocks one to one by index. The reuse check on block count keeps
        // links.size() equal to the block list's size, so get(loopPos) on the blocks stays in
        // range.
        for (int loopPos = 0; loopPos < moduleHolder.links.size(); loopPos++) {
            ModuleBlock block = module.getBlocks().get(loopPos);
            ModuleLinkHolder linkHolder = moduleHolder.links.get(loopPos);

            if ((block).getLinkType().equals("url")) {
                // A url block gets an HTML anchor assembled from the block's URL and display text
                // and rendered by Html.fromHtml. The other types get plain display text on the
                // view their row layout holds.
                linkHolder.linkText.setText(Html.fromHtml("<a href=\"" + block.getUrl() + "\">" + block.getDisplayText() + "</a>"));
            } else if ((block).getLinkType().equals("exhibit")) {
                linkHolder.groupLinkName.setText(block.getDisplayText());
            } else if ((block).getLinkType().equals("item")) {
                linkHolder.storyLinkName.setText(block.getDisplayText());
            } else {
                linkHolder.organizationLinkName.setText(block.getDisplayText());
            }
        }

        // An empty or null description hides the header container; otherwise the header is shown
        // again with the new text.
        if (TextUtils.isEmpty(module.getDescription())) {
            moduleHolder.headerContainer.setVisibility(View.GONE);
        } else {
            moduleHolder.headerContainer.setVisibility(View.VISIBLE);
            moduleHolder.headerView.setText(module.getDescription());
        }

        return view;
    }

    /**
     * The context must be an EntityBaseActivity, or the cast throws ClassCastException. The
     * activity is marked not resumed.
     */
    @Override
    protected void setBusy(Context context) {
        ((EntityBaseActivity) context).setResumed(false);
    }
}
