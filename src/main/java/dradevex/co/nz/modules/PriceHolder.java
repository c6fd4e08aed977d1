/*
 * Holds the views of one inflated price module: the expandable panel, the show-more button, label
 * and icon, the expandable content area and the list of price rows. The constructor connects the
 * button to a click listener and the panel to an expand listener. The renderer then adds rows in
 * block order for later binding.
 */
package dradevex.co.nz.modules;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.widget.ExpandablePanel;

/**
 * Holder (base holder).
 */
class PriceHolder extends ModuleHeaderHolder{
    /**
     * Preview rows are added first and hidden rows after them, so rows.get(i) matches block i
     * during binding.
     */
    public ArrayList<PriceRow> rows = new ArrayList<>();

    ExpandablePanel panel;
    final PriceModuleRenderer renderer;
    private View showMoreButton;
    TextView showMoreText;
    ImageView showMoreIcon;

    final View expandableContent;

    public PriceHolder(PriceModuleRenderer renderer, View view, Module module) {
        super(view, module);
        this.renderer = renderer;

        panel = (ExpandablePanel) view.findViewById(R.id.expandable_panel);
        panel.setCollapsedHeight(0);

        showMoreButton = view.findViewById(R.id.show_more_button);
        showMoreText = (TextView) view.findViewById(R.id.show_more_text);
        showMoreIcon = (ImageView) view.findViewById(R.id.show_more_icon);
        expandableContent = view.findViewById(R.id.module_expandable_content);

        showMoreButton.setOnClickListener(new PriceShowMoreClickListener(this, renderer));
        showMoreText.setText(module.getExpandText());

        panel.setExpandListener(new PriceExpandListener(this, renderer, module));

        //If all blocks fit in the preview then no show more button
        if (module.getBlocks().size() <= module.getPreviewCount()) {
            // This runs after the renderer may have raised the preview count. For example, 3
            // blocks with a preview count of 2 has already become a preview count of 3, so the
            // panel is hidden here.
            panel.setVisibility(View.GONE);
        }
    }

    public void addRow(PriceRow priceRow) {
        rows.add(priceRow);
    }

}
