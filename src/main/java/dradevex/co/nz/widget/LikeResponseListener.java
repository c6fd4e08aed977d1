package dradevex.co.nz.widget;

import android.view.View;

/**
 * ExpandablePanel's ExpandListener2 until one is set: does nothing.
 */
class LikeResponseListener implements ExpandListener2 {

  LikeResponseListener(ExpandablePanel panel) {
  }

  @Override
  public void onExpand(View handle, View content) {
  }

  @Override
  public void onCollapse(View handle, View content) {
  }
}
