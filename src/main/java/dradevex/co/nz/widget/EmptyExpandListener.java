package dradevex.co.nz.widget;

import android.view.View;

/**
 * ExpandablePanel's ExpandToggleListener until one is set: does nothing.
 */
class EmptyExpandListener implements ExpandToggleListener {

  EmptyExpandListener(ExpandablePanel panel) {
  }

  @Override
  public void onExpand(View handle, View content) {
  }

  @Override
  public void onCollapse(View handle, View content) {
  }
}
