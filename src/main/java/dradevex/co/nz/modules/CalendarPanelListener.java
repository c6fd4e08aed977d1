/*
 * Keeps the calendar module's show-more control in step with its panel: expanding sets the
 * module's shrink label and up chevron, and collapsing sets the expand label and down chevron. It
 * fills no rows, since createModuleView binds every calendar row when it runs.
 */
package dradevex.co.nz.modules;

import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.widget.ExpandToggleListener;

class CalendarPanelListener implements  ExpandToggleListener {
    final CalendarViewHolder holder;
    final CalendarModuleRenderer renderer;
    final dradevex.co.nz.models.module.Module module;

    CalendarPanelListener(CalendarViewHolder h, CalendarModuleRenderer r, dradevex.co.nz.models.module.Module module){
        this.holder = h;
        this.renderer = r;
        this.module = module;
    }

    @Override
    public void onExpand(View handle, View content) {
        this.holder.showMoreText.setText(this.module.getShrinkText());
        this.holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_up_blue);
    }

    @Override
    public void onCollapse(View handle, View content) {
        this.holder.showMoreText.setText(this.module.getExpandText());
        this.holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_down_blue);
    }
}
