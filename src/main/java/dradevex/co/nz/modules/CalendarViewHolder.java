/*
 * Holds the calendar module's header, show-more control, expandable panel and row holders. The
 * constructor wires the show-more button to CalendarShowMoreClickListener and the panel to
 * CalendarPanelListener, and starts the label at the module's expand text.
 */
package dradevex.co.nz.modules;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.widget.ExpandablePanel;

class CalendarViewHolder extends ModuleHeaderHolder {
    private View showMoreButton;
    TextView showMoreText;
    ImageView showMoreIcon;
    ExpandablePanel expandablePanel;
    final View expandableContent;
    final CalendarModuleRenderer renderer;

    /**
     * Row holders in block order, filled by addRow while CalendarModuleRenderer builds the view;
     * its size is compared with the block count to decide reuse.
     */
    public ArrayList<CalendarRowHolder> rows = new ArrayList<>();

    public void addRow(CalendarRowHolder row){
        rows.add(row);
    }

    public CalendarViewHolder(CalendarModuleRenderer r, View convertView, dradevex.co.nz.models.module.Module module) {
        super(convertView, module);

        this.renderer = r;

        expandablePanel = (ExpandablePanel) convertView.findViewById(R.id.expandable_panel);
        //There is no 'collapsed' view, the panel collapses fully
        expandablePanel.setCollapsedHeight(0);

        showMoreButton = convertView.findViewById(R.id.show_more_button);
        showMoreText = (TextView) convertView.findViewById(R.id.show_more_text);
        showMoreIcon = (ImageView) convertView.findViewById(R.id.show_more_icon);
        expandableContent = convertView.findViewById(R.id.module_expandable_content);

        showMoreButton.setOnClickListener(new CalendarShowMoreClickListener(this, r));
        showMoreText.setText(module.getExpandText());

        expandablePanel.setExpandListener(new CalendarPanelListener(this, r, module));

        // With no blocks beyond the preview the panel is hidden; CalendarModuleRenderer raises the
        // preview count before building this holder, so a single extra block also leaves it
        // hidden.
        if(module.getBlocks().size() <= module.getPreviewCount()){
            expandablePanel.setVisibility(View.GONE);
        }
    }
}
