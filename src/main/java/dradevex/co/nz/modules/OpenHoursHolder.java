/*
 * Holds the views of one inflated open-hours module and wires up its show-more controls. The
 * constructor looks up each view, puts a click listener on the show-more button and an expand
 * listener on the panel, and sets the starting expand text. The renderer then adds rows through
 * addRow in block order and binds them later by index.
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

class OpenHoursHolder extends ModuleHeaderHolder{
    ExpandablePanel panel;
    public TextView openIcon;
    public TextView openRemain;
    public TextView openStatus;

    final OpenHoursModuleRenderer renderer;
    private View showMoreButton;
    TextView showMoreText;
    ImageView showMoreIcon;

    final View expandableContent;

    /**
     * Rows are kept in block order, because the renderer pairs rows.get(i) with block i when it
     * binds; adding them out of order would show the wrong data.
     */
    public ArrayList<OpenHoursRow> rows = new ArrayList<>();

    public OpenHoursHolder(OpenHoursModuleRenderer renderer, View view, Module module) {
        super(view, module);
        this.renderer = renderer;

        panel = (ExpandablePanel) view.findViewById(R.id.expandable_panel);
        panel.setCollapsedHeight(0);

        openIcon = (TextView) view.findViewById(R.id.open_icon);
        showMoreButton = view.findViewById(R.id.show_more_button);
        showMoreText = (TextView) view.findViewById(R.id.show_more_text);
        showMoreIcon = (ImageView) view.findViewById(R.id.show_more_icon);
        expandableContent = view.findViewById(R.id.module_expandable_content);
        openRemain = (TextView) view.findViewById(R.id.open_hour_remain);
        openStatus = (TextView) view.findViewById(R.id.open_hour_status);
        showMoreButton.setOnClickListener(new OpenHoursShowMoreListener(this, renderer));
        showMoreText.setText(module.getExpandText());

        panel.setExpandListener(new OpenHoursExpandListener(this, renderer, module));

        // Hides the expandable panel when every block fits in the preview. For example, 3 blocks
        // with a preview count of 3 gives GONE, while 4 blocks with a preview count of 3 leaves
        // the panel visible.
        if (module.getBlocks().size() <= module.getPreviewCount()) {
            panel.setVisibility(View.GONE);
        }
    }

    public void addRow(OpenHoursRow openHoursRow) {
        rows.add(openHoursRow);
    }

}
