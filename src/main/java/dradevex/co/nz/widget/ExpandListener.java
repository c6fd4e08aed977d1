package dradevex.co.nz.widget;

import android.view.View;

/**
 * Told by ExpandablePanel when an expand or collapse starts (onExpanding, onCollapsing) and when
 * its animation has ended (onExpanded, onCollapsed).
 */
public interface ExpandListener {
  void onExpanding(View handle, View content);

  void onExpanded(View handle, View content);

  void onCollapsing(View handle, View content);

  void onCollapsed(View handle, View content);
}
