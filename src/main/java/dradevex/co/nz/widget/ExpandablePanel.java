/*
 * Shows a content child at a collapsed height, with an optional toggle child that is hidden
 * whenever the content fits within that height. The constructor reads the child ids from XML
 * attributes, and onFinishInflate turns them into views. Both setCollapsedHeight and onMeasure use
 * contentView, so they rely on inflation having finished. onMeasure records the content's natural
 * height once, and onLayout compares it with collapsedHeight. Clicks on the toggle, or calls to
 * performToggle, go to a PanelToggleListener built from this panel.
 */
package dradevex.co.nz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.cera.R;

public class ExpandablePanel extends LinearLayout {
  private static final String TAG = ExpandablePanel.class.getSimpleName();

  private PanelToggleListener toggleListener;

  View toggleView;
  View contentView;

  boolean expanded = false;
  int collapsedHeight = 0;
  int contentHeight = 0;
  int collapseLines = 0;

  private boolean enabled = true;
  ExpandListener listener = null;

  ExpandToggleListener expandListener = new EmptyExpandListener(this);

  private final int toggleViewId;
  private final int contentViewId;

  public ExpandablePanel(Context context) {
    this(context, null);
  }

  public ExpandablePanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    // R.styleable.ExpandablePanel holds the toggle id, the content id, the collapsed height and
    // the collapse lines.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel, 0, 0);

    // How high the content should be in "collapsed" state
    collapsedHeight = (int) a.getDimension(R.styleable.ExpandablePanel_collapsedHeight, 0.0f);
    collapseLines = a.getInteger(R.styleable.ExpandablePanel_collapseLines, -1);

    int toggleId = a.getResourceId(R.styleable.ExpandablePanel_toggle, 0);
    int contentId = a.getResourceId(R.styleable.ExpandablePanel_content, 0);

    // Only the content id is required; every later use of toggleView checks it for null.
    if (contentId == 0)
      throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");

    toggleViewId = toggleId;
    contentViewId = contentId;

    a.recycle();
  }

  public void setExpandListener(ExpandToggleListener expandListener) {
    this.expandListener = expandListener;
  }

  public void setExpandListener(ExpandListener listener) {
    this.listener = listener;
  }

  /**
   * This needs contentView, so it only works after onFinishInflate. Toggle visibility is updated
   * only once contentHeight is known (nonzero). For example, content of 300 with a collapsed
   * height of 200 shows the toggle, while a collapsed height of 300 hides it.
   */
  public void setCollapsedHeight(int collapsedHeight) {
    this.collapsedHeight = collapsedHeight;
    ViewGroup.LayoutParams lp = contentView.getLayoutParams();
    lp.height = collapsedHeight;
    contentView.setLayoutParams(lp);

    if (toggleView != null && contentHeight != 0) {
      if (contentHeight <= collapsedHeight) {
        toggleView.setVisibility(GONE);
      } else {
        toggleView.setVisibility(VISIBLE);
      }
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    toggleView = findViewById(toggleViewId);
    contentView = findViewById(contentViewId);

    if (contentView == null)
      throw new IllegalArgumentException("The content attribute must refer to an existing child.");

    toggleListener = new PanelToggleListener(this);

    if (toggleView != null)
      toggleView.setOnClickListener(toggleListener);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    if (toggleView != null) {
      // Equal heights count as fitting, so the toggle is hidden when there is nothing more to
      // reveal.
      if (contentHeight <= collapsedHeight) {
        toggleView.setVisibility(GONE);
      } else {
        toggleView.setVisibility(VISIBLE);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // A contentHeight of 0 doubles as "not yet measured", so the content is measured once and that
    // value is kept afterwards. A height spec of 0 is UNSPECIFIED mode, so the child reports its
    // full natural height.
    if (contentHeight == 0) {
      contentView.measure(widthMeasureSpec, 0);
      contentHeight = contentView.getMeasuredHeight();
      // A collapsed height of -1 makes the collapsed size equal to the measured content height.
      if (collapsedHeight==-1){
        collapsedHeight = contentHeight;
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void performToggle(View v){
    // Before onFinishInflate there is no listener, so this does nothing. The layout request makes
    // onMeasure and onLayout run again after the listener acts.
    if (toggleListener != null) {
      toggleListener.onClick(v);
      requestLayout();
    }
  }

}
