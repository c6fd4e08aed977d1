/*
 * Holds the views of one crowdsource module view: the header from ModuleHeaderHolder, the
 * expandable panel and its content, the show-more button parts, and the block holders. The
 * constructor collapses the panel to zero height and wires the show-more button and panel
 * listeners. It also hides the panel when there is nothing to expand.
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

/**
 * Stores references to view objects that make up a module
 */
class CrowdsourceViewHolder extends ModuleHeaderHolder {

    private Context context;
    ExpandablePanel expandablePanel;
    View expandableContent;
    /**
     * Holds one holder per block in block order; CrowdsourceModuleView fills it, and
     * ExpandablePanelListener reads it by index on expand.
     */
    ArrayList<CrowdSourceBlockHolder> blockRows;
    ImageView showMoreIcon;
    private View showMoreButton;
    TextView showMoreText;
    final CrowdsourceModuleView owner;


    public CrowdsourceViewHolder(CrowdsourceModuleView owner, Context context, View convertView, Module module) {
        super(convertView, module);
        this.owner = owner;
        this.context = context;

        expandablePanel = (ExpandablePanel) convertView.findViewById(R.id.expandable_panel);
        expandableContent = convertView.findViewById(R.id.module_expandable_content);
        expandablePanel.setCollapsedHeight(0);

        blockRows = new ArrayList<CrowdSourceBlockHolder>();

        showMoreIcon = (ImageView) convertView.findViewById(R.id.show_more_icon);
        showMoreButton = convertView.findViewById(R.id.show_more_button);
        showMoreText = (TextView) convertView.findViewById(R.id.show_more_text);


        showMoreButton.setOnClickListener(new ExpandClickListener(this, owner));
        expandablePanel.setExpandListener(new ExpandablePanelListener(this, owner, module));


        //Don't show expandable panel if there are not enough blocks
        if (module.getBlocks().size() <= owner.maxVisibleBlocks) {
            // With 4 blocks the panel is hidden; with 5 blocks it is shown, and the fifth block is
            // reached through it.
            expandablePanel.setVisibility(View.GONE);
        }

    }

    public void addRow(CrowdSourceBlockHolder row) {
        blockRows.add(row);
    }

}
