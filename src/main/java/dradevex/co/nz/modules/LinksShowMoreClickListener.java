/*
 * Opens or closes the links module's panel when its show-more button is tapped.
 */
package dradevex.co.nz.modules;

import android.view.View;

class LinksShowMoreClickListener implements View.OnClickListener {
  final ExpandableLinksHolder holder;
  final LinksModuleRenderer owner;

  LinksShowMoreClickListener(final ExpandableLinksHolder _holder, final LinksModuleRenderer _owner) {
    holder = _holder;
    owner = _owner;
  }

  @Override
  public void onClick(View v) {
    // The content is set visible on every tap, before the panel toggles.
    holder.expandableContent.setVisibility(View.VISIBLE);
    holder.panel.performToggle(v);
  }
}
