package dradevex.co.nz.modules;

import android.view.View;

class ShowMoreClickListener2 implements View.OnClickListener {
    final OpenHoursModuleRenderer renderer;
    final OpenHoursHolder holder;

    ShowMoreClickListener2(OpenHoursHolder moduleHolder, OpenHoursModuleRenderer renderer) {
        this.holder = moduleHolder;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
        holder.expandableContent.setVisibility(View.VISIBLE);
        holder.panel.performToggle(v);
    }
}
