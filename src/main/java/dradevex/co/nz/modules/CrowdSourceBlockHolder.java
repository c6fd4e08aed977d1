/*
 * Ties one crowdsource block to one of the two slots of a grid row and makes that slot clickable.
 * Position 0 selects the first slot's views and any other position selects the second slot's. Each
 * slot has its own container, thumbnail, text and progress bar.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.views.RoundedCornerImageView;

class CrowdSourceBlockHolder {

    final CrowdsourceModuleView parent;

    final Context context;
    TextView text;
    RoundedCornerImageView thumbnail;
    private View progressBar;
    private View container;


    /**
     * The view must be a row layout that contains both slots. The chosen slot's container is wired
     * to a CrowdSourceClickListener that carries this holder, the module and the block.
     */
    public CrowdSourceBlockHolder(CrowdsourceModuleView parent, Context context, View view, int position, final Module module, final ModuleBlock block) {
        this.parent = parent;
        this.context = context;

        if (position == 0) {
            container = view.findViewById(R.id.module_crowdsource_grid_layout_thumbnail_container);
            thumbnail = (RoundedCornerImageView) view.findViewById(R.id.module_crowdsource_grid_layout_thumbnail);
            text = (TextView) view.findViewById(R.id.module_crowdsource_grid_layout_text);
            progressBar = view.findViewById(R.id.progress_bar_one);
        } else {
            container = view.findViewById(R.id.module_crowdsource_grid_layout_thumbnail_container_2);
            thumbnail = (RoundedCornerImageView) view.findViewById(R.id.module_crowdsource_grid_layout_thumbnail_2);
            text = (TextView) view.findViewById(R.id.module_crowdsource_grid_layout_text_2);
            progressBar = view.findViewById(R.id.progress_bar_two);
        }
        container.setOnClickListener(new CrowdSourceClickListener(this, parent, module, block));

        // Only a slot that receives a block is made visible here. In a row with one block, the
        // other slot keeps whatever visibility the layout gives it.
        container.setVisibility(View.VISIBLE);
    }
}
