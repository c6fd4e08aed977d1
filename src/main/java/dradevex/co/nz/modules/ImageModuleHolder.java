/*
 * Keeps the views and counts of one inflated image module: the expandable panel, the parts of the
 * show-more button, the preview and maximum block counts, and one ImageBlockHolder per laid-out
 * block in index order. At construction it wires the button to ShowMoreClickListener and the panel
 * to ImageModuleExpandListener.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.widget.ExpandablePanel;

class ImageModuleHolder extends ModuleHeaderHolder {

    final ImageModuleRenderer renderer;
    ExpandablePanel expandablePanel;
    View expandableContent;
    View showMoreButton;
    ImageView showMoreIcon;
    TextView showMoreText;
    /**
     * maxCount is the block count capped at 8, and previewCount is the preview setting capped at
     * the block count. Both are fixed when the view is built and kept when it is reused.
     */
    int maxCount;
    int previewCount;
    ArrayList<ImageBlockHolder> blockViews;

    public ImageModuleHolder(ImageModuleRenderer renderer, Context context, View view, Module module, int maxCount, int previewCount) {
        super(view, module);
        this.renderer = renderer;
        this.maxCount = maxCount;
        this.previewCount = previewCount;
        expandablePanel = (ExpandablePanel) view.findViewById(R.id.expandable_panel);
        expandableContent = view.findViewById(R.id.module_expandable_content);
        // A collapsed height of 0 hides the expandable content completely until the panel expands.
        expandablePanel.setCollapsedHeight(0);
        showMoreButton = view.findViewById(R.id.show_more_button);
        showMoreText = (TextView) view.findViewById(R.id.show_more_text);
        showMoreIcon = (ImageView) view.findViewById(R.id.show_more_icon);
        blockViews = new ArrayList<ImageBlockHolder>();
        showMoreButton.setOnClickListener(new ShowMoreClickListener(this, renderer));
        expandablePanel.setExpandListener(new ImageModuleExpandListener(this, renderer, module, context));
        // With no blocks beyond the preview, for example 4 blocks and a preview count of 4,
        // nothing is left to expand, so the panel is hidden.
        if (module.getBlocks().size() <= module.getPreviewCount()) {
            expandablePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Callers must add holders in block index order, because the renderer and the expand listener
     * look them up by index.
     */
    public void addBlockView(ImageBlockHolder blockHolder) {
        blockViews.add(blockHolder);
    }
}
