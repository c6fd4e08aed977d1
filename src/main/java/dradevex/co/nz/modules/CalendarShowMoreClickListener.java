/*
 * Toggles the calendar module's hidden rows when the show-more button is tapped, making the
 * expandable content visible before running the panel's toggle.
 */
package dradevex.co.nz.modules;

import android.view.View;

class CalendarShowMoreClickListener implements View.OnClickListener {
    final CalendarViewHolder holder;
    final CalendarModuleRenderer renderer;

    CalendarShowMoreClickListener(CalendarViewHolder h, CalendarModuleRenderer r){
        this.holder = h;
        this.renderer = r;
    }

    @Override
    public void onClick(View v) {
        this.holder.expandableContent.setVisibility(View.VISIBLE);
        this.holder.expandablePanel.performToggle(v);
    }
}
