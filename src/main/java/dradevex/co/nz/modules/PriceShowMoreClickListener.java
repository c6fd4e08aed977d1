/*
 * Handles a tap on the price module's show-more button. It first makes the expandable content
 * visible, then asks the panel to toggle, passing along the tapped view.
 */
package dradevex.co.nz.modules;

import android.view.View;

class PriceShowMoreClickListener implements View.OnClickListener {
    final PriceModuleRenderer renderer;
    final PriceHolder holder;

    PriceShowMoreClickListener(PriceHolder holder, PriceModuleRenderer renderer) {
        this.holder = holder;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
        holder.expandableContent.setVisibility(View.VISIBLE);
        holder.panel.performToggle(v);
    }
}
