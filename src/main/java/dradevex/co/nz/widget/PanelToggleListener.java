/*
 * Runs an ExpandablePanel's expand and collapse. A click starts a HeightAnimation between the
 * panel's collapsed and full heights, tells the expand listener and any ExpandListener that the
 * change has begun, and flips the panel's expanded flag at once. When the animation ends, the new
 * state is reported to the ExpandListener.
 */
package dradevex.co.nz.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import dradevex.co.nz.animation.HeightAnimation;

/**
 * ExpandablePanel's toggle: animates the content between its collapsed and its full height and
 * tells both kinds of listener.
 */
class PanelToggleListener implements View.OnClickListener, Animation.AnimationListener {
  private static final int ANIMATION_DURATION = 300;

  final ExpandablePanel panel;

  PanelToggleListener(ExpandablePanel panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    View content = panel.contentView;
    Animation animation;
    if (panel.expanded) {
      // Collapsing shrinks the content from its full height to the collapsed height; expanding
      // runs the other way.
      animation = new HeightAnimation(content, panel.contentHeight, panel.collapsedHeight, ANIMATION_DURATION);
      panel.expandListener.onCollapse(panel.toggleView, content);
      if (panel.listener != null)
        panel.listener.onCollapsing(panel.toggleView, content);
    } else {
      animation = new HeightAnimation(content, panel.collapsedHeight, panel.contentHeight, ANIMATION_DURATION);
      panel.expandListener.onExpand(panel.toggleView, content);
      if (panel.listener != null)
        panel.listener.onExpanding(panel.toggleView, content);
    }
    // The flag is flipped before the animation ends, so onAnimationEnd reads the state being moved
    // to.
    panel.expanded = !panel.expanded;

    // A view 0 high is never drawn, so its animation would never run.
    ViewGroup.LayoutParams lp = content.getLayoutParams();
    if (lp.height == 0) {
      lp.height = 1;
      content.setLayoutParams(lp);
    }
    // This listener receives onAnimationEnd, which is the only callback that reports the finished
    // state.
    animation.setAnimationListener(this);
    content.startAnimation(animation);
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (panel.listener == null)
      return;
    if (panel.expanded)
      panel.listener.onExpanded(panel.toggleView, panel.contentView);
    else
      panel.listener.onCollapsed(panel.toggleView, panel.contentView);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
