/*
 * Handles the open-hours show-more click by making the holder's expandable content visible and
 * then toggling its panel.
 */
package dradevex.co.nz.modules;

import android.view.View;

class OpenHoursShowMoreListener implements View.OnClickListener {
    final OpenHoursModuleRenderer renderer;
    final OpenHoursHolder holder;

    OpenHoursShowMoreListener(OpenHoursHolder moduleHolder, OpenHoursModuleRenderer renderer) {
        this.holder = moduleHolder;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
        // The content is shown before the toggle so the panel opens onto it; this listener never
        // hides it again.
        holder.expandableContent.setVisibility(View.VISIBLE);
        holder.panel.performToggle(v);
    }
}
