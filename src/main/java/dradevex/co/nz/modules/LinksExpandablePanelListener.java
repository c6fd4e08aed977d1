/*
 * Keeps the links module's show-more button in step with the panel. On expand it shows the
 * module's shrink text and an up chevron; on collapse it shows the expand text and a down chevron.
 */
package dradevex.co.nz.modules;

import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.widget.ExpandToggleListener;

/**
 * Keeps only references and reads the module's texts on every event, so the label reflects the
 * module's current values at each toggle.
 */
class LinksExpandablePanelListener implements ExpandToggleListener {
  final LinksModuleRenderer owner;
  final Module module;

  final ExpandableLinksHolder holder;

  LinksExpandablePanelListener(final ExpandableLinksHolder _holder, final LinksModuleRenderer _owner, final Module _module) {
    holder = _holder;
    owner = _owner;
    module = _module;
  }

  @Override
  public void onExpand(View handle, View view) {
    holder.showMoreText.setText(module.getShrinkText());
    holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_up_blue);
  }

  @Override
  public void onCollapse(View handle, View view) {
    holder.showMoreText.setText(module.getExpandText());
    holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_down_blue);
  }
}
