package dradevex.co.nz.widget;

import android.view.View;

/**
 * Told by ExpandablePanel when its toggle starts to expand or collapse the content.
 */
public interface ExpandToggleListener {
  void onExpand(View handle, View content);

  void onCollapse(View handle, View content);
}
