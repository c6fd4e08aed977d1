/*
 * Show-more click handler for crowdsource modules: it shows the hidden content and then toggles
 * the expandable panel.
 */
package dradevex.co.nz.modules;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final CrowdsourceViewHolder holder;
    final CrowdsourceModuleView owner;

    ExpandClickListener(CrowdsourceViewHolder holder, CrowdsourceModuleView owner) {

        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Visibility is set before every toggle, whether the toggle expands or collapses the
        // panel.
        holder.expandableContent.setVisibility(View.VISIBLE);
        holder.expandablePanel.performToggle(view);
    }
}
