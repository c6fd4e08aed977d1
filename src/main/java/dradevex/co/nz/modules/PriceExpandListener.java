/*
 * Switches the price module's show-more label and chevron when its panel opens or closes:
 * expanding shows the module's shrink text with an up chevron, and collapsing shows its expand
 * text with a down chevron. It only touches the holder's two show-more views.
 */
package dradevex.co.nz.modules;

import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.widget.ExpandToggleListener;

class PriceExpandListener implements ExpandToggleListener {
    final PriceModuleRenderer renderer;
    final PriceHolder holder;
    final Module module;

    PriceExpandListener(PriceHolder holder, PriceModuleRenderer renderer, Module module) {
        this.holder = holder;
        this.renderer = renderer;
        this.module = module;
    }


    @Override
    public void onExpand(View v, View contentView) {
        holder.showMoreText.setText(module.getShrinkText());
        holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_up_blue);
    }

    @Override
    public void onCollapse(View v, View contentView) {
        holder.showMoreText.setText(module.getExpandText());
        holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_down_blue);

    }
}
